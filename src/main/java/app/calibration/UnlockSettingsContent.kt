/*
 * Builds the unlock-settings screen as a function object that takes a Composer and a change mask,
 * and emits layout nodes and setting rows straight through the Composer API. The constructor
 * captures the screen state, callbacks, context and launchers, and invoke reads them on every run.
 * Control runs top to bottom. It emits an optional Bluetooth-key status row and four switch rows.
 * Then, only while the digital key is on, it emits a card with proximity, NFC and shake unlock,
 * followed by the MQTT, notification, service and parking-alert sections. Every start call on the
 * Composer must keep its order and be closed by its end call, because the Composer matches
 * remembered slots by position and key.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class, ExperimentalComposeUiApi::class)

package app.calibration


import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnMeasurePolicy
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.RowMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.common.PillButtons
import app.ui.lambda.ComposableLambdaFactory
import app.ui.widgets.Material
import kotlinx.coroutines.CoroutineScope
import android.nfc.NfcAdapter
import android.os.Build

import com.my.mg.data.MainUiState
import com.my.mg.feature.auth.ui.IndexedToggleCallback

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import actions.IndexedAction
import app.logs.ui.ActionRunner as StateDialogAction
import app.mqtt.MqttConnectionState
import mqttsettings.MqttSettings
import nfc.CardBindAction
import notification.ContextToggleCallback
import options.SettingsOptionsContent
import permission.PermissionStatus
import app.sync.ConfigRepository
import sections.SettingsSections
import widgets.SettingSwitches

/**
 * Exposes every input as a public field and implements a two-argument function, so a caller
 * invokes it with a Composer and a change mask. scanLauncher, addressLauncher, addressState,
 * bluetoothState and scaffoldState are never read here. They are only passed on to option,
 * dialog-action or section objects.
 */
