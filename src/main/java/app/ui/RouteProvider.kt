package app.ui

import L3.InstanceHolder
import L3.SharedResource
import M3.Defaults
import androidx.compose.runtime.mutableStateOf
import com.my.mg.navigation.LoginRoute
import com.my.mg.navigation.VehicleRoute
import app.ui.theme.GlassDefaults
import app.ui.theme.GlassKind
import app.ui.theme.GlassPresets
import api.ApiFactory
import j3.RemoteApi
import app.logs.ui.LogComposablesKt
import app.vehicle.service.VehicleRepositoryHolder
import vehicle.api.VehicleApi
import vehicle.api.WidgetApi

class RouteProvider(
    val kind: Int,
) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            // Kinds 0 and 1 supply the serializers for the login and vehicle routes.
            0 -> return LoginRoute.createSerializer()
            1 -> return VehicleRoute.createSerializer()
            2 -> return G4.r_2.b
            3 -> {
                return InstanceHolder.reference.get()
            }
            4 -> return SharedResource()
            5 -> return Defaults.current
            6 -> return GlassDefaults.defaultValue
            7 -> {
                return GlassPresets.tokensFor(true, GlassKind.SIRI_AURA)
            }
            // Kinds 8 to 10 create a service interface from the matching Retrofit instance; each
            // call creates a new proxy.
            8 -> return (ApiFactory.vehicleRetrofit.value as c5.a0_2).b(VehicleApi::class.java) as VehicleApi
            9 -> return (ApiFactory.remoteRetrofit.value as c5.a0_2).b(RemoteApi::class.java) as RemoteApi
            10 -> return (ApiFactory.widgetRetrofit.value as c5.a0_2).b(WidgetApi::class.java) as WidgetApi
            11 -> {
                // This read only touches the static; the result is Unit.
                LogComposablesKt.DEFAULT_FLAGS
                return Unit
            }
            12 -> return VehicleRepositoryHolder.getRepository()
            // Kinds 12 and 13 return the same repository.
            13 -> return VehicleRepositoryHolder.getRepository()
            else -> return mutableStateOf(false)
        }
    }
}
