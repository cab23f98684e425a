/*
 * Declares the Retrofit endpoints the app uses for remote vehicle control, status and sentinel
 * alert queries, login and graphic verification, device registration, Bluetooth and digital keys,
 * PIN checks, charging, and combination plans. Every method is a form-encoded POST whose payload
 * is one string sent as the data field, with the caller's value in the app-type header; the two
 * methods that also take brandCode send it as a second header. Each method takes a trailing
 * Continuation and returns Object, which is how a Kotlin suspend function looks from Java, so
 * Retrofit runs the call as suspending and resumes the caller with the parsed Response. The
 * interface holds no state and fixes no order between calls.
 */
package vehicle.api;

import kotlinx.serialization.json.JsonObject;

import kotlin.coroutines.Continuation;

import retrofit2.Response;

import com.my.mg.core.network.model.BaseResponse;
import com.my.mg.feature.auth.data.VerifyGraphicRes;
import com.my.mg.feature.vehicle.data.model.ChargeDataResponse;
import com.my.mg.feature.vehicle.data.model.CombinationPlanResponse;
import com.my.mg.feature.vehicle.data.model.ControlResponse;
import com.my.mg.feature.vehicle.data.model.ControlStatusResponse;
import com.my.mg.feature.vehicle.data.model.FindVinRes;
import com.my.mg.feature.vehicle.data.model.GetFuncByVinResponse;
import com.my.mg.feature.vehicle.data.model.OutsideTokenRes;
import com.my.mg.feature.vehicle.data.model.ParkPhotosUrlResponse;
import com.my.mg.feature.vehicle.data.model.PinSwitchStatusResponse;
import com.my.mg.feature.vehicle.data.model.PinVerifyResponse;
import com.my.mg.feature.vehicle.data.model.QuickLoginRes;
import com.my.mg.feature.vehicle.data.model.RandomCodeResponse;
import com.my.mg.feature.vehicle.data.model.RegisterDeviceRes;
import com.my.mg.feature.vehicle.data.model.RequestVehicleStatusResponse;
import com.my.mg.feature.vehicle.data.model.SentinelAlertResponse;
import com.my.mg.feature.vehicle.data.model.SentinelStatusResponse;
import com.my.mg.feature.vehicle.data.model.VehicleStatusResponse;
import com.my.mg.subsystem.bluetooth.model.BluetoothKeyResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import kotlin.Unit;

/**
 * Retrofit builds the implementation from these annotations, and the relative paths resolve
 * against the base URL of the Retrofit instance that creates it. Because results are wrapped in
 * Response, an HTTP error status does not throw, so callers must check isSuccessful() and read the
 * error body themselves, while connection failures still surface as exceptions. The static
 * Sign-Type: VP header goes only on methods that declare it, such as the control, charge and
 * Bluetooth key update calls but not getVehicleStatus. A new method must state it explicitly if it
 * needs the header. updateBluetoothKey returns a raw JsonObject that callers must interpret.
 */
public interface VehicleApi {

    /**
     * Find vehicle
     */
    @FormUrlEncoded
    @POST("vp/1.1/requestFindVehicle")
    @Headers("Sign-Type: VP")
    Object requestFindVehicle(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<ControlResponse>> continuation
    );

    /**
     * Get remote control vehicle status query result
     */
    @FormUrlEncoded
    @POST("vp/1.0/getControlStatus")
    @Headers("Sign-Type: VP")
    Object getControlStatus(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<ControlStatusResponse>> continuation
    );

    /**
     * Get parking photos URL
     */
    @FormUrlEncoded
    @POST("vp/1.0/getParkPhotosUrl")
    Object getParkPhotosUrl(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<ParkPhotosUrlResponse>> continuation
    );

    /**
     * Get vehicle status.
     * Endpoint: vp/1.2/getVehicleStatus, method POST.
     */
    @FormUrlEncoded
    @POST("vp/1.2/getVehicleStatus")
    Object getVehicleStatus(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<VehicleStatusResponse>> continuation
    );

