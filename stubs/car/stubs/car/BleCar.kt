package stubs.car

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothGattService
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.bluetooth.manage.BleGateConstants
import app.bluetooth.manage.RequestType
import com.my.mg.subsystem.bluetooth.model.BluetoothKey
import java.security.SecureRandom
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothGatt

/**
 * Stands in for the car's Bluetooth side (the T-Box's digital-key module), which can't be had: a
 * GATT peripheral on Robolectric's Bluetooth shadows. It answers what the app's Transport and
 * CommandQueue send, in the frames of app.bluetooth.manage.BleGateConstants: it knows one
 * Bluetooth key (Booking ID from key_reference, challenge answered with HMAC-SHA256 of secret_key),
 * carries out lock, unlock, trunk and drive cycle on its own state, answers the lock-status query,
 * and has a signal strength (RSSI) a test can raise or lower. Out of range it does not connect.
 */
class BleCar(private val key: BluetoothKey) {
    val address: String = key.tboxMac.uppercase()

    var locked = true
        private set
    var trunkOpen = false
        private set
    var engineRunning = false
        private set

    /** Commands carried out, in order ("UNLOCK_REQUEST", ...). */
    val commands = mutableListOf<String>()

    /** Signal strength the phone reads, in dBm. */
    var rssi = -60
        set(value) {
            field = value
            link?.shadow?.setRssi(value)
        }

    /** Out of range the car does not answer a connection; going out of range drops the link. */
    var inRange = true
        set(value) {
            if (field == value) return
            field = value
            val l = link ?: return
            if (value) connect(l) else l.shadow.notifyDisconnection(address)
        }

    private val bookingId = "%08X".format(key.keyReference)
    private val handler = Handler(Looper.getMainLooper())
    private val random = SecureRandom()
    private var link: Link? = null

    /** Switches the phone's Bluetooth on and puts the car where the phone's adapter finds it. */
    fun install(context: Context) {
        val adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter
        shadowOf(adapter).setEnabled(true)
        shadowOf(adapter.getRemoteDevice(address)).setGattConnectionInterceptor { gatt -> link = Link(gatt) }
    }

    private fun connect(l: Link) {
        handler.post { if (link === l && inRange) l.shadow.notifyConnection(address) }
    }

    /** One GATT connection from the phone, with its own authentication state. */
    private inner class Link(val gatt: BluetoothGatt) : BluetoothGattCallback() {
        val shadow: ShadowBluetoothGatt = shadowOf(gatt)
        private val app: BluetoothGattCallback = shadow.gattCallback
        private val notify = BluetoothGattCharacteristic(
            BleGateConstants.NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ
        ).apply { addDescriptor(BluetoothGattDescriptor(BleGateConstants.CCCD_UUID, BluetoothGattDescriptor.PERMISSION_WRITE)) }
        private var challenge: ByteArray? = null
        private var authenticated = false

        init {
            val service = BluetoothGattService(BleGateConstants.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY)
            service.addCharacteristic(
                BluetoothGattCharacteristic(
                    BleGateConstants.WRITE_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE
                )
            )
            service.addCharacteristic(notify)
            shadow.addDiscoverableService(service)
            shadow.allowCharacteristicNotification(notify)
            shadow.setRssi(rssi)
            // The car sits between the phone's stack and the app's callback.
            shadow.setGattCallback(this)
            connect(this)
        }

        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                authenticated = false
                challenge = null
            }
            app.onConnectionStateChange(g, status, newState)
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) = app.onServicesDiscovered(g, status)

        override fun onDescriptorWrite(g: BluetoothGatt, d: BluetoothGattDescriptor, status: Int) =
            app.onDescriptorWrite(g, d, status)

        override fun onReadRemoteRssi(g: BluetoothGatt, rssi: Int, status: Int) = app.onReadRemoteRssi(g, rssi, status)

        override fun onCharacteristicWrite(g: BluetoothGatt, c: BluetoothGattCharacteristic, status: Int) {
            @Suppress("DEPRECATION")
            val frame = c.value.copyOf()
            app.onCharacteristicWrite(g, c, status)
            // The car answers a moment later, as a radio would.
            handler.postDelayed({ receive(frame) }, 20)
        }

        private fun send(type: Byte, vararg payload: Byte) {
            if (link !== this || !shadow.isConnected) return
            app.onCharacteristicChanged(gatt, notify, BleGateConstants.frame(type, payload))
        }

        private fun receive(frame: ByteArray) {
            if (frame.isEmpty()) return
            val payload = frame.copyOfRange(1, frame.size)
            when (frame[0]) {
                BleGateConstants.TYPE_BOOKING_ID ->
                    if (String(payload, Charsets.US_ASCII) == bookingId) {
                        val c = ByteArray(16).also { random.nextBytes(it) }
                        challenge = c
                        send(BleGateConstants.TYPE_AUTH_CHALLENGE, *c)
                    } else {
                        send(BleGateConstants.TYPE_AUTH_RESULT, 1)
                    }
                BleGateConstants.TYPE_AUTH_RESPONSE -> {
                    val c = challenge
                    challenge = null
                    if (c != null && hmac(c).contentEquals(payload)) {
                        authenticated = true
                        send(BleGateConstants.TYPE_AUTH_RESULT, 0)
                        send(BleGateConstants.TYPE_ACCESS_COMPLETE)
                    } else {
                        send(BleGateConstants.TYPE_AUTH_RESULT, 2)
                    }
                }
                BleGateConstants.TYPE_STATUS_QUERY -> if (authenticated) report(payload)
                else -> {
                    val type = RequestType.fromCode(frame[0]) ?: return
                    val status = if (authenticated) carryOut(type, String(payload, Charsets.US_ASCII)) else 1
                    send(BleGateConstants.TYPE_COMMAND_RESULT, type.code, status.toByte())
                }
            }
        }

        /** Query payload: 02 05, then 3 bytes per item whose first byte names it (02 lock, 03 engine). */
        private fun report(query: ByteArray) {
            val answer = ArrayList<Byte>()
            for (i in 2 until query.size - 2 step 3) {
                val value = when (query[i].toInt()) {
                    2 -> locked
                    3 -> engineRunning
                    else -> continue
                }
                answer += query[i]
                answer += if (value) 1 else 0
            }
            send(BleGateConstants.TYPE_STATUS_REPORT, *answer.toByteArray())
        }
    }

    /** 0: done; 2: refused (the command's payload is wrong, or the engine won't start on a locked car). */
    private fun carryOut(type: RequestType, payload: String): Int {
        if (!payload.startsWith(type.command.command)) return 2
        when (type) {
            RequestType.UNLOCK_REQUEST -> locked = false
            RequestType.LOCK_REQUEST -> {
                locked = true
                trunkOpen = false
            }
            RequestType.LIFTGATE_REQUEST -> trunkOpen = true
            RequestType.DRIVE_REQUEST -> if (locked) return 2 else engineRunning = true
        }
        commands += type.name
        return 0
    }

    private fun hmac(challenge: ByteArray): ByteArray = Mac.getInstance("HmacSHA256").run {
        init(SecretKeySpec(key.secretKey.toByteArray(Charsets.UTF_8), "HmacSHA256"))
        doFinal(challenge)
    }
}
