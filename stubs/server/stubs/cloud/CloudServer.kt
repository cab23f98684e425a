/*
 * Stand-in for the maker's vehicle cloud: the HTTP API of vehicle/api/VehicleApi.java and
 * WidgetApi.java, which can't be had. A plain server on 127.0.0.1 that keeps one account and its
 * vehicle in memory and answers each endpoint the app calls from that state, in the app's own model
 * classes: SMS code (printed to stdout), login, vehicle list, status, random code and PIN check,
 * control commands that change the vehicle, command status, Bluetooth key, charge data, sentinel,
 * park photos, combination plans. A token it doesn't know gets HTTP 401 with the expiry code 14101.
 */
package stubs.cloud

import com.my.mg.feature.vehicle.data.model.ChargeData
import com.my.mg.feature.vehicle.data.model.CombinationControlParam
import com.my.mg.feature.vehicle.data.model.CombinationPlanBean
import com.my.mg.feature.vehicle.data.model.ControlStatusData
import com.my.mg.feature.vehicle.data.model.FuncByVinItem
import com.my.mg.feature.vehicle.data.model.LockData
import com.my.mg.feature.vehicle.data.model.LoginData
import com.my.mg.feature.vehicle.data.model.OutsideTokenRes
import com.my.mg.feature.vehicle.data.model.ParkPhotosData
import com.my.mg.feature.vehicle.data.model.PinData
import com.my.mg.feature.vehicle.data.model.PinStatus
import com.my.mg.feature.vehicle.data.model.PinSwitchData
import com.my.mg.feature.vehicle.data.model.QuickLoginRes
import com.my.mg.feature.vehicle.data.model.RandomCodeData
import com.my.mg.feature.vehicle.data.model.RegisterDeviceRes
import com.my.mg.feature.vehicle.data.model.SentinelAlertItem
import com.my.mg.feature.vehicle.data.model.SentinelStatusData
import com.my.mg.feature.vehicle.data.model.VehicleData
import com.my.mg.feature.vehicle.data.model.VehiclePosition
import com.my.mg.feature.vehicle.data.model.VehicleState
import com.my.mg.feature.vehicle.data.model.VehicleValue
import com.my.mg.feature.vehicle.data.model.WidgetContentsRequest
import com.my.mg.feature.vehicle.data.model.WidgetContentsResponse
import com.my.mg.feature.vehicle.data.model.WidgetItem
import com.my.mg.subsystem.bluetooth.model.BluetoothKey
import com.my.mg.subsystem.bluetooth.model.BluetoothKeyData
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.encodeToJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.imageio.ImageIO

/** [commandDelayMs]: how long the car takes to carry out a control command. */
class CloudServer(private val commandDelayMs: Long = 800) {

    class Account(val phone: String, val userId: Long, val pin: String) {
        val vehicles = mutableListOf<Vehicle>()
    }

    /** One vehicle. The parts the status endpoints send are kept as the app's model objects. */
    class Vehicle(val vin: String, val model: String, val plate: String) {
        var state = VehicleState(lock = true)
        var value = VehicleValue(
            fuel_range = 0, driving_range = 402, battery_pack_range = 402, battery_pack_prc = 805,
            odometer = 12873, charge_status = 0, interior_temperature = 27.5,
            front_left_tyre_pressure = 250, front_right_tyre_pressure = 250,
            rear_left_tyre_pressure = 245, rear_right_tyre_pressure = 245,
        )
        var position = VehiclePosition(12, 8, 1, "31.230416", "121.473701", hdop = 1)
        var updateTime = now()
        var lightUntil = 0L                                 // lights flash after "find"
        var acUntil = 0L
        var acMode = "ac"                                   // ac / heat / cool / blow
        var acTemp = 22
        val acOn get() = now() < acUntil
        val heatedSeats = mutableMapOf<String, String>()    // seat -> level
        val ventedSeats = mutableMapOf<String, String>()
        var heatedSteer = 0
        var charge = ChargeData(
            chargeSwitch = 0, dischargeSwitch = 0, batteryPackVoltage = 398.2, batteryPackHeatSwitch = 0,
            batteryPackHeatResp = 0, chargeTargetState = 100, dischargeTargetState = 20, chargeCurrent = 3,
            reserveSwitch = 0, startHour = 0, startMinute = 0, stopHour = 0, stopMinute = 0,
            bmsEstimatedElectricRange = 410, ccuOnbdChrgrPlugOn = 1, ccuOffBdChrgrPlugOn = 0,
            electricLockStatus = 1, updateTime = now(),
        )
        val charging get() = charge.chargeSwitch == 1 && charge.ccuOnbdChrgrPlugOn == 1
        var sentinel = SentinelStatusData(sentinelStatus = 0, autoSentinel = 0, monitorStatus = 0, parkingPhotoSwitchStatus = 1)
        val alerts = mutableListOf(SentinelAlertItem(now() - 7_200_000, 1, 1, 121.473701, 31.230416))
        val parkPhotoTime = now() - 3_600_000
        val functions = listOf("5-3-1-2-0", "4-2-1-6-0", "2-2-2-7-0", "4-5-1-1-0", "4-5-1-2-0",
            "4-5-1-4-0", "4-5-1-3-0", "4-6-2-1-0").map { FuncByVinItem(it, "1", true) }
        lateinit var plans: List<CombinationPlanBean>
        lateinit var key: BluetoothKey
        val bleMac = List(6) { if (it == 0) 2 else random.nextInt(256) }.joinToString(":") { "%02X".format(it) }

