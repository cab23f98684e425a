package vehicle.api;

import G4.w_2;

import X3.d_2;

import c5.Y_2;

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

import app.annotation.c_2;
import app.annotation.e_2;
import app.annotation.i_2;
import app.annotation.k_2;
import app.annotation.o_2;

import kotlin.Unit;

public interface VehicleApi {

    /**
     * Find vehicle
     */
    @e_2
    @o_2("vp/1.1/requestFindVehicle")
    @k_2("Sign-Type: VP")
    Object requestFindVehicle(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<ControlResponse>> continuation
    );

    /**
     * Get remote control vehicle status query result
     */
    @e_2
    @o_2("vp/1.0/getControlStatus")
    @k_2("Sign-Type: VP")
    Object getControlStatus(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<ControlStatusResponse>> continuation
    );

    /**
     * Get parking photos URL
     */
    @e_2
    @o_2("vp/1.0/getParkPhotosUrl")
    Object getParkPhotosUrl(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<ParkPhotosUrlResponse>> continuation
    );

    /**
     * Get vehicle status.
     * Endpoint: vp/1.2/getVehicleStatus, method POST.
     */
    @e_2
    @o_2("vp/1.2/getVehicleStatus")
    Object getVehicleStatus(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<VehicleStatusResponse>> continuation
    );

    /**
     * Unlock trunk.
     * Endpoint: vp/1.1/requestUnlockBoot, method POST.
     */
    @e_2
    @o_2("vp/1.1/requestUnlockBoot")
    @k_2("Sign-Type: VP")
    Object requestUnlockBoot(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<ControlResponse>> continuation
    );

    /**
     * Query sentinel mode status.
     * Endpoint: vp/1.0/getSentinelStatus, method POST.
     */
    @e_2
    @o_2("vp/1.0/getSentinelStatus")
    Object getSentinelStatus(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<SentinelStatusResponse>> continuation
    );

    /**
     * Turn off AC air-conditioning refrigeration.
     * Endpoint: vp/1.0/requestTurnOffAcRefrigerationV2, method POST.
     */
    @e_2
    @o_2("vp/1.0/requestTurnOffAcRefrigerationV2")
    @k_2("Sign-Type: VP")
    Object requestTurnOffAcRefrigerationV2(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<ControlResponse>> continuation
    );

    /**
     * Turn on AC air-conditioning refrigeration.
     * Endpoint: vp/1.0/requestTurnOnAcRefrigerationV2, method POST.
     */
    @e_2
    @o_2("vp/1.0/requestTurnOnAcRefrigerationV2")
    @k_2("Sign-Type: VP")
    Object requestTurnOnAcRefrigerationV2(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<ControlResponse>> continuation
    );

    /**
     * Close window.
     * Endpoint: vp/1.1/requestCloseWindow, method POST.
     */
    @e_2
    @o_2("vp/1.1/requestCloseWindow")
    @k_2("Sign-Type: VP")
    Object requestCloseWindow(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<ControlResponse>> continuation
    );

    /**
     * Open window.
     * Endpoint: vp/1.1/requestOpenWindow, method POST.
     */
    @e_2
    @o_2("vp/1.1/requestOpenWindow")
    @k_2("Sign-Type: VP")
    Object requestOpenWindow(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<ControlResponse>> continuation
    );

    /**
     * Start blowing
     * Endpoint: vp/1.0/requestBlowV2, method POST.
     */
    @e_2
    @o_2("vp/1.0/requestBlowV2")
    @k_2("Sign-Type: VP")
    Object requestBlowV2(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<ControlResponse>> continuation
    );

    /**
     * Stop blowing
     * Endpoint: vp/1.0/requestStopBlowV2, method POST.
     */
    @e_2
    @o_2("vp/1.0/requestStopBlowV2")
    @k_2("Sign-Type: VP")
    Object requestStopBlowV2(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<ControlResponse>> continuation
    );

    /**
     * Quick login by verification code
     */
    @e_2
    @o_2("uais/1.0/quickLoginByVcodeV2")
    Object quickLoginByVcode(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<BaseResponse<QuickLoginRes>>> continuation
    );

    /**
     * Turn on heated seat
     * Endpoint: vp/1.1/requestHeatedSeat, method POST.
     */
    @e_2
    @o_2("vp/1.1/requestHeatedSeat")
    @k_2("Sign-Type: VP")
    Object requestHeatedSeat(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<ControlResponse>> continuation
    );

