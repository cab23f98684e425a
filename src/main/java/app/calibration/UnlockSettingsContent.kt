package app.calibration

import S.B2_2
import S.C2_2
import S.I1_2
import S.M0_2
import S.z2_2

import android.content.Context
import android.nfc.NfcAdapter
import android.os.Build

import com.my.mg.data.MainUiState
import com.my.mg.feature.auth.ui.IndexedToggleCallback

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import actions.IndexedAction
import dialogs.StateDialogAction
import app.mqtt.MqttConnectionState
import mqttsettings.MqttSettings
import nfc.CardBindAction
import notification.ContextToggleCallback
import options.SettingsOptionsContent
import permission.PermissionStatus
import app.sync.ConfigRepository
import sections.SettingsSections
import widgets.SettingSwitches

class UnlockSettingsContent(@JvmField val onUpdateClick: (() -> Unit)?,
                            @JvmField val uiState: MainUiState,
                            @JvmField val onSettingChanged: (Any?) -> Unit,
                            @JvmField val context: Context,
                            @JvmField val bluetoothState: ConfigRepository,
                            @JvmField val scaffoldState: s4.G_2,
                            @JvmField val permissionStatus: PermissionState,
                            @JvmField val onNavigateBack: () -> Unit,
                            @JvmField val scanLauncher: W.e0_2<*>,
                            @JvmField val cardBound: Boolean,
                            @JvmField val onCardBindChanged: (Any?) -> Unit,
                            @JvmField val addressLauncher: W.e0_2<*>,
                            @JvmField val addressState: W.e0_2<*>) : (Any?, Any?) -> Any? {
   @Suppress("UNCHECKED_CAST")
   override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
      val composer = composerArg as W.r_2
      val changed = (changedArg as Number).toInt()
      val alignStart = i0.b_2.m
      val alignCenterVertically = i0.b_2.k
      val emptyValue = W.n_2.a
      // When the low two bits of changed equal 2 and composer.D() is true, the body is skipped
      // entirely and only composer.R() runs. Everything below runs only when that shortcut is not
      // taken.
      if ((changed and 3) == 2 && composer.D()) {
         composer.R()
      } else {
         // This key is closed by the composer.q(false) after the Bluetooth-key block. It must stay
         // paired even when onUpdateClick is null and the block is skipped.
         composer.Y(-1358792586)
         val modifier = i0.n_2.a
         if (this.onUpdateClick != null) {
            val nextUpdateTime: Long = this.uiState.bluetoothKeyExpirationTime
            // A non-positive expiration time is never formatted as a date. It shows the
            // unconfigured label, so the epoch is never rendered as a real time.
            val nextUpdateText: String =
               if (nextUpdateTime > 0L) SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                  .format(Date(nextUpdateTime))
               else
                  "未配置"
            // The key only counts as effective while its expiration time is positive and still in
            // the future. A zero or negative time always means "not effective", whatever the clock
            // says.
            val isEffective: Boolean = nextUpdateTime > 0L && System.currentTimeMillis() < nextUpdateTime
            val isUpdating: Boolean = this.uiState.isBluetoothKeyUpdating
            val fullWidth = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
            val horizontalPadding = 16f
            val rowModifier = androidx.compose.foundation.layout.a_2.k(fullWidth, horizontalPadding, 12f)
            val rowPolicy = A.g0_2.a(A.o_2.f, alignCenterVertically, composer, 54)
            val rowKeyHash = composer.P
            val rowLocalMap = composer.m()
            val rowMaterialized = i0.a_2.c(composer, rowModifier)
            val nodeConstructor = H0.i_2.b
            composer.c0()
            if (composer.O) {
               composer.l(nodeConstructor)
            } else {
               composer.l0()
            }

            val setMeasurePolicy = H0.i_2.e
            W.s_2.a0(composer, setMeasurePolicy, rowPolicy)
            val setLocalMap = H0.i_2.d
            W.s_2.a0(composer, setLocalMap, rowLocalMap)
            val setKeyHash = H0.i_2.f
            // The key hash is written only on first insertion or when the stored value differs.
            // This avoids rewriting it on every pass. The same pattern repeats for every nested
            // layout below.
            if (composer.O || composer.M() != rowKeyHash) {
               c3.a_2.w(rowKeyHash, composer, rowKeyHash, setKeyHash)
            }

            val setModifier = H0.i_2.c
            W.s_2.a0(composer, setModifier, rowMaterialized)
            val textColumnModifier = A.j0_2.a(1.0f)
            val textColumnPolicy = A.E_2.a(A.o_2.c, alignStart, composer, 0)
            val textColumnKeyHash = composer.P
            val textColumnLocalMap = composer.m()
            val textColumnMaterialized = i0.a_2.c(composer, textColumnModifier)
            composer.c0()
            if (composer.O) {
               composer.l(nodeConstructor)
            } else {
               composer.l0()
            }

            W.s_2.a0(composer, setMeasurePolicy, textColumnPolicy)
            W.s_2.a0(composer, setLocalMap, textColumnLocalMap)
            if (composer.O || composer.M() != textColumnKeyHash) {
               c3.a_2.w(textColumnKeyHash, composer, textColumnKeyHash, setKeyHash)
            }

            W.s_2.a0(composer, setModifier, textColumnMaterialized)
            val titleFontSize = V4.l.y(15)
            val colorSchemeLocal = S.P.a
            z2_2.b(
               "蓝牙钥匙",
               null,
               (composer.k(colorSchemeLocal) as S.M_2).q,
               titleFontSize,
               null,
               null,
               0L,
               null,
               0L,
               0,
               false,
               0,
               0,
               null,
               composer,
               3078,
               0,
               131058
            )
            // The branch order matters. An update running on a key that is not effective reads as
            // an extension, an update on a valid key reads as an update, and only with no update
            // running does the text fall back to the valid-until or expired wording. An
            // unconfigured key (time 0) therefore shows as expired with the unconfigured label in
            // brackets.
            val statusText: String = if (isUpdating && !isEffective) {
               "延期中，请稍候…"
            } else if (isUpdating) {
               "更新中，请稍候…"
            } else if (isEffective) {
               "有效至 " + nextUpdateText
            } else {
               "已过期 (" + nextUpdateText + ")"
            }
            val statusFontSize = V4.l.y(12)
            val statusColor: Long
            // Each branch opens its own composer.Y key and closes it with composer.q(false), so
            // every path stays balanced. In the last branch the group is closed before the literal
            // color is built, because that color does not read from the composer.
            if (isUpdating) {
               composer.Y(568323997)
               statusColor = (composer.k(colorSchemeLocal) as S.M_2).a
               composer.q(false)
            } else if (isEffective) {
               composer.Y(568326342)
               statusColor = (composer.k(colorSchemeLocal) as S.M_2).s
               composer.q(false)
            } else {
               composer.Y(568328039)
               composer.q(false)
               statusColor = p0.M_2.d(4293212469L)
            }

            z2_2.b(
               statusText,
               androidx.compose.foundation.layout.a_2.n(modifier, 0.0f, 2f, 0.0f, 0.0f, 13),
               statusColor,
               statusFontSize,
               null,
               null,
               0L,
               null,
               0L,
               0,
               false,
               0,
               0,
               null,
               composer,
               3120,
               0,
               131056
            )
            composer.q(true)
            // While an update is running, a progress indicator replaces the update button. The
            // user therefore cannot fire onUpdateClick twice during one update.
            if (isUpdating) {
               composer.Y(820526986)
               I1_2.a(
                  androidx.compose.foundation.layout.d_2.j(modifier, 28f),
                  (composer.k(colorSchemeLocal) as S.M_2).a,
                  2.5f,
                  0L,
                  0,
                  composer,
                  390,
                  24
               )
               composer.q(false)
            } else {
               composer.Y(820789339)
               android.support.v4.media.session.a_2.d(
                  "更新",
                  this.onUpdateClick!!,
                  null,
                  false,
                  !isEffective,
                  false,
                  36,
                  18,
                  composer,
                  14155782,
                  300
               )
               composer.q(false)
            }

            composer.q(true)
            val dividerColor = p0.v_2.b(0.5f, (composer.k(colorSchemeLocal) as S.M_2).r)
            M0_2.d(
               androidx.compose.foundation.layout.a_2.l(modifier, horizontalPadding, 0.0f, 2),
               0.0f,
               dividerColor,
               composer,
               6,
               2
            )
         }

         composer.q(false)
         val autoRefresh: Boolean = this.uiState.isAutoRefresh
         composer.Y(-1358713751)
         // Each callback is cached in the composer slot and rebuilt only when onSettingChanged
         // changes or the slot is still empty. Rows therefore keep the same lambda instance across
         // passes. The integer passed to each callback class selects which setting it reports, so
         // two rows must not share a class and index pair.
         val changedInstance2: Boolean = composer.f(this.onSettingChanged)
         var autoRefreshCallback = composer.M()
         if (changedInstance2 || autoRefreshCallback === emptyValue) {
            autoRefreshCallback = IndexedToggleCallback(1, this.onSettingChanged)
            composer.i0(autoRefreshCallback)
         }

         val autoRefreshChange = autoRefreshCallback as (Any?) -> Unit
         composer.q(false)
         SettingSwitches.settingSwitchRow(
            "同步车机数据",
            autoRefresh,
            "手动刷新时获取最新数据",
            autoRefreshChange,
            composer,
            390
         )
         val lockWindow: Boolean = this.uiState.isLockWindow
         composer.Y(-1358708824)
         val changedInstance3: Boolean = composer.f(this.onSettingChanged)
         var lockWindowCallback = composer.M()
         if (changedInstance3 || lockWindowCallback === emptyValue) {
            lockWindowCallback = SettingToggleCallback(2, this.onSettingChanged)
            composer.i0(lockWindowCallback)
         }

         val lockWindowChange = lockWindowCallback as (Any?) -> Unit
         composer.q(false)
         SettingSwitches.settingSwitchRow(
            "锁车自动关窗",
            lockWindow,
            "需原车支持远程关窗",
            lockWindowChange,
            composer,
            390
         )
         val appHidden: Boolean = this.uiState.isAppHidden
         composer.Y(-1358703897)
         val changedInstance4: Boolean = composer.f(this.onSettingChanged)
         var appHiddenCallback = composer.M()
         if (changedInstance4 || appHiddenCallback === emptyValue) {
            appHiddenCallback = IndexedToggleCallback(2, this.onSettingChanged)
            composer.i0(appHiddenCallback)
         }

         val appHiddenChange = appHiddenCallback as (Any?) -> Unit
         composer.q(false)
         SettingSwitches.settingSwitchRow(
            "隐藏后台",
            appHidden,
            "从最近任务列表中隐藏本应用",
            appHiddenChange,
            composer,
            390
         )
         val digitalKeyEnabled: Boolean = this.uiState.isDigitalKeyEnabled
         composer.Y(-1358697093)
         val changedInstance5: Boolean = composer.f(this.onSettingChanged)
         var digitalKeyCallback = composer.M()
         if (changedInstance5 || digitalKeyCallback === emptyValue) {
            digitalKeyCallback = SettingSwitchCallback(2, this.onSettingChanged)
            composer.i0(digitalKeyCallback)
         }

         val digitalKeyChange = digitalKeyCallback as (Any?) -> Unit
         composer.q(false)
         SettingSwitches.settingSwitchRow(
            "数字钥匙",
            digitalKeyEnabled,
            "前台服务总开关，统一承载下方子功能",
            digitalKeyChange,
            composer,
            390
         )
         // Every sub-feature row below, including MQTT, notifications, service settings and
         // parking alerts, only renders while the digital key is enabled.
         if (this.uiState.isDigitalKeyEnabled) {
            val cardModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
            val itemSpacing = 8f
            val paddedCardModifier = androidx.compose.foundation.layout.a_2.k(cardModifier, 12f, itemSpacing)
            val columnArrangement = A.o_2.c
            val outerPolicy = A.E_2.a(columnArrangement, alignStart, composer, 0)
            val outerKeyHash = composer.P
            val outerLocalMap = composer.m()
            val outerMaterialized = i0.a_2.c(composer, paddedCardModifier)
            val nodeConstructor = H0.i_2.b
            composer.c0()
            if (composer.O) {
               composer.l(nodeConstructor)
            } else {
               composer.l0()
            }

            val setMeasurePolicy = H0.i_2.e
            W.s_2.a0(composer, setMeasurePolicy, outerPolicy)
            val setLocalMap = H0.i_2.d
            W.s_2.a0(composer, setLocalMap, outerLocalMap)
            val setKeyHash = H0.i_2.f
            if (composer.O || composer.M() != outerKeyHash) {
               c3.a_2.w(outerKeyHash, composer, outerKeyHash, setKeyHash)
            }

            val setModifier = H0.i_2.c
            W.s_2.a0(composer, setModifier, outerMaterialized)
            val innerModifier = androidx.compose.foundation.layout.a_2.l(
               androidx.compose.foundation.layout.a_2.k(
                  androidx.compose.foundation.layout.d_2.e(modifier, 1.0f), itemSpacing, 6f
               ),
               0.0f,
               4f,
               1
            )
            val innerPolicy = A.E_2.a(columnArrangement, alignStart, composer, 0)
            val innerKeyHash = composer.P
            val innerLocalMap = composer.m()
            val innerMaterialized = i0.a_2.c(composer, innerModifier)
            composer.c0()
            if (composer.O) {
               composer.l(nodeConstructor)
            } else {
               composer.l0()
            }

            W.s_2.a0(composer, setMeasurePolicy, innerPolicy)
            W.s_2.a0(composer, setLocalMap, innerLocalMap)
            if (composer.O || composer.M() != innerKeyHash) {
               c3.a_2.w(innerKeyHash, composer, innerKeyHash, setKeyHash)
            }

            W.s_2.a0(composer, setModifier, innerMaterialized)
            // getDefaultAdapter returns null on devices without NFC. isNfcAvailable captures that
            // case, so later code must check it before touching nfcAdapter.
            val nfcAdapter = NfcAdapter.getDefaultAdapter(this.context)
            val isNfcAvailable: Boolean = nfcAdapter != null
            val autoProximityUnlock: Boolean = this.uiState.isAutoProximityUnlock
            composer.Y(568408404)
            val changedInstance1: Boolean = composer.f(this.onSettingChanged)
            var proximityCallback = composer.M()
            if (changedInstance1 || proximityCallback === emptyValue) {
               proximityCallback = SettingToggleCallback(3, this.onSettingChanged)
               composer.i0(proximityCallback)
            }

            val proximityChange = proximityCallback as (Any?) -> Unit
            composer.q(false)
            SettingSwitches.settingSwitchRow(
               "自动无感解锁",
               autoProximityUnlock,
               "根据蓝牙信号与阈值自动靠近解锁/离开落锁",
               proximityChange,
               composer,
               390
            )
            composer.Y(568420454)
            // Sub-option cards are shown only while their parent toggle is on. The surrounding
            // composer.Y and q pair is emitted either way to keep the structure stable.
            if (this.uiState.isAutoProximityUnlock) {
               SettingsSections.subSettingsCard(
                  e0.b_2.c(
                     -776931439,
                     ProximityUnlockOptions(this.uiState, this.onSettingChanged, this.scanLauncher),
                     composer
                  ),
                  composer,
                  6
               )
            }

            composer.q(false)
            val nfcUnlockEnabled: Boolean = this.uiState.isNfcUnlockEnabled
            composer.Y(568475156)
            // The NFC callback also depends on availability, context and the adapter. Any change
            // to those rebuilds it, not only a change to onSettingChanged.
            val nfcCallbackChanged: Boolean = composer.g(isNfcAvailable) or composer.h(this.context) or
               composer.h(nfcAdapter) or composer.f(this.onSettingChanged)
            var nfcCallback = composer.M()
            if (nfcCallbackChanged || nfcCallback === emptyValue) {
               nfcCallback = NfcToggleCallback(isNfcAvailable, this.context, nfcAdapter, this.onSettingChanged)
               composer.i0(nfcCallback)
            }

            val nfcChange = nfcCallback as (Any?) -> Unit
            composer.q(false)
            SettingSwitches.settingSwitchRow(
               "NFC解锁",
               nfcUnlockEnabled,
               "触碰NFC卡片切换锁车/解锁",
               nfcChange,
               composer,
               390
            )
            composer.Y(568510904)
            if (this.uiState.isNfcUnlockEnabled) {
               val nfcModifier = androidx.compose.foundation.layout.d_2.e(modifier, 1.0f)
               val nfcPadding = 16f
               val paddedNfcModifier = androidx.compose.foundation.layout.a_2.k(nfcModifier, nfcPadding, itemSpacing)
               val nfcPolicy = A.E_2.a(columnArrangement, alignStart, composer, 0)
               val nfcKeyHash = composer.P
               val nfcLocalMap = composer.m()
               val nfcMaterialized = i0.a_2.c(composer, paddedNfcModifier)
               composer.c0()
               if (composer.O) {
                  composer.l(nodeConstructor)
               } else {
                  composer.l0()
               }

               W.s_2.a0(composer, setMeasurePolicy, nfcPolicy)
               W.s_2.a0(composer, setLocalMap, nfcLocalMap)
               if (composer.O || composer.M() != nfcKeyHash) {
                  c3.a_2.w(nfcKeyHash, composer, nfcKeyHash, setKeyHash)
               }

               W.s_2.a0(composer, setModifier, nfcMaterialized)
               val nfcCardText: String
               // An empty UID means no card is bound, and the label shows the unbound text instead
               // of a masked id.
               if (this.uiState.nfcCardUid.length > 0) {
                  val nfcCardUid: String = this.uiState.nfcCardUid
                  // Only the last four characters of the card id are shown
                  val uidLength: Int = nfcCardUid.length
                  // For a UID shorter than four characters the whole UID is kept. For example,
                  // "AB" stays "AB" and "12345678" becomes "5678", so substring never gets a
                  // negative start.
                  val uidSuffix: String = nfcCardUid.substring(uidLength - (if (4 > uidLength) uidLength else 4))
                  nfcCardText = "卡片ID: ****" + uidSuffix
               } else {
                  nfcCardText = "未绑定"
               }

               val typographyLocal = C2_2.a
               val cardTextStyle = (composer.k(typographyLocal) as B2_2).k
               val colorSchemeLocal = S.P.a
               z2_2.b(
                  nfcCardText,
                  null,
                  (composer.k(colorSchemeLocal) as S.M_2).s,
                  0L,
                  null,
                  null,
                  0L,
                  null,
                  0L,
                  0,
                  false,
                  0,
                  0,
                  cardTextStyle,
                  composer,
                  0,
                  0,
                  65530
               )
               A.d_2.b(composer, androidx.compose.foundation.layout.d_2.g(modifier, itemSpacing))
               val cardBound: Boolean = this.cardBound
               val onCardBindChanged = this.onCardBindChanged
               // cardBound switches between the waiting state and the bind state. While binding, a
               // hint and a cancel button are shown. Otherwise a bind or replace button is shown.
               if (cardBound) {
                  composer.Y(-136939442)
                  val progressRowPolicy = A.g0_2.a(A.o_2.g(itemSpacing), alignCenterVertically, composer, 54)
                  val progressRowKeyHash = composer.P
                  val progressRowLocalMap = composer.m()
                  val progressRowMaterialized = i0.a_2.c(composer, modifier)
                  composer.c0()
                  if (composer.O) {
                     composer.l(nodeConstructor)
                  } else {
                     composer.l0()
                  }

                  W.s_2.a0(composer, setMeasurePolicy, progressRowPolicy)
                  W.s_2.a0(composer, setLocalMap, progressRowLocalMap)
                  if (composer.O || composer.M() != progressRowKeyHash) {
                     c3.a_2.w(progressRowKeyHash, composer, progressRowKeyHash, setKeyHash)
                  }

                  W.s_2.a0(composer, setModifier, progressRowMaterialized)
                  I1_2.a(
                     androidx.compose.foundation.layout.d_2.j(modifier, nfcPadding),
                     0L,
                     2f,
                     0L,
                     0,
                     composer,
                     390,
                     26
                  )
                  val hintTextStyle = (composer.k(typographyLocal) as B2_2).k
                  z2_2.b(
                     "请将NFC卡片贴近手机背面",
                     null,
                     (composer.k(colorSchemeLocal) as S.M_2).a,
                     0L,
                     null,
                     null,
                     0L,
                     null,
                     0L,
                     0,
                     false,
                     0,
                     0,
                     hintTextStyle,
                     composer,
                     6,
                     0,
                     65530
                  )
                  composer.q(true)
                  A.d_2.b(composer, androidx.compose.foundation.layout.d_2.g(modifier, itemSpacing))
                  composer.Y(1519636114)
                  val cancelChanged: Boolean = composer.f(onCardBindChanged)
                  var cancelAction = composer.M()
                  if (cancelChanged || cancelAction === emptyValue) {
                     cancelAction = IndexedAction(13, onCardBindChanged)
                     composer.i0(cancelAction)
                  }

                  val cancelClick = cancelAction as () -> Unit
                  composer.q(false)
                  android.support.v4.media.session.a_2.d(
                     "取消绑定",
                     cancelClick,
                     androidx.compose.foundation.layout.d_2.e(modifier, 1.0f),
                     false,
                     false,
                     false,
                     42,
                     21,
                     composer,
                     14180742,
                     296
                  )
                  composer.q(false)
               } else {
                  composer.Y(-135592988)
                  // When a UID is already stored, the button offers to replace the card instead of
                  // binding a new one.
                  val bindButtonText: String = if (this.uiState.nfcCardUid.length > 0) "更换卡片" else "绑定卡片"
                  composer.Y(1519653553)
                  val bindChanged: Boolean = composer.f(onCardBindChanged)
                  var bindAction = composer.M()
                  if (bindChanged || bindAction === emptyValue) {
                     bindAction = CardBindAction(1, onCardBindChanged)
                     composer.i0(bindAction)
                  }

                  val bindClick = bindAction as () -> Unit
                  composer.q(false)
                  android.support.v4.media.session.a_2.d(
                     bindButtonText,
                     bindClick,
                     androidx.compose.foundation.layout.d_2.e(modifier, 1.0f),
                     isNfcAvailable && nfcAdapter.isEnabled,
                     true,
                     false,
                     42,
                     21,
                     composer,
                     14180736,
                     288
                  )
                  composer.q(false)
               }

               A.d_2.b(composer, androidx.compose.foundation.layout.d_2.g(modifier, itemSpacing))
               composer.Y(1519672093)
               // The address action depends only on uiState, so it is rebuilt when uiState changes
               // even though it also captures the two launchers.
               val addressChanged: Boolean = composer.h(this.uiState)
               var addressAction = composer.M()
               if (addressChanged || addressAction === emptyValue) {
                  addressAction = StateDialogAction(this.uiState, this.addressLauncher, this.addressState, 2)
                  composer.i0(addressAction)
               }

               val addressClick = addressAction as () -> Unit
               composer.q(false)
               android.support.v4.media.session.a_2.d(
                  "录入卡片地址",
                  addressClick,
                  androidx.compose.foundation.layout.d_2.e(modifier, 1.0f),
                  false,
                  false,
                  false,
                  42,
                  21,
                  composer,
                  14180742,
                  296
               )
               composer.q(true)
            }

            composer.q(false)
            val shakeUnlockEnabled: Boolean = this.uiState.isShakeUnlockEnabled
            composer.Y(568624590)
            val shakeChanged: Boolean = composer.f(this.onSettingChanged)
            var shakeCallback = composer.M()
            if (shakeChanged || shakeCallback === emptyValue) {
               shakeCallback = SettingToggleCallback(0, this.onSettingChanged)
               composer.i0(shakeCallback)
            }

            val shakeChange = shakeCallback as (Any?) -> Unit
            composer.q(false)
            SettingSwitches.settingSwitchRow(
               "摇一摇解锁",
               shakeUnlockEnabled,
               "摇晃手机切换锁车/解锁",
               shakeChange,
               composer,
               390
            )
            composer.Y(568630883)
            if (this.uiState.isShakeUnlockEnabled) {
               SettingsSections.subSettingsCard(
                  e0.b_2.c(
                     -1413118567,
                     SettingsOptionsContent(this.uiState, 4, this.onSettingChanged),
                     composer
                  ),
                  composer,
                  6
               )
            }

            composer.q(false)
            // These two closing calls end the inner and outer columns opened for the digital-key
            // card. They must stay after the shake section and before the MQTT section.
            composer.q(true)
            composer.q(true)
            val mqttEnabled: Boolean = this.uiState.isMqttEnabled
            val mqttPrivateKey: String = this.uiState.mqttPrivateKey
            val mqttConnectionState: MqttConnectionState = this.uiState.mqttConnectionState
            composer.Y(-1358372135)
            val changedInstance6: Boolean = composer.f(this.onSettingChanged)
            var mqttToggleCallback = composer.M()
            if (changedInstance6 || mqttToggleCallback === emptyValue) {
               mqttToggleCallback = SettingToggleCallback(1, this.onSettingChanged)
               composer.i0(mqttToggleCallback)
            }

            val mqttToggleChange = mqttToggleCallback as (Any?) -> Unit
            composer.q(false)
            composer.Y(-1358368686)
            val changedInstance7: Boolean = composer.f(this.onSettingChanged)
            var mqttKeyCallback = composer.M()
            if (changedInstance7 || mqttKeyCallback === emptyValue) {
               mqttKeyCallback = SettingSwitchCallback(0, this.onSettingChanged)
               composer.i0(mqttKeyCallback)
            }

            val mqttKeyChange = mqttKeyCallback as (Any?) -> Unit
            composer.q(false)
            MqttSettings.mqttSettingsSection(
               mqttEnabled, mqttPrivateKey, mqttConnectionState, mqttToggleChange, mqttKeyChange, composer, 0
            )
            val dynamicIslandEnabled: Boolean = this.uiState.isDynamicIslandEnabled
            composer.Y(-1358362866)
            // The notification callback captures uiState and context as well, so a change to any
            // of the three rebuilds it.
            val changedInstance8: Boolean = composer.h(this.uiState) or composer.h(this.context) or
               composer.f(this.onSettingChanged)
            var dynamicIslandCallback = composer.M()
            if (changedInstance8 || dynamicIslandCallback === emptyValue) {
               dynamicIslandCallback = ContextToggleCallback(this.uiState, this.context, this.onSettingChanged, 1)
               composer.i0(dynamicIslandCallback)
            }

            val dynamicIslandChange = dynamicIslandCallback as (Any?) -> Unit
            composer.q(false)
            SettingSwitches.settingSwitchRow(
               "灵动岛通知",
               dynamicIslandEnabled,
               "显示服务状态与操作结果通知",
               dynamicIslandChange,
               composer,
               390
            )
            composer.Y(-1358348384)
            if (this.uiState.isDynamicIslandEnabled) {
               SettingsSections.subSettingsCard(
                  e0.b_2.c(
                     -203543299,
                     DynamicIslandOptions(this.uiState, this.context, this.onSettingChanged),
                     composer
                  ),
                  composer,
                  6
               )
            }

            composer.q(false)
            val permissions: PermissionState = this.permissionStatus
            val backgroundServiceGranted: Boolean = permissions.backgroundServiceGranted
            val batteryOptimizationIgnored: Boolean = permissions.batteryOptimizationIgnored
            val autoStartGranted: Boolean = permissions.autoStartGranted
            composer.Y(-1358287273)
            val navigateBack = this.onNavigateBack
            val navigateChanged: Boolean = composer.f(navigateBack)
            var navigateAction = composer.M()
            if (navigateChanged || navigateAction === emptyValue) {
               // The back action is cached on onNavigateBack alone and is rebuilt only when that
               // function changes.
               navigateAction = NavigateAction(navigateBack, 0)
               composer.i0(navigateAction)
            }

            val navigateClick = navigateAction as () -> Unit
            composer.q(false)
            SettingsSections.serviceSettingsSection(
               this.uiState,
               this.context,
               this.bluetoothState,
               this.scaffoldState,
               backgroundServiceGranted,
               batteryOptimizationIgnored,
               autoStartGranted,
               this.onSettingChanged,
               navigateClick,
               composer,
               0
            )
            // Vendor-specific permissions are only required on Xiaomi, Redmi and POCO devices
            val manufacturer = Build.MANUFACTURER
            // The manufacturer is matched ignoring case against each brand name. Any other brand
            // makes both vendor checks pass automatically.
            val isXiaomi: Boolean = p4.s_2.H(manufacturer, "Xiaomi", true)
               || p4.s_2.H(manufacturer, "Redmi", true)
               || p4.s_2.H(manufacturer, "POCO", true)
            // On other devices the vendor permissions count as satisfied, so they never add to the
            // missing count.
            val vendorPermissionOk: Boolean = !(isXiaomi && permissions.vendorPermissionStatus != PermissionStatus.GRANTED)
            val vendorExtraPermissionOk: Boolean =
               !(isXiaomi && permissions.vendorExtraPermissionStatus != PermissionStatus.GRANTED)
            val missingPermissionCount: Int
            // Missing permissions are only counted while parking alerts are on. With alerts off
            // the count is 0, and the subtitle falls through to the descriptive text.
            if (this.uiState.isParkingAlertEnabled) {
               val permissionList = U3.n_2.U(
                  arrayOf(
                     permissions.smsPermissionGranted,
                     permissions.notificationListenerGranted,
                     permissions.postNotificationGranted,
                     vendorPermissionOk,
                     vendorExtraPermissionOk
                  )
               )
               // Each false entry counts as one missing permission. For example, SMS granted,
               // listener missing, post-notification granted and both vendor checks failing on a
               // Xiaomi device gives 3.
               missingPermissionCount = permissionList.count { !(it as Boolean) }
            } else {
               missingPermissionCount = 0
            }

            val parkingAlertEnabled: Boolean = this.uiState.isParkingAlertEnabled
            // A missing-permission warning takes priority over the enabled message.
            val parkingSubtitle: String = if (missingPermissionCount > 0) {
               "还有" + missingPermissionCount + "项必要权限未授权"
            } else if (this.uiState.isParkingAlertEnabled) {
               "违停通知监听已开启"
            } else {
               "监听短信或通知，进行违停预警"
            }

            composer.Y(-1358238147)
            val changedInstance9: Boolean = composer.f(this.onSettingChanged)
            var parkingCallback = composer.M()
            if (changedInstance9 || parkingCallback === emptyValue) {
               parkingCallback = SettingSwitchCallback(1, this.onSettingChanged)
               composer.i0(parkingCallback)
            }

            val parkingChange = parkingCallback as (Any?) -> Unit
            composer.q(false)
            SettingSwitches.settingSwitchRow(
               "违停预警",
               parkingAlertEnabled,
               parkingSubtitle,
               parkingChange,
               composer,
               6
            )
            if (this.uiState.isParkingAlertEnabled) {
               SettingsSections.subSettingsCard(
                  e0.b_2.c(
                     -653654938,
                     ParkingAlertOptions(
                        this.permissionStatus,
                        this.context,
                        isXiaomi,
                        vendorPermissionOk,
                        vendorExtraPermissionOk,
                        this.uiState,
                        this.onSettingChanged
                     ),
                     composer
                  ),
                  composer,
                  6
               )
            }
         }
      }
      return Unit
   }
}