        fun windows(open: Boolean) {
            state = state.copy(driver_window = open, passenger_window = open, rear_left_window = open, rear_right_window = open)
        }
    }

    private class Session(val account: Account, val token: String, var deviceId: String) {
        val swapToken = hex(16)
        var rav: String? = null                              // random code, used once by the PIN check
        val pvCodes = mutableSetOf<String>()                 // control authorisations (auth_code)
    }

    private class Command(val id: Long) { var done = false }

    val account = Account(PHONE, 10_000_001L, PIN).also { seed(it, Vehicle(VIN, MODEL, "沪AD12345")) }
    val vehicle: Vehicle get() = account.vehicles.first()
    private val accounts = mapOf(account.phone to account)
    private val smsCodes = mutableMapOf<String, String>()   // valid codes
    private val printed = mutableMapOf<String, String>()    // last code printed per phone
    private val sessions = mutableMapOf<String, Session>()
    private val commands = mutableMapOf<Long, Command>()
    private var nextCommandId = 1_000_001L
    private var server: HttpServer? = null
    private var scheduler: ScheduledExecutorService? = null
    var port = 0
        private set

    fun start(port: Int = 0): Int {
        scheduler = Executors.newSingleThreadScheduledExecutor { Thread(it, "cloud-commands").apply { isDaemon = true } }
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
        this.port = server!!.address.port
        return this.port
    }

    fun stop() {
        server?.stop(0)
        scheduler?.shutdownNow()
        server = null
    }

    @Synchronized fun lastSmsCode(phone: String): String? = printed[phone]

    /** Forgets every token issued, as the real cloud does when a session ends. */
    @Synchronized fun expireSessions() = sessions.clear()

    private fun seed(a: Account, v: Vehicle) {
        v.plans = listOf(CombinationPlanBean(
            id = 1, name = "一键备车", isDefault = 1, status = 1, duration = 10, latest = true,
            userId = a.userId.toString(), vin = v.vin,
            parameter = """[{"pcCode":"4-6-2-1-0","combinationPlanType":2,"combinationPlanObj":{"temp":"22"}},""" +
                """{"pcCode":"4-6-3-1-0","combinationPlanType":2}]""",
        ))
        v.key = newKey(a, v)
        a.vehicles += v
    }

    private fun newKey(a: Account, v: Vehicle) = BluetoothKey(
        licenseNo = v.plate, secretKey = hex(16), mobile = a.phone, keyStartTime = now(), userName = a.phone,
        isEnable = true, ownerMobile = a.phone, enable = true, tboxMac = v.bleMac, vin = v.vin, aesKey = hex(16),
        status = 3, deviceAddress = v.bleMac, isUseNewApi = v.functions.any { it.functionCode == "5-3-1-2-0" },
    )

    // ---- HTTP ----