    /**
     * Unlock
     * Endpoint: vp/1.1/requestUnlockVehicle, method POST.
     */
    @e_2
    @o_2("vp/1.1/requestUnlockVehicle")
    @k_2("Sign-Type: VP")
    Object requestUnlockVehicle(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<ControlResponse>> continuation
    );

    /**
     * Lock
     * Endpoint: vp/1.1/requestLock, method POST.
     */
    @e_2
    @o_2("vp/1.1/requestLock")
    @k_2("Sign-Type: VP")
    Object requestLock(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<ControlResponse>> continuation
    );

    /**
     * Graphic verification
     */
    @e_2
    @o_2("uais/1.1/graphicVerificationV2")
    Object verifyGraphic(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<BaseResponse<VerifyGraphicRes>>> continuation
    );

    /**
     * Register device ID
     */
    @e_2
    @o_2("user/1.0/registDeviceIdV2")
    Object registerDeviceId(
        @i_2("app-type") String appTypeHeader,
        @i_2("brandCode") String brandCodeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<BaseResponse<RegisterDeviceRes>>> continuation
    );

    /**
     * Turn off AC heating
     * Endpoint: vp/1.0/requestTurnOffAcHeatingV2, method POST.
     */
    @e_2
    @o_2("vp/1.0/requestTurnOffAcHeatingV2")
    @k_2("Sign-Type: VP")
    Object requestTurnOffAcHeatingV2(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<ControlResponse>> continuation
    );

    /**
     * Turn on AC air conditioning
     */
    @e_2
    @o_2("vp/1.1/requestTurnOnAc")
    @k_2("Sign-Type: VP")
    Object requestTurnOnAc(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<ControlResponse>> continuation
    );

    /**
     * Turn off combination control
     * Endpoint: vp/1.0/requestTurnOffCombinationControl, method POST.
     */
    @e_2
    @o_2("vp/1.0/requestTurnOffCombinationControl")
    @k_2("Sign-Type: VP")
    Object turnOffCombinationControl(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<ControlResponse>> continuation
    );

    /**
     * Get bluetooth and digital keys
     */
    @e_2
    @o_2("user/1.0/bluetoothAndDigitalKeys")
    Object getBluetoothAndDigitalKeys(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String data,
        d_2<? super Y_2<BluetoothKeyResponse>> continuation
    );

    /**
      * Charge control
      * Endpoint: charge/1.0/chargeControl, method POST
      */
     @e_2
     @o_2("charge/1.0/chargeControl")
     @k_2("Sign-Type: VP")
     Object chargeControl(
         @i_2("app-type") String appTypeHeader,
         @c_2("data") String data,
         d_2<? super Y_2<BaseResponse<Integer>>> continuation
     );

     /**
      * Query combination plan
      * Endpoint: facade/1.0/queryCombinationPlanV2, method POST
      */
     @e_2
     @o_2("facade/1.0/queryCombinationPlanV2")
     Object queryCombinationPlan(
         @i_2("app-type") String appTypeHeader,
         @c_2("data") String data,
         d_2<? super Y_2<CombinationPlanResponse>> continuation
     );

    /**
     * Get PIN status
     * Endpoint: user/1.0/getPinStatus, method POST
     */
    @e_2
    @o_2("user/1.0/getPinStatus")
    Object getPinStatus(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String data,
        d_2<? super Y_2<PinSwitchStatusResponse>> continuation
    );

    /**
     * Request charging data
     * Endpoint: charge/1.0/requestChargeData, method POST
     */
    @e_2
    @o_2("charge/1.0/requestChargeData")
    @k_2("Sign-Type: VP")
    Object requestChargeData(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<BaseResponse<Integer>>> continuation
    );

    /**
     * Get charging data
     * Endpoint: charge/1.0/getChargeData, method POST
     */
    @e_2
    @o_2("charge/1.0/getChargeData")
    Object getChargeData(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<ChargeDataResponse>> continuation
    );

    /**
     * Heat battery pack
     * Endpoint: charge/1.0/heatBatteryPack, method POST
     */
    @e_2
    @o_2("charge/1.0/heatBatteryPack")
    @k_2("Sign-Type: VP")
    Object heatBatteryPack(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<BaseResponse<Integer>>> continuation
    );