class UnlockSettingsContent(@JvmField val onUpdateClick: (() -> Unit)?,
                            @JvmField val uiState: MainUiState,
                            @JvmField val onSettingChanged: (Any?) -> Unit,
                            @JvmField val context: Context,
                            @JvmField val bluetoothState: ConfigRepository,
                            @JvmField val scaffoldState: CoroutineScope,
                            @JvmField val permissionStatus: PermissionState,
                            @JvmField val onNavigateBack: () -> Unit,
                            @JvmField val scanLauncher: MutableState<*>,
                            @JvmField val cardBound: Boolean,
                            @JvmField val onCardBindChanged: (Any?) -> Unit,
                            @JvmField val addressLauncher: MutableState<*>,
                            @JvmField val addressState: MutableState<*>) : (Any?, Any?) -> Any? {
   /**
    * Casts its two arguments, then either skips the whole group or emits the full tree again. Both
    * paths return Unit.
    */
   @Suppress("UNCHECKED_CAST")
   override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
      // A first argument that is not a Composer, or a second that is not a Number, makes these
      // casts throw ClassCastException before anything is emitted.
      val composer = composerArg as Composer
      val changed = (changedArg as Number).toInt()
      val alignStart = Alignment.Start
      val alignCenterVertically = Alignment.CenterVertically
      // Composer.Empty is the sentinel that rememberedValue returns for a slot that has never been
      // written. Each remember block below compares against it with === to detect first
      // composition.
      val emptyValue = Composer.Empty
      // When the low two bits of changed equal 2 and composer.skipping is true, the body is skipped
      // entirely and only composer.skipToGroupEnd() runs. Everything below runs only when that shortcut is not
      // taken.
      if ((changed and 3) == 2 && composer.skipping) {
         composer.skipToGroupEnd()
      } else {
         // This key is closed by the composer.endReplaceGroup() after the Bluetooth-key block. It must stay
         // paired even when onUpdateClick is null and the block is skipped.
         composer.startReplaceGroup(-1358792586)
         // The empty Modifier that every later modifier chain starts from, so chains built from it
         // carry no styling from earlier rows.
         val modifier = Modifier
         if (this.onUpdateClick != null) {
            // An expiration of zero or less counts as unconfigured. The date text becomes "未配置"
            // and isEffective is false, so a non-updating key with expiration 0 shows "已过期 (未配置)".
            val nextUpdateTime: Long = this.uiState.bluetoothKeyExpirationTime
            val nextUpdateText: String =
               if (nextUpdateTime > 0L) SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                  .format(Date(nextUpdateTime))
               else
                  "未配置"
            // Compares against the wall clock at composition time. Nothing in this method
            // schedules a recomposition when the expiry passes, so the status changes only on the
            // next recomposition.
            val isEffective: Boolean = nextUpdateTime > 0L && System.currentTimeMillis() < nextUpdateTime
            val isUpdating: Boolean = this.uiState.isBluetoothKeyUpdating
            val fullWidth = modifier.fillMaxWidth(1.0f)
            val horizontalPadding = 16f
            // horizontalPadding (16dp) is reused for the divider below, so the divider lines up
            // with the row's content.
            val rowModifier = fullWidth.padding(horizontal = horizontalPadding.dp, vertical = 12f.dp)
            // SpaceBetween with vertical centering puts the text column at the start and the
            // progress indicator or button at the end.
            val rowPolicy = RowMeasurePolicy(Arrangement.SpaceBetween, alignCenterVertically)
            val rowKeyHash = composer.compoundKeyHash
            val rowLocalMap = composer.currentCompositionLocalMap
            val rowMaterialized = composer.materialize(rowModifier)
            val nodeConstructor = ComposeUiNode.Constructor
            // Opens the row's layout node. On first insertion createNode builds it; on
            // recomposition useNode reuses the existing one. Measure policy, composition locals,
            // key hash and modifier are applied next. The node stays open until the second endNode
            // after the button, so everything emitted in between becomes its child.
            composer.startReusableNode()
            if (composer.inserting) {
               composer.createNode(nodeConstructor)
            } else {
               composer.useNode()
            }

            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
            val setLocalMap = ComposeUiNode.SetResolvedCompositionLocals
            Updater<ComposeUiNode>(composer).set(rowLocalMap, setLocalMap)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The remembered slot here holds the compound key hash. The setter runs only when
            // inserting or when the stored hash differs, and this read and update must stay at
            // this position in the slot sequence.
            if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
               composer.updateRememberedValue(rowKeyHash)
               composer.apply(rowKeyHash, setKeyHash)
            }

            val setModifier = ComposeUiNode.SetModifier
            Updater<ComposeUiNode>(composer).set(rowMaterialized, setModifier)
            // A weight of 1 with fill true makes the text column take all width left over after
            // the button or progress indicator is measured.
            val textColumnModifier = Modifier.then(LayoutWeightElement(1.0f, true))
            val textColumnPolicy = ColumnMeasurePolicy(Arrangement.Top, alignStart)
            val textColumnKeyHash = composer.compoundKeyHash
            val textColumnLocalMap = composer.currentCompositionLocalMap
            val textColumnMaterialized = composer.materialize(textColumnModifier)
            // Nested column node for the title and status. The endNode right after the status text
            // closes it.
            composer.startReusableNode()
            if (composer.inserting) {
               composer.createNode(nodeConstructor)
            } else {
               composer.useNode()
            }

            Updater<ComposeUiNode>(composer).set(textColumnPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(textColumnLocalMap, setLocalMap)
            if (composer.inserting || composer.rememberedValue() != textColumnKeyHash) {
               composer.updateRememberedValue(textColumnKeyHash)
               composer.apply(textColumnKeyHash, setKeyHash)
            }

            Updater<ComposeUiNode>(composer).set(textColumnMaterialized, setModifier)
            val titleFontSize = 15.sp
            val colorSchemeLocal = LocalColorScheme
            // Title in the theme's onSurface color at 15sp. consume reads LocalColorScheme, so a
            // theme change recomposes this text.
            Material.text("蓝牙钥匙", Modifier, (composer.consume(colorSchemeLocal) as ColorScheme).onSurface, titleFontSize, null, composer)
            // Example: updating with an unset or past expiration gives the extending message, and
            // updating with a future one gives the updating message. When not updating, a future
            // expiration gives "有效至 " plus the formatted time, and any other case gives "已过期 ("
            // plus the date or "未配置" and ")".
            val statusText: String = if (isUpdating && !isEffective) {
               "延期中，请稍候…"
            } else if (isUpdating) {
               "更新中，请稍候…"
            } else if (isEffective) {
               "有效至 " + nextUpdateText
            } else {
               "已过期 (" + nextUpdateText + ")"
            }
            val statusFontSize = 12.sp
            val statusColor: Color
            // Each branch opens its own composer.Y key and closes it with composer.endReplaceGroup(), so
            // every path stays balanced. In the last branch the group is closed before the literal
            // color is built, because that color does not read from the composer.
            if (isUpdating) {
               composer.startReplaceGroup(568323997)
               statusColor = (composer.consume(colorSchemeLocal) as ColorScheme).primary
               composer.endReplaceGroup()
            } else if (isEffective) {
               composer.startReplaceGroup(568326342)
               statusColor = (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant
               composer.endReplaceGroup()
            } else {
               composer.startReplaceGroup(568328039)
               composer.endReplaceGroup()
               // The expired color is a fixed literal rather than a ColorScheme entry, so unlike
               // the other two branches it does not follow theme changes.
               statusColor = Color(4293212469L)
            }

            // Status line at 12sp, 2dp below the title. Its color comes from the branch chosen
            // above: primary while updating, onSurfaceVariant while valid, the literal otherwise.
            Material.text(statusText, modifier.padding(top = 2.dp), statusColor, statusFontSize, null, composer)
            // Closes the text column, so the progress indicator or button that follows becomes the
            // row's second child.
            composer.endNode()
            // While updating, a 28dp progress indicator in primary color replaces the update
            // button. Each branch has its own group key, so switching between them swaps the slot
            // contents instead of mismatching them.
            if (isUpdating) {
               composer.startReplaceGroup(820526986)
               Material.progress(modifier.size(28.dp), (composer.consume(colorSchemeLocal) as ColorScheme).primary, 2.5.dp, composer)
               composer.endReplaceGroup()
            } else {
               composer.startReplaceGroup(820789339)
               // onUpdateClick is a val that the enclosing block already checked for null. The
               // fifth argument is !isEffective, so the button is drawn differently for valid and
               // for expired or unset keys.
               PillButtons.draw("更新", this.onUpdateClick!!, Modifier, true, !isEffective, false, 36f, 18f, composer)
               composer.endReplaceGroup()
            }

            // Closes the row node opened at the top of this block.
            composer.endNode()
            // Divider in surfaceVariant at 50% alpha, inset 16dp on both sides to match the row.
            val dividerColor = (composer.consume(colorSchemeLocal) as ColorScheme).surfaceVariant.copy(alpha = 0.5f)
            Material.divider(modifier.padding(horizontal = horizontalPadding.dp), dividerColor, composer)
         }

         // Closes the group opened before the onUpdateClick check. The row's presence or absence
         // therefore stays inside one keyed group and does not shift the slots of the switches
         // below.
         composer.endReplaceGroup()
         val autoRefresh: Boolean = this.uiState.isAutoRefresh
         // Remember pattern used for every callback below. Inside a keyed group, the callback is
         // rebuilt only when composer.changed reports a different onSettingChanged or the slot
         // still holds Composer.Empty. Otherwise the same object is reused, so the switch row gets
         // a stable callback across recompositions.
         composer.startReplaceGroup(-1358713751)
         val changedInstance2: Boolean = composer.changed(this.onSettingChanged)
         var autoRefreshCallback = composer.rememberedValue()
         if (changedInstance2 || autoRefreshCallback === emptyValue) {
            autoRefreshCallback = IndexedToggleCallback(1, this.onSettingChanged)
            composer.updateRememberedValue(autoRefreshCallback)
         }

         val autoRefreshChange = autoRefreshCallback as (Any?) -> Unit
         composer.endReplaceGroup()
         SettingSwitches.settingSwitchRow(
            "同步车机数据",
            autoRefresh,
            "手动刷新时获取最新数据",
            autoRefreshChange,
            composer,
            390
         )
         val lockWindow: Boolean = this.uiState.isLockWindow
         composer.startReplaceGroup(-1358708824)
         val changedInstance3: Boolean = composer.changed(this.onSettingChanged)
         var lockWindowCallback = composer.rememberedValue()
         if (changedInstance3 || lockWindowCallback === emptyValue) {
            // Each row's callback is identified by its class and index together. Index 2 is used
            // here with three different classes, so moving or changing a row means keeping both
            // the class and the index with it.
            lockWindowCallback = SettingToggleCallback(2, this.onSettingChanged)
            composer.updateRememberedValue(lockWindowCallback)
         }

         val lockWindowChange = lockWindowCallback as (Any?) -> Unit
         composer.endReplaceGroup()
         SettingSwitches.settingSwitchRow(
            "锁车自动关窗",
            lockWindow,
            "需原车支持远程关窗",
            lockWindowChange,
            composer,
            390
         )
         val appHidden: Boolean = this.uiState.isAppHidden
         composer.startReplaceGroup(-1358703897)
         val changedInstance4: Boolean = composer.changed(this.onSettingChanged)
         var appHiddenCallback = composer.rememberedValue()
         if (changedInstance4 || appHiddenCallback === emptyValue) {
            appHiddenCallback = IndexedToggleCallback(2, this.onSettingChanged)
            composer.updateRememberedValue(appHiddenCallback)
         }

         val appHiddenChange = appHiddenCallback as (Any?) -> Unit
         composer.endReplaceGroup()
         SettingSwitches.settingSwitchRow(
            "隐藏后台",
            appHidden,
            "从最近任务列表中隐藏本应用",
            appHiddenChange,
            composer,
            390
         )
         val digitalKeyEnabled: Boolean = this.uiState.isDigitalKeyEnabled
         composer.startReplaceGroup(-1358697093)
         val changedInstance5: Boolean = composer.changed(this.onSettingChanged)
         var digitalKeyCallback = composer.rememberedValue()
         if (changedInstance5 || digitalKeyCallback === emptyValue) {
            digitalKeyCallback = SettingSwitchCallback(2, this.onSettingChanged)
            composer.updateRememberedValue(digitalKeyCallback)
         }

         val digitalKeyChange = digitalKeyCallback as (Any?) -> Unit
         composer.endReplaceGroup()
         SettingSwitches.settingSwitchRow(
            "数字钥匙",
            digitalKeyEnabled,
            "前台服务总开关，统一承载下方子功能",
            digitalKeyChange,
            composer,
            390
         )
         // Everything from here to the end of the method stays inside this branch. The NFC, shake,
         // MQTT, notification, service and parking sections are therefore emitted only while the
         // digital key is enabled.
         if (this.uiState.isDigitalKeyEnabled) {
            val cardModifier = modifier.fillMaxWidth(1.0f)
            val itemSpacing = 8f
            // Outer card column with 12dp horizontal and 8dp vertical padding. itemSpacing (8) is
            // reused below for spacers and the NFC section's vertical padding.
            val paddedCardModifier = cardModifier.padding(horizontal = 12f.dp, vertical = itemSpacing.dp)
            val columnArrangement = Arrangement.Top
            val outerPolicy = ColumnMeasurePolicy(columnArrangement, alignStart)
            val outerKeyHash = composer.compoundKeyHash
            val outerLocalMap = composer.currentCompositionLocalMap
            val outerMaterialized = composer.materialize(paddedCardModifier)
            val nodeConstructor = ComposeUiNode.Constructor
            composer.startReusableNode()
            if (composer.inserting) {
               composer.createNode(nodeConstructor)
            } else {
               composer.useNode()
            }

            val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
            Updater<ComposeUiNode>(composer).set(outerPolicy, setMeasurePolicy)
            val setLocalMap = ComposeUiNode.SetResolvedCompositionLocals
            Updater<ComposeUiNode>(composer).set(outerLocalMap, setLocalMap)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            if (composer.inserting || composer.rememberedValue() != outerKeyHash) {
               composer.updateRememberedValue(outerKeyHash)
               composer.apply(outerKeyHash, setKeyHash)
            }

            val setModifier = ComposeUiNode.SetModifier
            Updater<ComposeUiNode>(composer).set(outerMaterialized, setModifier)
            // The two chained vertical paddings add up, giving 6 + 4 = 10dp above and below the
            // inner column, plus 8dp on each side.
            val innerModifier = modifier.fillMaxWidth(1.0f).padding(horizontal = itemSpacing.dp, vertical = 6.dp).padding(vertical = 4.dp)
            val innerPolicy = ColumnMeasurePolicy(columnArrangement, alignStart)
            val innerKeyHash = composer.compoundKeyHash
            val innerLocalMap = composer.currentCompositionLocalMap
            val innerMaterialized = composer.materialize(innerModifier)
            // Inner column node inside the outer card. Both nodes are closed by the two
            // consecutive endNode calls after the shake section.
            composer.startReusableNode()
            if (composer.inserting) {
               composer.createNode(nodeConstructor)
            } else {
               composer.useNode()
            }

            Updater<ComposeUiNode>(composer).set(innerPolicy, setMeasurePolicy)
            Updater<ComposeUiNode>(composer).set(innerLocalMap, setLocalMap)
            if (composer.inserting || composer.rememberedValue() != innerKeyHash) {
               composer.updateRememberedValue(innerKeyHash)
               composer.apply(innerKeyHash, setKeyHash)
            }

            Updater<ComposeUiNode>(composer).set(innerMaterialized, setModifier)
            // getDefaultAdapter returns null on devices without NFC. It is queried on every run,
            // and isNfcAvailable records the result for the toggle callback and the bind button.
            val nfcAdapter = NfcAdapter.getDefaultAdapter(this.context)
            val isNfcAvailable: Boolean = nfcAdapter != null
            val autoProximityUnlock: Boolean = this.uiState.isAutoProximityUnlock
            composer.startReplaceGroup(568408404)
            val changedInstance1: Boolean = composer.changed(this.onSettingChanged)
            var proximityCallback = composer.rememberedValue()
            if (changedInstance1 || proximityCallback === emptyValue) {
               proximityCallback = SettingToggleCallback(3, this.onSettingChanged)
               composer.updateRememberedValue(proximityCallback)
            }

            val proximityChange = proximityCallback as (Any?) -> Unit
            composer.endReplaceGroup()
            SettingSwitches.settingSwitchRow(
               "自动无感解锁",
               autoProximityUnlock,
               "根据蓝牙信号与阈值自动靠近解锁/离开落锁",
               proximityChange,
               composer,
               390
            )
            // Wraps the conditional proximity card in its own group, so turning the option on or
            // off inserts or removes only this group's slots.
            composer.startReplaceGroup(568420454)
            if (this.uiState.isAutoProximityUnlock) {
               // The card content is a ProximityUnlockOptions holding uiState, onSettingChanged
               // and scanLauncher, passed under a fixed key.
               SettingsSections.subSettingsCard(
                  ComposableLambdaFactory.remember(
                     -776931439,
                     ProximityUnlockOptions(this.uiState, this.onSettingChanged, this.scanLauncher),
                     composer
                  ),
                  composer,
                  6
               )
            }

            composer.endReplaceGroup()
            val nfcUnlockEnabled: Boolean = this.uiState.isNfcUnlockEnabled
            composer.startReplaceGroup(568475156)
            // Uses non-short-circuit or, so that all four changed calls run and each updates its
            // own remembered slot. With || a true first result would skip the later calls and
            // misalign the slots.
            val nfcCallbackChanged: Boolean = composer.changed(isNfcAvailable) or composer.changedInstance(this.context) or
               composer.changedInstance(nfcAdapter) or composer.changed(this.onSettingChanged)
            var nfcCallback = composer.rememberedValue()
            if (nfcCallbackChanged || nfcCallback === emptyValue) {
               // The NFC callback captures availability, context, adapter and onSettingChanged. A
               // change in any of the four replaces it.
               nfcCallback = NfcToggleCallback(isNfcAvailable, this.context, nfcAdapter, this.onSettingChanged)
               composer.updateRememberedValue(nfcCallback)
            }

            val nfcChange = nfcCallback as (Any?) -> Unit
            composer.endReplaceGroup()
            SettingSwitches.settingSwitchRow(
               "NFC解锁",
               nfcUnlockEnabled,
               "触碰NFC卡片切换锁车/解锁",
               nfcChange,
               composer,
               390
            )
            composer.startReplaceGroup(568510904)
            // The NFC detail column appears only while NFC unlock is on, with 16dp horizontal and
            // 8dp vertical padding.
            if (this.uiState.isNfcUnlockEnabled) {
               val nfcModifier = modifier.fillMaxWidth(1.0f)
               val nfcPadding = 16f
               val paddedNfcModifier = nfcModifier.padding(horizontal = nfcPadding.dp, vertical = itemSpacing.dp)
               val nfcPolicy = ColumnMeasurePolicy(columnArrangement, alignStart)
               val nfcKeyHash = composer.compoundKeyHash
               val nfcLocalMap = composer.currentCompositionLocalMap
               val nfcMaterialized = composer.materialize(paddedNfcModifier)
               composer.startReusableNode()
               if (composer.inserting) {
                  composer.createNode(nodeConstructor)
               } else {
                  composer.useNode()
               }

               Updater<ComposeUiNode>(composer).set(nfcPolicy, setMeasurePolicy)
               Updater<ComposeUiNode>(composer).set(nfcLocalMap, setLocalMap)
               if (composer.inserting || composer.rememberedValue() != nfcKeyHash) {
                  composer.updateRememberedValue(nfcKeyHash)
               composer.apply(nfcKeyHash, setKeyHash)
               }

               Updater<ComposeUiNode>(composer).set(nfcMaterialized, setModifier)
               val nfcCardText: String
               // An empty nfcCardUid shows "未绑定"; any other value shows a masked id.
               if (this.uiState.nfcCardUid.length > 0) {
                  val nfcCardUid: String = this.uiState.nfcCardUid
                  // Only the last four characters of the card id are shown
                  val uidLength: Int = nfcCardUid.length
                  // Example: "ABCDEFGH" (length 8) gives substring(4) = "EFGH". A 3-character id
                  // such as "XYZ" takes the min of 4 and 3, gives substring(0), and shows the
                  // whole id after the asterisks.
                  val uidSuffix: String = nfcCardUid.substring(uidLength - (if (4 > uidLength) uidLength else 4))
                  nfcCardText = "卡片ID: ****" + uidSuffix
               } else {
                  nfcCardText = "未绑定"
               }

               val typographyLocal = LocalTypography
               val cardTextStyle = (composer.consume(typographyLocal) as Typography).bodyMedium
               val colorSchemeLocal = LocalColorScheme
               // The card text uses bodyMedium from LocalTypography with an unspecified font size,
               // so the size comes from the style.
               Material.text(nfcCardText, Modifier, (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant, TextUnit.Unspecified, cardTextStyle, composer)
               Material.spacer(modifier.height(itemSpacing.dp), composer)
               val cardBound: Boolean = this.cardBound
               val onCardBindChanged = this.onCardBindChanged
               // When cardBound is true, the code shows a progress row with the hint text and a
               // cancel button. Otherwise it shows a bind or replace button. Each branch has its
               // own group key, so switching swaps the slot contents.
               if (cardBound) {
                  composer.startReplaceGroup(-136939442)
                  // Progress row with children spaced 8dp apart and centered vertically. Its
                  // modifier is the bare Modifier, so it adds no padding.
                  val progressRowPolicy = RowMeasurePolicy(Arrangement.spacedBy(itemSpacing.dp), alignCenterVertically)
                  val progressRowKeyHash = composer.compoundKeyHash
                  val progressRowLocalMap = composer.currentCompositionLocalMap
                  val progressRowMaterialized = composer.materialize(modifier)
                  composer.startReusableNode()
                  if (composer.inserting) {
                     composer.createNode(nodeConstructor)
                  } else {
                     composer.useNode()
                  }

                  Updater<ComposeUiNode>(composer).set(progressRowPolicy, setMeasurePolicy)
                  Updater<ComposeUiNode>(composer).set(progressRowLocalMap, setLocalMap)
                  if (composer.inserting || composer.rememberedValue() != progressRowKeyHash) {
                     composer.updateRememberedValue(progressRowKeyHash)
               composer.apply(progressRowKeyHash, setKeyHash)
                  }

                  Updater<ComposeUiNode>(composer).set(progressRowMaterialized, setModifier)
                  // Spinner sized with nfcPadding (16dp) and Color.Unspecified, so any color comes
                  // from whatever default the widget applies.
                  Material.progress(modifier.size(nfcPadding.dp), Color.Unspecified, 2.dp, composer)
                  val hintTextStyle = (composer.consume(typographyLocal) as Typography).bodyMedium
                  Material.text("请将NFC卡片贴近手机背面", Modifier, (composer.consume(colorSchemeLocal) as ColorScheme).primary, TextUnit.Unspecified, hintTextStyle, composer)
                  // Closes the progress row, so the spacer and cancel button below are children of
                  // the NFC column.
                  composer.endNode()
                  Material.spacer(modifier.height(itemSpacing.dp), composer)
                  composer.startReplaceGroup(1519636114)
                  // The cancel action is keyed only on onCardBindChanged. A new callback instance
                  // rebuilds it.
                  val cancelChanged: Boolean = composer.changed(onCardBindChanged)
                  var cancelAction = composer.rememberedValue()
                  if (cancelChanged || cancelAction === emptyValue) {
                     cancelAction = IndexedAction(13, onCardBindChanged)
                     composer.updateRememberedValue(cancelAction)
                  }

                  val cancelClick = cancelAction as () -> Unit
                  composer.endReplaceGroup()
                  PillButtons.draw("取消绑定", cancelClick, modifier.fillMaxWidth(1.0f), true, false, false, 42f, 21f, composer)
                  composer.endReplaceGroup()
               } else {
                  composer.startReplaceGroup(-135592988)
                  // Shows "更换卡片" when a uid is already stored, otherwise "绑定卡片".
                  val bindButtonText: String = if (this.uiState.nfcCardUid.length > 0) "更换卡片" else "绑定卡片"
                  composer.startReplaceGroup(1519653553)
                  val bindChanged: Boolean = composer.changed(onCardBindChanged)
                  var bindAction = composer.rememberedValue()
                  if (bindChanged || bindAction === emptyValue) {
                     bindAction = CardBindAction(1, onCardBindChanged)
                     composer.updateRememberedValue(bindAction)
                  }

                  val bindClick = bindAction as () -> Unit
                  composer.endReplaceGroup()
                  // && short-circuits, so isEnabled is read only when the adapter is non-null.
                  // Without NFC the fourth argument is false.
                  PillButtons.draw(bindButtonText, bindClick, modifier.fillMaxWidth(1.0f), isNfcAvailable && nfcAdapter.isEnabled, true, false, 42f, 21f, composer)
                  composer.endReplaceGroup()
               }

               Material.spacer(modifier.height(itemSpacing.dp), composer)
               composer.startReplaceGroup(1519672093)
               // The address action is rebuilt only when changedInstance sees a different uiState
               // object. Different addressLauncher or addressState values alone do not rebuild it,
               // so it keeps the ones it was built with until uiState changes.
               val addressChanged: Boolean = composer.changedInstance(this.uiState)
               var addressAction = composer.rememberedValue()
               if (addressChanged || addressAction === emptyValue) {
                  // The trailing 2 is passed to the dialog action together with the state,
                  // launcher and address holder.
                  addressAction = StateDialogAction(this.uiState, this.addressLauncher, this.addressState, 2)
                  composer.updateRememberedValue(addressAction)
               }

               val addressClick = addressAction as () -> Unit
               composer.endReplaceGroup()
               PillButtons.draw("录入卡片地址", addressClick, modifier.fillMaxWidth(1.0f), true, false, false, 42f, 21f, composer)
               // Closes the NFC detail column. The group closed right after it wraps the whole NFC
               // block, whether shown or not.
               composer.endNode()
            }

            composer.endReplaceGroup()
            val shakeUnlockEnabled: Boolean = this.uiState.isShakeUnlockEnabled
            composer.startReplaceGroup(568624590)
            val shakeChanged: Boolean = composer.changed(this.onSettingChanged)
            var shakeCallback = composer.rememberedValue()
            if (shakeChanged || shakeCallback === emptyValue) {
               shakeCallback = SettingToggleCallback(0, this.onSettingChanged)
               composer.updateRememberedValue(shakeCallback)
            }

            val shakeChange = shakeCallback as (Any?) -> Unit
            composer.endReplaceGroup()
            SettingSwitches.settingSwitchRow(
               "摇一摇解锁",
               shakeUnlockEnabled,
               "摇晃手机切换锁车/解锁",
               shakeChange,
               composer,
               390
            )
            composer.startReplaceGroup(568630883)
            // The shake options card is shown only while shake unlock is on. Its content is a
            // SettingsOptionsContent built with uiState, 4 and onSettingChanged.
            if (this.uiState.isShakeUnlockEnabled) {
               SettingsSections.subSettingsCard(
                  ComposableLambdaFactory.remember(
                     -1413118567,
                     SettingsOptionsContent(this.uiState, 4, this.onSettingChanged),
                     composer
                  ),
                  composer,
                  6
               )
            }

            composer.endReplaceGroup()
            // These two endNode calls close the inner and then the outer card column. The MQTT
            // section and everything after it become siblings of the card, not children.
            composer.endNode()
            composer.endNode()
            // Reads the three MQTT values once. They are passed to the section with two separately
            // remembered callbacks, each in its own keyed group.
            val mqttEnabled: Boolean = this.uiState.isMqttEnabled
            val mqttPrivateKey: String = this.uiState.mqttPrivateKey
            val mqttConnectionState: MqttConnectionState = this.uiState.mqttConnectionState
            composer.startReplaceGroup(-1358372135)
            val changedInstance6: Boolean = composer.changed(this.onSettingChanged)
            var mqttToggleCallback = composer.rememberedValue()
            if (changedInstance6 || mqttToggleCallback === emptyValue) {
               mqttToggleCallback = SettingToggleCallback(1, this.onSettingChanged)
               composer.updateRememberedValue(mqttToggleCallback)
            }

            val mqttToggleChange = mqttToggleCallback as (Any?) -> Unit
            composer.endReplaceGroup()
            composer.startReplaceGroup(-1358368686)
            val changedInstance7: Boolean = composer.changed(this.onSettingChanged)
            var mqttKeyCallback = composer.rememberedValue()
            if (changedInstance7 || mqttKeyCallback === emptyValue) {
               mqttKeyCallback = SettingSwitchCallback(0, this.onSettingChanged)
               composer.updateRememberedValue(mqttKeyCallback)
            }

            val mqttKeyChange = mqttKeyCallback as (Any?) -> Unit
            composer.endReplaceGroup()
            MqttSettings.mqttSettingsSection(
               mqttEnabled, mqttPrivateKey, mqttConnectionState, mqttToggleChange, mqttKeyChange, composer, 0
            )
            val dynamicIslandEnabled: Boolean = this.uiState.isDynamicIslandEnabled
            composer.startReplaceGroup(-1358362866)
            // The dynamic-island callback is also keyed on uiState and context, because it
            // captures both. The non-short-circuit or keeps all three slot comparisons running.
            val changedInstance8: Boolean = composer.changedInstance(this.uiState) or composer.changedInstance(this.context) or
               composer.changed(this.onSettingChanged)
            var dynamicIslandCallback = composer.rememberedValue()
            if (changedInstance8 || dynamicIslandCallback === emptyValue) {
               dynamicIslandCallback = ContextToggleCallback(this.uiState, this.context, this.onSettingChanged, 1)
               composer.updateRememberedValue(dynamicIslandCallback)
            }

            val dynamicIslandChange = dynamicIslandCallback as (Any?) -> Unit
            composer.endReplaceGroup()
            SettingSwitches.settingSwitchRow(
               "灵动岛通知",
               dynamicIslandEnabled,
               "显示服务状态与操作结果通知",
               dynamicIslandChange,
               composer,
               390
            )
            composer.startReplaceGroup(-1358348384)
            // The dynamic-island options card is shown only while that notification is on. Its
            // group keeps the slots below it aligned.
            if (this.uiState.isDynamicIslandEnabled) {
               SettingsSections.subSettingsCard(
                  ComposableLambdaFactory.remember(
                     -203543299,
                     DynamicIslandOptions(this.uiState, this.context, this.onSettingChanged),
                     composer
                  ),
                  composer,
                  6
               )
            }

            composer.endReplaceGroup()
            // Takes the permission flags once from permissionStatus. The service section and the
            // parking alert count both use this snapshot.
            val permissions: PermissionState = this.permissionStatus
            val backgroundServiceGranted: Boolean = permissions.backgroundServiceGranted
            val batteryOptimizationIgnored: Boolean = permissions.batteryOptimizationIgnored
            val autoStartGranted: Boolean = permissions.autoStartGranted
            composer.startReplaceGroup(-1358287273)
            val navigateBack = this.onNavigateBack
            val navigateChanged: Boolean = composer.changed(navigateBack)
            var navigateAction = composer.rememberedValue()
            if (navigateChanged || navigateAction === emptyValue) {
               // The navigate action wraps onNavigateBack with index 0. It is rebuilt only when
               // composer.changed reports a different onNavigateBack.
               navigateAction = NavigateAction(navigateBack, 0)
               composer.updateRememberedValue(navigateAction)
            }

            val navigateClick = navigateAction as () -> Unit
            composer.endReplaceGroup()
            // Passes bluetoothState and scaffoldState to the service section unchanged, along with
            // the three permission flags and the remembered navigate action.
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
            // equals with ignoreCase true, so "xiaomi" or "REDMI" also match. Any other
            // manufacturer leaves isXiaomi false.
            val isXiaomi: Boolean = manufacturer.equals("Xiaomi", true)
               || manufacturer.equals("Redmi", true)
               || manufacturer.equals("POCO", true)
            // On other brands both flags are always true, whatever the vendor status holds. On
            // Xiaomi, Redmi or POCO a flag is true only when its status equals
            // PermissionStatus.GRANTED.
            val vendorPermissionOk: Boolean = !(isXiaomi && permissions.vendorPermissionStatus != PermissionStatus.GRANTED)
            val vendorExtraPermissionOk: Boolean =
               !(isXiaomi && permissions.vendorExtraPermissionStatus != PermissionStatus.GRANTED)
            val missingPermissionCount: Int
            if (this.uiState.isParkingAlertEnabled) {
               // Example: parking alert on, with SMS true, listener false, post-notification true,
               // vendor false and extra true, gives a count of 2. Each element is cast to Boolean,
               // so a non-Boolean value would throw.
               val permissionList = listOf(*
                  arrayOf(
                     permissions.smsPermissionGranted,
                     permissions.notificationListenerGranted,
                     permissions.postNotificationGranted,
                     vendorPermissionOk,
                     vendorExtraPermissionOk
                  )
               )
               missingPermissionCount = permissionList.count { !(it as Boolean) }
            } else {
               // With parking alert off, no permission is counted, so the subtitle falls through
               // to the default description.
               missingPermissionCount = 0
            }

            val parkingAlertEnabled: Boolean = this.uiState.isParkingAlertEnabled
            // Example: count 2 gives "还有2项必要权限未授权". Count 0 with the alert on gives the
            // monitoring-on text; the alert off gives the description.
            val parkingSubtitle: String = if (missingPermissionCount > 0) {
               "还有" + missingPermissionCount + "项必要权限未授权"
            } else if (this.uiState.isParkingAlertEnabled) {
               "违停通知监听已开启"
            } else {
               "监听短信或通知，进行违停预警"
            }

            composer.startReplaceGroup(-1358238147)
            val changedInstance9: Boolean = composer.changed(this.onSettingChanged)
            var parkingCallback = composer.rememberedValue()
            if (changedInstance9 || parkingCallback === emptyValue) {
               // The parking toggle uses SettingSwitchCallback with index 1, keyed on
               // onSettingChanged like the other switches.
               parkingCallback = SettingSwitchCallback(1, this.onSettingChanged)
               composer.updateRememberedValue(parkingCallback)
            }

            val parkingChange = parkingCallback as (Any?) -> Unit
            composer.endReplaceGroup()
            SettingSwitches.settingSwitchRow(
               "违停预警",
               parkingAlertEnabled,
               parkingSubtitle,
               parkingChange,
               composer,
               6
            )
            if (this.uiState.isParkingAlertEnabled) {
               // Parking alert options get the permission state, context, vendor flags, uiState
               // and onSettingChanged. The card recomputes its needs from the same values counted
               // above.
               SettingsSections.subSettingsCard(
                  ComposableLambdaFactory.remember(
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
      // Both the skip path and the full emission path reach this return, so the function always
      // yields Unit.
      return Unit
   }
}