    @Synchronized private fun handle(ex: HttpExchange) {
        try {
            val path = ex.requestURI.path.trimStart('/')
            if (path == PHOTOS) return send(ex, 200, parkPhotos, "application/zip")
            val body = ex.requestBody.readBytes().decodeToString()
            val reply = if (path == "api/recommend/app/widgets/contents") widgetContents(body) else {
                val data = formField(body, "data")?.let { json.parseToJsonElement(it).jsonObject } ?: JsonObject(emptyMap())
                route(path, data)
            }
            if (reply == null) send(ex, 404, "no such endpoint: $path".toByteArray(), "text/plain")
            else send(ex, if (reply.expired()) 401 else 200, reply.toString().toByteArray(), "application/json; charset=utf-8")
        } catch (e: Exception) {
            send(ex, 500, e.toString().toByteArray(), "text/plain")
        }
    }

    /** An ended session answers HTTP 401 with the expiry code in its body. */
    private fun JsonElement.expired() =
        ((this as? JsonObject)?.get("err_resp") as? JsonObject)?.get("code")?.toString()?.trim('"') == SESSION_EXPIRED

    private fun send(ex: HttpExchange, code: Int, bytes: ByteArray, type: String) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun formField(body: String, name: String): String? = body.split('&')
        .map { it.split('=', limit = 2).map { p -> URLDecoder.decode(p, Charsets.UTF_8) } }
        .firstOrNull { it[0] == name }?.getOrNull(1)

    private fun route(path: String, d: JsonObject): JsonElement? {
        if (path == "uais/1.1/graphicVerificationV2") return sendSmsCode(d)
        if (path == "uais/1.0/quickLoginByVcodeV2") return login(d)
        val s = sessions[d.s("token")] ?: return fail("登录信息已失效，请重新登录", SESSION_EXPIRED)
        return authed(path, s, d)
    }

    // ---- login ----

    private fun sendSmsCode(d: JsonObject): JsonElement {
        val phone = d.s("phone")
        if (phone == null || !phone.matches(Regex("1\\d{10}"))) return fail("手机号格式不正确")
        val code = (100000 + random.nextInt(900000)).toString()
        smsCodes[phone] = code
        printed[phone] = code
        // No text message is sent to the phone; the code only reaches the user through stdout and
        // lastSmsCode, unlike an SMS verification service, which delivers it to the handset.
        println("[cloud] SMS code for $phone: $code")
        return ok(JsonObject(emptyMap()))
    }

    private fun login(d: JsonObject): JsonElement {
        val phone = d.s("phone") ?: ""
        val code = d.s("vcode")
        if (code.isNullOrEmpty() || smsCodes[phone] != code) return fail("验证码错误")
        smsCodes.remove(phone)
        // A phone without an account passes the code but isn't registered (isDulp false).
        val a = accounts[phone] ?: return ok(enc(QuickLoginRes(loginResult = false, pass = true, isDulp = false)))
        val s = Session(a, hex(16), d.s("deviceId") ?: "")
        sessions[s.token] = s
        val user = LoginData(s.token, a.userId, phone.take(3) + "****" + phone.takeLast(4), "车主", null)
        return ok(enc(QuickLoginRes(loginResult = true, pass = true, isDulp = true, loginData = user)))
    }

    // ---- everything behind a token ----

