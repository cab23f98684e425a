/*
 * Writes a settings snapshot held in an ImageEngine, plus an optional BluetoothKey, into the store
 * handed to invoke, with one e call for each PreferenceKeys entry. invoke builds a fresh instance
 * through create, which puts the store into L$0, and then runs invokeSuspend once with Unit.
 * invokeSuspend returns only Unit.INSTANCE, so the whole write happens in that single call. The
 * DeviceRecord supplies, through its AuthRepository, the object that turns the BluetoothKey into
 * its stored form.
 */
package app.sync;

import app.model.DeviceRecord;
import auth.repository.AuthRepository;
import com.my.mg.subsystem.bluetooth.model.BluetoothKey;
import kotlin.Unit;

public final class BluetoothKeySettingsUploader extends Z3.i_2 implements g4.d_2 {
    public final BluetoothKey $bluetoothKey;
    public final ImageEngine $settings;
    /**
     * Target store for invokeSuspend. Only create sets it, so an instance built by the constructor
     * alone holds null here and throws NullPointerException at the first write.
     */
    public Object L$0;

    public final DeviceRecord serializerHost;

    public BluetoothKeySettingsUploader(ImageEngine imageEngine, BluetoothKey bluetoothKey, DeviceRecord deviceRecord, X3.d_2 continuation) {
        super(2, continuation);
        this.$settings = imageEngine;
        this.$bluetoothKey = bluetoothKey;
        this.serializerHost = deviceRecord;
    }