    /**
     * Unlock trunk.
     * Endpoint: vp/1.1/requestUnlockBoot, method POST.
     */
    @FormUrlEncoded
    @POST("vp/1.1/requestUnlockBoot")
    @Headers("Sign-Type: VP")
    Object requestUnlockBoot(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<ControlResponse>> continuation
    );

    /**
     * Query sentinel mode status.
     * Endpoint: vp/1.0/getSentinelStatus, method POST.
     */
    @FormUrlEncoded
    @POST("vp/1.0/getSentinelStatus")
    Object getSentinelStatus(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<SentinelStatusResponse>> continuation
    );

    /**
     * Turn off AC air-conditioning refrigeration.
     * Endpoint: vp/1.0/requestTurnOffAcRefrigerationV2, method POST.
     */
    @FormUrlEncoded
    @POST("vp/1.0/requestTurnOffAcRefrigerationV2")
    @Headers("Sign-Type: VP")
    Object requestTurnOffAcRefrigerationV2(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<ControlResponse>> continuation
    );

    /**
     * Turn on AC air-conditioning refrigeration.
     * Endpoint: vp/1.0/requestTurnOnAcRefrigerationV2, method POST.
     */
    @FormUrlEncoded
    @POST("vp/1.0/requestTurnOnAcRefrigerationV2")
    @Headers("Sign-Type: VP")
    Object requestTurnOnAcRefrigerationV2(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<ControlResponse>> continuation
    );

    /**
     * Close window.
     * Endpoint: vp/1.1/requestCloseWindow, method POST.
     */
    @FormUrlEncoded
    @POST("vp/1.1/requestCloseWindow")
    @Headers("Sign-Type: VP")
    Object requestCloseWindow(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<ControlResponse>> continuation
    );

    /**
     * Open window.
     * Endpoint: vp/1.1/requestOpenWindow, method POST.
     */
    @FormUrlEncoded
    @POST("vp/1.1/requestOpenWindow")
    @Headers("Sign-Type: VP")
    Object requestOpenWindow(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<ControlResponse>> continuation
    );

    /**
     * Start blowing
     * Endpoint: vp/1.0/requestBlowV2, method POST.
     */
    @FormUrlEncoded
    @POST("vp/1.0/requestBlowV2")
    @Headers("Sign-Type: VP")
    Object requestBlowV2(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<ControlResponse>> continuation
    );

    /**
     * Stop blowing
     * Endpoint: vp/1.0/requestStopBlowV2, method POST.
     */
    @FormUrlEncoded
    @POST("vp/1.0/requestStopBlowV2")
    @Headers("Sign-Type: VP")
    Object requestStopBlowV2(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<ControlResponse>> continuation
    );

    /**
     * Quick login by verification code
     */
    @FormUrlEncoded
    @POST("uais/1.0/quickLoginByVcodeV2")
    Object quickLoginByVcode(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<BaseResponse<QuickLoginRes>>> continuation
    );

    /**
     * Turn on heated seat
     * Endpoint: vp/1.1/requestHeatedSeat, method POST.
     */
    @FormUrlEncoded
    @POST("vp/1.1/requestHeatedSeat")
    @Headers("Sign-Type: VP")
    Object requestHeatedSeat(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<ControlResponse>> continuation
    );

    /**
     * Unlock
     * Endpoint: vp/1.1/requestUnlockVehicle, method POST.
     */
    @FormUrlEncoded
    @POST("vp/1.1/requestUnlockVehicle")
    @Headers("Sign-Type: VP")
    Object requestUnlockVehicle(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<ControlResponse>> continuation
    );

    /**
     * Lock
     * Endpoint: vp/1.1/requestLock, method POST.
     */
    @FormUrlEncoded
    @POST("vp/1.1/requestLock")
    @Headers("Sign-Type: VP")
    Object requestLock(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<ControlResponse>> continuation
    );

    /**
     * Graphic verification
     */
    @FormUrlEncoded
    @POST("uais/1.1/graphicVerificationV2")
    Object verifyGraphic(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<BaseResponse<VerifyGraphicRes>>> continuation
    );

    /**
     * Register device ID
     */
    @FormUrlEncoded
    @POST("user/1.0/registDeviceIdV2")
    Object registerDeviceId(
        @Header("app-type") String appTypeHeader,
        @Header("brandCode") String brandCodeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<BaseResponse<RegisterDeviceRes>>> continuation
    );