    private fun authed(path: String, s: Session, d: JsonObject): JsonElement? {
        val a = s.account
        val v = d.s("vin")?.let { vin -> a.vehicles.find { it.vin == vin } ?: return fail("车辆未绑定: $vin") } ?: a.vehicles.first()
        controls[path]?.let { return command(s, v, d, it) }
        return when (path) {
            // The app keeps the swap token as its access token for every later call.
            "user/1.1/getOutSideServiceToken" -> { sessions[s.swapToken] = s; ok(enc(OutsideTokenRes(s.swapToken, a.userId))) }
            "user/1.0/registDeviceIdV2" -> { d.s("deviceId")?.let { s.deviceId = it }; ok(enc(RegisterDeviceRes(true))) }
            "user/4.4/findBoundVinList" -> ok(buildJsonObject {
                putJsonArray("bound_vin_list_roewe") {
                    a.vehicles.forEach { add(buildJsonObject { put("vin", it.vin); put("model", it.model); put("plate", it.plate) }) }
                }
            })
            "user/1.0/bluetoothAndDigitalKeys", "user/2.0/bluetoothAndDigitalKeys" -> ok(enc(BluetoothKeyData(a.vehicles.map { it.key })))
            "user/1.0/updateBluetoothKey" -> { v.key = newKey(a, v); ok(enc(BluetoothKeyData(listOf(v.key)))) }
            "user/1.0/getPinStatus" -> ok(enc(PinSwitchData(listOf(PinStatus(1, 1, a.userId, s.deviceId)))))
            "user/1.0/randomCodeWithToken" -> ok(enc(RandomCodeData(hex(8).also { s.rav = it })))
            "user/1.2/checkPINCode" -> checkPin(s, v, d)
            "vehicle/5.0/getFuncByVin" -> ok(enc(v.functions))
            "vp/1.2/getVehicleStatus" -> ok(enc(VehicleData(
                v.position.copy(update_time = v.updateTime, gps_time = v.updateTime),
                v.value.copy(charge_status = if (v.charging) 1 else 0),
                v.state.copy(light = now() < v.lightUntil),
                v.updateTime,
            )))
            "vp/1.2/requestVehicleStatus" -> { v.updateTime = now(); ok(null) }
            "vp/1.0/getControlStatus" -> {
                val c = d.s("command_id")?.toLongOrNull()?.let { commands[it] } ?: return fail("指令不存在")
                ok(enc(ControlStatusData(if (c.done) 1 else 0, if (c.done) "SUCCESS" else "PROCESSING", c.done)))
            }
            "vp/1.0/getParkPhotosUrl" -> ok(enc(ParkPhotosData(photosUrl(), timeText(v.parkPhotoTime))))
            "vp/1.0/getSentinelStatus" -> ok(enc(v.sentinel.copy(batteryLevel = (v.value.battery_pack_prc ?: 0) / 10)))
            "vp/1.0/getSentinelAlert" -> ok(enc(v.alerts.map { it.copy(fileUrl = photosUrl()) }))
            "vp/1.0/sentinelCtrlReq" -> {
                val on = d.s("sentinelStatus")?.toIntOrNull() ?: return fail("缺少 sentinelStatus")
                v.sentinel = v.sentinel.copy(sentinelStatus = on, monitorStatus = on)
                ok(null)
            }
            "charge/1.0/getChargeData" -> ok(enc(v.charge.copy(
                chargeStatus = if (v.charging) 1 else 0, batteryPackCurrent = if (v.charging) -16.0 else 0.0,
                batteryRemainingPercent = (v.value.battery_pack_prc ?: 0) / 10.0, vehicleElectricRange = v.value.driving_range,
                chargeRemainTime = 0, dischargeRemainTime = 0,
            )))
            "charge/1.0/requestChargeData" -> { v.charge = v.charge.copy(updateTime = now()); ok(null) }
            "charge/1.0/chargeControl" -> {
                // Each settable ChargeData field present in the request replaces the stored one.
                val merged = json.encodeToJsonElement(ChargeData.serializer(), v.charge).jsonObject + d.filterKeys { it in CHARGE_FIELDS }
                v.charge = json.decodeFromJsonElement(ChargeData.serializer(), JsonObject(merged)).copy(updateTime = now())
                ok(null)
            }
            "charge/1.0/heatBatteryPack" -> {
                val on = d.s("batteryPackHeatSwitch")?.toIntOrNull() ?: 1
                v.charge = v.charge.copy(batteryPackHeatSwitch = on, batteryPackHeatResp = on, updateTime = now())
                ok(null)
            }
            "facade/1.0/queryCombinationPlanV2" -> ok(enc(v.plans))
            else -> null
        }
    }

    /** The control password is NativeCrypto.pinEncryption(pin, model, random, userId, vin), as stubs/libmg computes it. */
    private fun checkPin(s: Session, v: Vehicle, d: JsonObject): JsonElement {
        val rav = s.rav.also { s.rav = null }
        val expected = rav?.let { hmacHex(v.model, "${s.account.pin}|$it|${s.account.userId}|${v.vin}") }
        if (expected == null || d.s("pin") != expected) {
            return fail("控车密码错误", data = enc(PinData(isRight = "false", errorCode = ERROR)))
        }
        val pv = hex(16).also { s.pvCodes += it }
        return ok(enc(PinData(isRight = "true", pvCode = pv)))
    }

