/*
 * Combines a vehicle status response, two flags, a text value and a Bluetooth connection into one
 * VehicleUiState. The inputs sit in the L$ and Z$ fields before invokeSuspend runs; it takes the
 * vehicle values from the response, builds a range text from fuel and battery values plus two
 * stored settings, and fills the connection fields from the ConnectionInfo.
 */
package app.control;

import app.bluetooth.manage.ConnectionInfo;
import app.bluetooth.manage.ConnectionState;
import app.sync.ConfigRepository;
import app.sync.PreferenceKeys;
import app.ui.viewmodel.PanelRenderer;
import auth.repository.AuthRepository;
import com.my.mg.feature.vehicle.data.model.VehicleData;
import com.my.mg.feature.vehicle.data.model.VehicleStatusResponse;
import com.my.mg.feature.vehicle.data.model.VehicleValue;

public final class VehicleStatusMapper extends Z3.i_2 implements g4.h_2 {
    public VehicleStatusResponse L$0;
    public boolean Z$0;
    public String L$1;
    public ConnectionInfo L$2;
    public boolean Z$1;
    public final VehicleControlViewModel viewModel;

    public VehicleStatusMapper(VehicleControlViewModel viewModel, X3.d_2 completion) {
        super(6, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        f4.a_2.H(result);
        VehicleStatusResponse response = this.L$0;
        boolean firstFlag = this.Z$0;
        String text = this.L$1;
        ConnectionInfo connection = this.L$2;
        boolean secondFlag = this.Z$1;
        VehicleData data;
        VehicleValue vehicleValue;
        // A null response or null data leaves vehicleValue null, which skips the range text.
        if (response != null && (data = response.getData()) != null) {
            vehicleValue = data.getVehicle_value();
        } else {
            vehicleValue = null;
        }

        // range text combines the reported values with the stored settings; empty text becomes null
        String rangeText;
        if (vehicleValue != null) {
            ConfigRepository configRepository = this.viewModel.configRepository;
            Integer fuelRange = vehicleValue.getFuel_range();
            // Missing numbers count as 0, so an absent fuel range passes 0.0 to formatRange.
            double fuelRangeValue = fuelRange != null ? fuelRange.intValue() : 0;
            // Stored settings are read as strings defaulting to "0.0" and parsed; if the parse
            // returns null the value falls back to 0.0.
            Double fuelSetting = p4.r_2.E((String) ((AuthRepository) configRepository.settings.value).get(PreferenceKeys.FUEL_SETTING, "0.0"));
            double fuelSettingValue = fuelSetting != null ? fuelSetting.doubleValue() : 0.0;
            Integer fuelLevelPrc = vehicleValue.getFuel_level_prc();
            double fuelLevelValue = fuelLevelPrc != null ? fuelLevelPrc.intValue() : 0;
            Integer batteryPackRange = vehicleValue.getBattery_pack_range();
            double batteryRangeValue = batteryPackRange != null ? batteryPackRange.intValue() : 0;
            Double batterySetting = p4.r_2.E((String) ((AuthRepository) configRepository.settings.value).get(PreferenceKeys.BATTERY_SETTING, "0.0"));
            double batterySettingValue = batterySetting != null ? batterySetting.doubleValue() : 0.0;
            Integer batteryPackPrc = vehicleValue.getBattery_pack_prc();
            // The battery percentage is divided by 10 in integer arithmetic before the call, so 87
            // becomes 8 and 9 becomes 0.
            String formatted = PanelRenderer.formatRange(fuelRangeValue, fuelSettingValue, fuelLevelValue, batteryRangeValue, batterySettingValue, (batteryPackPrc != null ? batteryPackPrc.intValue() : 0) / 10).text;
            rangeText = formatted.length() == 0 ? null : formatted;
        } else {
            rangeText = null;
        }

        // The connection must be non-null, since describe, getDetails and state are all read from
        // it; the connecting flag is true only in the CONNECTING state.
        return new VehicleUiState(response, firstFlag, text, connection.describe(), connection, connection.getDetails().value, secondFlag, connection.state == ConnectionState.CONNECTING, rangeText, 1792);
    }
}