    /**
     * Turn off AC heating
     * Endpoint: vp/1.0/requestTurnOffAcHeatingV2, method POST.
     */
    @FormUrlEncoded
    @POST("vp/1.0/requestTurnOffAcHeatingV2")
    @Headers("Sign-Type: VP")
    Object requestTurnOffAcHeatingV2(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<ControlResponse>> continuation
    );

    /**
     * Turn on AC air conditioning
     */
    @FormUrlEncoded
    @POST("vp/1.1/requestTurnOnAc")
    @Headers("Sign-Type: VP")
    Object requestTurnOnAc(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<ControlResponse>> continuation
    );

    /**
     * Turn off combination control
     * Endpoint: vp/1.0/requestTurnOffCombinationControl, method POST.
     */
    @FormUrlEncoded
    @POST("vp/1.0/requestTurnOffCombinationControl")
    @Headers("Sign-Type: VP")
    Object turnOffCombinationControl(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<ControlResponse>> continuation
    );

    /**
     * Get bluetooth and digital keys
     */
    @FormUrlEncoded
    @POST("user/1.0/bluetoothAndDigitalKeys")
    Object getBluetoothAndDigitalKeys(
        @Header("app-type") String appTypeHeader,
        @Field("data") String data,
        Continuation<? super Response<BluetoothKeyResponse>> continuation
    );

    /**
      * Charge control
      * Endpoint: charge/1.0/chargeControl, method POST
      */
     @FormUrlEncoded
     @POST("charge/1.0/chargeControl")
     @Headers("Sign-Type: VP")
     Object chargeControl(
         @Header("app-type") String appTypeHeader,
         @Field("data") String data,
         Continuation<? super Response<BaseResponse<Integer>>> continuation
     );

     /**
      * Query combination plan
      * Endpoint: facade/1.0/queryCombinationPlanV2, method POST
      */
     @FormUrlEncoded
     @POST("facade/1.0/queryCombinationPlanV2")
     Object queryCombinationPlan(
         @Header("app-type") String appTypeHeader,
         @Field("data") String data,
         Continuation<? super Response<CombinationPlanResponse>> continuation
     );

    /**
     * Get PIN status
     * Endpoint: user/1.0/getPinStatus, method POST
     */
    @FormUrlEncoded
    @POST("user/1.0/getPinStatus")
    Object getPinStatus(
        @Header("app-type") String appTypeHeader,
        @Field("data") String data,
        Continuation<? super Response<PinSwitchStatusResponse>> continuation
    );

    /**
     * Request charging data
     * Endpoint: charge/1.0/requestChargeData, method POST
     */
    @FormUrlEncoded
    @POST("charge/1.0/requestChargeData")
    @Headers("Sign-Type: VP")
    Object requestChargeData(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<BaseResponse<Integer>>> continuation
    );

    /**
     * Get charging data
     * Endpoint: charge/1.0/getChargeData, method POST
     */
    @FormUrlEncoded
    @POST("charge/1.0/getChargeData")
    Object getChargeData(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<ChargeDataResponse>> continuation
    );

    /**
     * Heat battery pack
     * Endpoint: charge/1.0/heatBatteryPack, method POST
     */
    @FormUrlEncoded
    @POST("charge/1.0/heatBatteryPack")
    @Headers("Sign-Type: VP")
    Object heatBatteryPack(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<BaseResponse<Integer>>> continuation
    );

    /**
     * Get bluetooth and digital keys V2
     */
    @FormUrlEncoded
    @POST("user/2.0/bluetoothAndDigitalKeys")
    Object getBluetoothAndDigitalKeysV2(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<BluetoothKeyResponse>> continuation
    );

    /**
     * Turn off AC air conditioning
     */
    @FormUrlEncoded
    @POST("vp/1.1/requestTurnOffAc")
    @Headers("Sign-Type: VP")
    Object requestTurnOffAc(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<ControlResponse>> continuation
    );