    /** Accepts a command authorised by a PIN check; the car carries it out after [commandDelayMs]. */
    private fun command(s: Session, v: Vehicle, d: JsonObject, action: Vehicle.(JsonObject) -> Unit): JsonElement {
        if (d.s("auth_code") !in s.pvCodes) return fail("控车授权无效，请重新验证控车密码")
        val c = Command(nextCommandId++).also { commands[it.id] = it }
        scheduler!!.schedule({ synchronized(this) { v.action(d); v.updateTime = now(); c.done = true } }, commandDelayMs, TimeUnit.MILLISECONDS)
        return ok(enc(LockData(c.id)))
    }

    private val controls: Map<String, Vehicle.(JsonObject) -> Unit> = mapOf(
        "vp/1.1/requestLock" to { _ -> state = state.copy(lock = true) },
        "vp/1.1/requestUnlockVehicle" to { _ -> state = state.copy(lock = false) },
        "vp/1.1/requestUnlockBoot" to { _ -> state = state.copy(boot = true) },
        "vp/1.1/requestFindVehicle" to { d -> lightUntil = now() + 1000L * (d.s("time_length")?.toLongOrNull() ?: 30) },
        "vp/1.1/requestOpenWindow" to { _ -> windows(true) },
        "vp/1.1/requestCloseWindow" to { _ -> windows(false) },
        "vp/1.1/requestHeatedSeat" to { d -> heatedSeats[d.s("target") ?: "driver"] = d.s("level") ?: "high" },
        "vp/1.1/requestStopHeatedSeat" to { d -> val t = d.s("target"); if (t != null) heatedSeats.remove(t) else heatedSeats.clear() },
        "vp/1.1/requestTurnOnAc" to { d -> ac(this, "ac", d) },
        "vp/1.0/requestTurnOnAcV2" to { d -> ac(this, "ac", d) },
        "vp/1.0/requestTurnOnAcHeatingV2" to { d -> ac(this, "heat", d) },
        "vp/1.0/requestTurnOnAcRefrigerationV2" to { d -> ac(this, "cool", d) },
        "vp/1.0/requestBlowV2" to { d -> ac(this, "blow", d) },
        "vp/1.1/requestTurnOffAc" to { _ -> acUntil = 0 },
        "vp/1.0/requestTurnOffAcV2" to { _ -> acUntil = 0 },
        "vp/1.0/requestTurnOffAcHeatingV2" to { _ -> acUntil = 0 },
        "vp/1.0/requestTurnOffAcRefrigerationV2" to { _ -> acUntil = 0 },
        "vp/1.0/requestStopBlowV2" to { _ -> acUntil = 0 },
        "vp/1.0/requestTurnOnCombinationControl" to { d -> combination(this, d) },
        "vp/1.0/requestTurnOffCombinationControl" to { _ -> acUntil = 0; heatedSeats.clear(); ventedSeats.clear(); heatedSteer = 0 },
    )

    /** The AC runs control_time minutes (10 when not sent); the cabin reaches the target temperature. */
    private fun ac(v: Vehicle, mode: String, d: JsonObject) {
        v.acMode = mode
        d.s("target_temperature")?.toDoubleOrNull()?.let { v.acTemp = it.toInt() }
        v.acUntil = now() + 60_000L * (d.s("control_time")?.toLongOrNull() ?: 10)
        if (mode != "blow") v.value = v.value.copy(interior_temperature = v.acTemp.toDouble())
    }

    /** One-key preparation: combination_control_param is the JSON text of a CombinationControlParam. */
    private fun combination(v: Vehicle, d: JsonObject) {
        val p = json.decodeFromString(CombinationControlParam.serializer(), d.s("combination_control_param") ?: "{}")
        p.climate?.let { ac(v, "ac", JsonObject(mapOf("target_temperature" to JsonPrimitive(it.climateTargetTemp),
            "control_time" to JsonPrimitive(p.rvcControlTime)))) }
        p.heatedSeat?.let { seats(v.heatedSeats, it.heatedSeatDriver, it.heatedSeatPassenger, it.heatedSeatSecRowLSeat, it.heatedSeatSecRowRSeat) }
        p.ventedSeat?.let { seats(v.ventedSeats, it.ventedSeatDriver, it.ventedSeatPassenger, it.ventedSeatSecRowLSeat, it.ventedSeatSecRowRSeat) }
        p.heatedSteer?.let { v.heatedSteer = it.heatedSteering }
    }