    @Override
    public final X3.d_2 create(Object obj, X3.d_2 continuation) {
        BluetoothKey bluetoothKey = this.$bluetoothKey;
        DeviceRecord deviceRecord = this.serializerHost;
        BluetoothKeySettingsUploader bluetoothKeySettingsUploader = new BluetoothKeySettingsUploader(this.$settings, bluetoothKey, deviceRecord, continuation);
        bluetoothKeySettingsUploader.L$0 = obj;
        return bluetoothKeySettingsUploader;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // If the first argument is not an I1.b_2 or the second is not an X3.d_2, the casts throw
        // ClassCastException before anything is written. The result of invokeSuspend is dropped,
        // and Unit is returned.
        BluetoothKeySettingsUploader bluetoothKeySettingsUploader = (BluetoothKeySettingsUploader) create((I1.b_2) obj, (X3.d_2) obj2);
        Unit unit = Unit.INSTANCE;
        bluetoothKeySettingsUploader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Y3.a_2 coroutineSingletons = Y3.a_2.COROUTINE_SUSPENDED;
        f4.a_2.H(obj);
        I1.b_2 preferencesStore = (I1.b_2) this.L$0;
        preferencesStore.e(PreferenceKeys.carModelKey, this.$settings.carModel);
        preferencesStore.e(PreferenceKeys.vinKey, this.$settings.vin);
        preferencesStore.e(PreferenceKeys.carNameKey, this.$settings.carName);
        preferencesStore.e(PreferenceKeys.colorKey, this.$settings.color);
        preferencesStore.e(PreferenceKeys.plateNumberKey, this.$settings.plateNumber);
        // Written as TRUE on every run, whatever the settings hold.
        preferencesStore.e(PreferenceKeys.isConfiguredKey, Boolean.TRUE);
        preferencesStore.e(PreferenceKeys.accessTokenKey, this.$settings.accessToken);
        preferencesStore.e(PreferenceKeys.pinKey, this.$settings.pin);
        preferencesStore.e(PreferenceKeys.userIdKey, this.$settings.userId);
        preferencesStore.e(PreferenceKeys.userNameKey, this.$settings.userName);
        preferencesStore.e(PreferenceKeys.carImageUrlKey, this.$settings.carImageUrl);
        // Both capacities are stored as String.valueOf text, not as numbers, so anything that
        // reads them must parse them back.
        preferencesStore.e(PreferenceKeys.carFuelCapacityKey, String.valueOf(this.$settings.carFuelCapacity));
        preferencesStore.e(PreferenceKeys.carBatteryCapacityKey, String.valueOf(this.$settings.carBatteryCapacity));
        preferencesStore.e(PreferenceKeys.isAutoRefreshKey, this.$settings.isAutoRefresh);
        preferencesStore.e(PreferenceKeys.isDigitalKeyEnabledKey, this.$settings.isDigitalKeyEnabled);
        boolean z = this.$settings.isProximityUnlockEnabled;
        boolean z2 = this.$settings.isBluetoothUnlockEnabled;
        // Each of the two modes is stored as enabled only while the other one is off.
        boolean z3 = z && !z2;
        boolean z4 = z2 && !z;
        // Example: with proximity and Bluetooth both on, z3 and z4 are both false. With Bluetooth
        // alone, z4 is true, and it is written further down under isNfcUnlockEnabledKey.
        preferencesStore.e(PreferenceKeys.isAutoProximityUnlockKey, z3);
        preferencesStore.e(PreferenceKeys.isDynamicIslandEnabledKey, this.$settings.isDynamicIslandEnabled);
        // Numbers are boxed to fit their keys: Integer for the island mode and the shake channel
        // and sensitivity, and Float for the lock threshold and sensitivity.
        preferencesStore.e(PreferenceKeys.dynamicIslandModeKey, new Integer(this.$settings.dynamicIslandMode));
        preferencesStore.e(PreferenceKeys.isLockWindowKey, this.$settings.isLockWindow);
        preferencesStore.e(PreferenceKeys.isAppHiddenKey, this.$settings.isAppHidden);
        preferencesStore.e(PreferenceKeys.lockThresholdKey, new Float(this.$settings.lockThreshold));
        preferencesStore.e(PreferenceKeys.lockSensitivityKey, new Float(this.$settings.lockSensitivity));
        preferencesStore.e(PreferenceKeys.isRequireTrendKey, this.$settings.isRequireTrend);
        preferencesStore.e(PreferenceKeys.isAccessibilityEnabledKey, this.$settings.isAccessibilityEnabled);
        preferencesStore.e(PreferenceKeys.isCompanionDeviceKey, this.$settings.isCompanionDevice);
        preferencesStore.e(PreferenceKeys.isMqttEnabledKey, this.$settings.isMqttEnabled);
        preferencesStore.e(PreferenceKeys.mqttPrivateKeyKey, this.$settings.mqttPrivateKey);
        preferencesStore.e(PreferenceKeys.isNfcUnlockEnabledKey, z4);
        preferencesStore.e(PreferenceKeys.isShakeUnlockEnabledKey, this.$settings.isShakeUnlockEnabled);
        preferencesStore.e(PreferenceKeys.shakeTriggerChannelKey, new Integer(this.$settings.shakeTriggerChannel));
        preferencesStore.e(PreferenceKeys.shakeSensitivityKey, new Integer(this.$settings.shakeSensitivity));
        preferencesStore.e(PreferenceKeys.isParkingAlertEnabledKey, this.$settings.isParkingAlertEnabled);
        preferencesStore.e(PreferenceKeys.parkingAlertKeywordsKey, this.$settings.parkingAlertKeywords);
        String str = this.$settings.nfcCardUid;
        // The card UID is passed on only when p4.k_2.d0 returns false for it. Otherwise no
        // nfcCardUidKey call is made on this run.
        if (!p4.k_2.d0(str)) {
            preferencesStore.e(PreferenceKeys.nfcCardUidKey, str);
        }
        BluetoothKey bluetoothKey = this.$bluetoothKey;
        // A null key skips both the serialized key and its expiration entry. The expiration is the
        // key's getEffectiveEndTime value, boxed as a Long.
        if (bluetoothKey != null) {
            preferencesStore.e(PreferenceKeys.bluetoothKeyKey, ((G4.p_2) ((AuthRepository) this.serializerHost.authRepository).baseUrl).b(BluetoothKey.Companion.serializer(), bluetoothKey));
            preferencesStore.e(PreferenceKeys.bluetoothKeyExpirationTimeKey, new Long(bluetoothKey.getEffectiveEndTime()));
        }
        return Unit.INSTANCE;
    }
}