    /**
     * Get bluetooth and digital keys V2
     */
    @e_2
    @o_2("user/2.0/bluetoothAndDigitalKeys")
    Object getBluetoothAndDigitalKeysV2(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<BluetoothKeyResponse>> continuation
    );

    /**
     * Turn off AC air conditioning
     */
    @e_2
    @o_2("vp/1.1/requestTurnOffAc")
    @k_2("Sign-Type: VP")
    Object requestTurnOffAc(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<ControlResponse>> continuation
    );

    /**
     * Check PIN code
     */
    @e_2
    @o_2("user/1.2/checkPINCode")
    Object checkPinCode(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String data,
        d_2<? super Y_2<PinVerifyResponse>> continuation
    );

    /**
     * Get sentinel mode alert
     * Endpoint: vp/1.0/getSentinelAlert, method POST
     */
    @e_2
    @o_2("vp/1.0/getSentinelAlert")
    Object getSentinelAlert(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<SentinelAlertResponse>> continuation
    );

    /**
     * Get random code with token
     */
    @e_2
    @o_2("user/1.0/randomCodeWithToken")
    Object getRandomCodeWithToken(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String data,
        d_2<? super Y_2<RandomCodeResponse>> continuation
    );

    /**
     * Turn on AC (V2)
     */
    @e_2
    @o_2("vp/1.0/requestTurnOnAcV2")
    @k_2("Sign-Type: VP")
    Object requestTurnOnAcV2(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<ControlResponse>> continuation
    );

    /**
     * Turn off AC (V2)
     */
    @e_2
    @o_2("vp/1.0/requestTurnOffAcV2")
    @k_2("Sign-Type: VP")
    Object requestTurnOffAcV2(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<ControlResponse>> continuation
    );

    /**
     * Turn on AC heating
     */
    @e_2
    @o_2("vp/1.0/requestTurnOnAcHeatingV2")
    @k_2("Sign-Type: VP")
    Object requestTurnOnAcHeatingV2(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<ControlResponse>> continuation
    );

    /**
     * Turn on combination control
     */
    @e_2
    @o_2("vp/1.0/requestTurnOnCombinationControl")
    @k_2("Sign-Type: VP")
    Object requestTurnOnCombinationControl(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<ControlResponse>> continuation
    );

    /**
     * Get vehicle functions by VIN
     */
    @e_2
    @o_2("vehicle/5.0/getFuncByVin")
    Object getFuncByVin(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<GetFuncByVinResponse>> continuation
    );

    /**
     * Stop heated seat
     * Endpoint: vp/1.1/requestStopHeatedSeat, method POST
     */
    @e_2
    @o_2("vp/1.1/requestStopHeatedSeat")
    @k_2("Sign-Type: VP")
    Object requestStopHeatedSeat(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<ControlResponse>> continuation
    );

    /**
     * Get outside service token
     */
    @e_2
    @o_2("user/1.1/getOutSideServiceToken")
    Object getOutSideServiceToken(
        @i_2("app-type") String appTypeHeader,
        @i_2("brandCode") String brandCodeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<BaseResponse<OutsideTokenRes>>> continuation
    );

    /**
     * Sentinel mode control
     * Endpoint: vp/1.0/sentinelCtrlReq, method POST
     */
    @e_2
    @o_2("vp/1.0/sentinelCtrlReq")
    @k_2("Sign-Type: VP")
    Object requestSentinelControl(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<BaseResponse<Unit>>> continuation
    );

    /**
     * Request vehicle status
     * Endpoint: vp/1.2/requestVehicleStatus, method POST
     */
    @e_2
    @o_2("vp/1.2/requestVehicleStatus")
    @k_2("Sign-Type: VP")
    Object requestVehicleStatus(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<RequestVehicleStatusResponse>> continuation
    );

    /**
     * Query bound VIN list
     * Endpoint: user/4.4/findBoundVinList, method POST
     */
    @e_2
    @o_2("user/4.4/findBoundVinList")
    Object findBoundVinList(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String dataParams,
        d_2<? super Y_2<BaseResponse<FindVinRes>>> continuation
    );

    /**
     * Update bluetooth key
     */
    @e_2
    @k_2("Sign-Type: VP")
    @o_2("user/1.0/updateBluetoothKey")
    Object updateBluetoothKey(
        @i_2("app-type") String appTypeHeader,
        @c_2("data") String data,
        d_2<? super Y_2<w_2>> continuation
    );
}