    private fun seats(to: MutableMap<String, String>, vararg levels: Int) =
        listOf("driver", "passenger", "rear_left", "rear_right").zip(levels.toList()).forEach { (seat, level) ->
            if (level > 0) to[seat] = level.toString() else to.remove(seat)
        }

    private fun widgetContents(body: String): JsonElement {
        val req = json.decodeFromString(WidgetContentsRequest.serializer(), body)
        val v = vehicle
        val status = "${v.plate} ${if (v.state.lock) "已上锁" else "未上锁"} 续航${v.value.driving_range}km"
        val items = listOf(WidgetItem(1, v.model, "vehicle", status)).filter { req.ids.isEmpty() || it.id in req.ids }
        return enc(WidgetContentsResponse(0, items))
    }

    // ---- answers ----

    private fun ok(data: JsonElement?) = buildJsonObject {
        put("req_id", hex(8))
        if (data != null) put("data", data)
    }

    private fun fail(msg: String, code: String = ERROR, data: JsonElement? = null) = buildJsonObject {
        put("req_id", hex(8))
        putJsonObject("err_resp") { put("code", code); put("msg", msg) }
        if (data != null) put("data", data)
    }

    private fun photosUrl() = "http://127.0.0.1:$port/$PHOTOS"

    /** The park photos: a zip of cam_<F|R|LH|RH|LD>.jpg, drawn here once. */
    private val parkPhotos: ByteArray by lazy {
        System.setProperty("java.awt.headless", "true")
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            listOf("F" to 0x3A6EA5, "R" to 0x5A8F3C, "LH" to 0xA5683A, "RH" to 0x7A3AA5, "LD" to 0x444444).forEach { (cam, rgb) ->
                val img = BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB)
                img.createGraphics().apply {
                    color = Color(rgb); fillRect(0, 0, 64, 48)
                    color = Color.LIGHT_GRAY; fillRoundRect(12, 20, 40, 16, 8, 8)
                    dispose()
                }
                zip.putNextEntry(ZipEntry("cam_$cam.jpg"))
                ImageIO.write(img, "jpg", zip)
                zip.closeEntry()
            }
        }
        out.toByteArray()
    }

    companion object {
        /**
         * The seeded account's phone number, its control PIN, and its vehicle's VIN and model. The
         * model keys the PIN check, so the app's car model setting must hold the same text.
         */
        const val PHONE = "13800000000"
        const val PIN = "123456"
        const val VIN = "TSTEV000000000001"
        const val MODEL = "EV-1"
        /** err_resp codes: the real session expiry (net/dalvenor/SessionExpiredInterceptor.kt), and any other refusal. */
        const val SESSION_EXPIRED = "14101"
        const val ERROR = "10001"
        private const val PHOTOS = "files/park_photos.zip"
        private val CHARGE_FIELDS = setOf("chargeSwitch", "dischargeSwitch", "chargeTargetState", "dischargeTargetState",
            "chargeCurrent", "reserveSwitch", "startHour", "startMinute", "stopHour", "stopMinute")

        private val random = SecureRandom()
        private val json = Json { encodeDefaults = true; explicitNulls = false; ignoreUnknownKeys = true; isLenient = true }

        private fun now() = System.currentTimeMillis()
        private fun hex(bytes: Int) = ByteArray(bytes).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }
        private fun timeText(t: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(t))
        private fun JsonObject.s(key: String) = (this[key] as? JsonPrimitive)?.contentOrNull
        private inline fun <reified T> enc(value: T): JsonElement = json.encodeToJsonElement(value)

        private fun hmacHex(key: String, data: String): String = Mac.getInstance("HmacSHA256").run {
            init(SecretKeySpec(key.toByteArray().takeIf { it.isNotEmpty() } ?: ByteArray(1), "HmacSHA256"))
            doFinal(data.toByteArray()).joinToString("") { "%02x".format(it) }
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val port = CloudServer().start(args.firstOrNull()?.toInt() ?: 0)
            println("[cloud] vehicle cloud stand-in on http://127.0.0.1:$port/ (account $PHONE, PIN $PIN, VIN $VIN)")
        }
    }
}