    /**
     * Check PIN code
     */
    @FormUrlEncoded
    @POST("user/1.2/checkPINCode")
    Object checkPinCode(
        @Header("app-type") String appTypeHeader,
        @Field("data") String data,
        Continuation<? super Response<PinVerifyResponse>> continuation
    );

    /**
     * Get sentinel mode alert
     * Endpoint: vp/1.0/getSentinelAlert, method POST
     */
    @FormUrlEncoded
    @POST("vp/1.0/getSentinelAlert")
    Object getSentinelAlert(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<SentinelAlertResponse>> continuation
    );

    /**
     * Get random code with token
     */
    @FormUrlEncoded
    @POST("user/1.0/randomCodeWithToken")
    Object getRandomCodeWithToken(
        @Header("app-type") String appTypeHeader,
        @Field("data") String data,
        Continuation<? super Response<RandomCodeResponse>> continuation
    );

    /**
     * Turn on AC (V2)
     */
    @FormUrlEncoded
    @POST("vp/1.0/requestTurnOnAcV2")
    @Headers("Sign-Type: VP")
    Object requestTurnOnAcV2(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<ControlResponse>> continuation
    );

    /**
     * Turn off AC (V2)
     */
    @FormUrlEncoded
    @POST("vp/1.0/requestTurnOffAcV2")
    @Headers("Sign-Type: VP")
    Object requestTurnOffAcV2(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<ControlResponse>> continuation
    );

    /**
     * Turn on AC heating
     */
    @FormUrlEncoded
    @POST("vp/1.0/requestTurnOnAcHeatingV2")
    @Headers("Sign-Type: VP")
    Object requestTurnOnAcHeatingV2(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<ControlResponse>> continuation
    );

    /**
     * Turn on combination control
     */
    @FormUrlEncoded
    @POST("vp/1.0/requestTurnOnCombinationControl")
    @Headers("Sign-Type: VP")
    Object requestTurnOnCombinationControl(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<ControlResponse>> continuation
    );

    /**
     * Get vehicle functions by VIN
     */
    @FormUrlEncoded
    @POST("vehicle/5.0/getFuncByVin")
    Object getFuncByVin(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<GetFuncByVinResponse>> continuation
    );

    /**
     * Stop heated seat
     * Endpoint: vp/1.1/requestStopHeatedSeat, method POST
     */
    @FormUrlEncoded
    @POST("vp/1.1/requestStopHeatedSeat")
    @Headers("Sign-Type: VP")
    Object requestStopHeatedSeat(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<ControlResponse>> continuation
    );

    /**
     * Get outside service token
     */
    @FormUrlEncoded
    @POST("user/1.1/getOutSideServiceToken")
    Object getOutSideServiceToken(
        @Header("app-type") String appTypeHeader,
        @Header("brandCode") String brandCodeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<BaseResponse<OutsideTokenRes>>> continuation
    );

    /**
     * Sentinel mode control
     * Endpoint: vp/1.0/sentinelCtrlReq, method POST
     */
    @FormUrlEncoded
    @POST("vp/1.0/sentinelCtrlReq")
    @Headers("Sign-Type: VP")
    Object requestSentinelControl(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<BaseResponse<Unit>>> continuation
    );

    /**
     * Request vehicle status
     * Endpoint: vp/1.2/requestVehicleStatus, method POST
     */
    @FormUrlEncoded
    @POST("vp/1.2/requestVehicleStatus")
    @Headers("Sign-Type: VP")
    Object requestVehicleStatus(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<RequestVehicleStatusResponse>> continuation
    );

    /**
     * Query bound VIN list
     * Endpoint: user/4.4/findBoundVinList, method POST
     */
    @FormUrlEncoded
    @POST("user/4.4/findBoundVinList")
    Object findBoundVinList(
        @Header("app-type") String appTypeHeader,
        @Field("data") String dataParams,
        Continuation<? super Response<BaseResponse<FindVinRes>>> continuation
    );

    /**
     * Update bluetooth key
     */
    @FormUrlEncoded
    @Headers("Sign-Type: VP")
    @POST("user/1.0/updateBluetoothKey")
    Object updateBluetoothKey(
        @Header("app-type") String appTypeHeader,
        @Field("data") String data,
        Continuation<? super Response<JsonObject>> continuation
    );
}
