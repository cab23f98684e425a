/*
 * Returns a value chosen by kind on each call: serializers for the login and vehicle routes,
 * Retrofit service proxies built from the shared Retrofit holders, the vehicle repository, or a
 * new false state.
 */
package app.ui

import androidx.compose.runtime.mutableStateOf
import com.my.mg.navigation.LoginRoute
import com.my.mg.navigation.VehicleRoute
import api.ApiFactory
import app.remote.GiteeApi as RemoteApi
import app.vehicle.service.VehicleRepository as VehicleRepositoryHolder
import vehicle.api.VehicleApi
import vehicle.api.WidgetApi

class RouteProvider(
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return LoginRoute.createSerializer()
            1 -> return VehicleRoute.createSerializer()
            // Each call builds a new service proxy from the held Retrofit instance. Kinds 12 and
            // 13 return the same repository.
            8 -> return (ApiFactory.vehicleRetrofit.value as retrofit2.Retrofit).create(VehicleApi::class.java) as VehicleApi
            9 -> return (ApiFactory.remoteRetrofit.value as retrofit2.Retrofit).create(RemoteApi::class.java) as RemoteApi
            10 -> return (ApiFactory.widgetRetrofit.value as retrofit2.Retrofit).create(WidgetApi::class.java) as WidgetApi
            12 -> return VehicleRepositoryHolder.getRepository()
            13 -> return VehicleRepositoryHolder.getRepository()
            else -> return mutableStateOf(false)
        }
    }
}
