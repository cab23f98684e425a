/*
 * Draws one of five small composable pieces, picked by kind, from a single captured value whose
 * type depends on that kind. Kind 0 is a close icon button for a TrunkConfirmActivity, 1 wraps
 * activity content in a theme, 2 is a verified-user icon and 3 is a full-size box around a lambda.
 * Any other kind draws an edit icon. Kinds 2 and 4 build their vector icon once, store it in a
 * shared static holder and reuse it after that. Every kind first checks whether it may skip, and
 * only redraws when the caller marks a change or the composer is not skipping.
 */
package app.connect

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.compose.ComposerUtils
import app.compose.PathBuilder
import app.composables.ComposableLambdaFactory
import app.composing.ComposerSteps
import app.editicons.EditIcons
import app.effects.StatisticsExporter
import app.graphics.BrushWrapper
import app.graphics.ColorValue
import app.lambda.DialogKit
import app.lambda.IconButtons
import app.layout.BoxPolicies
import app.modifiers.ComposeModifier
import app.node.ComposeNodeCompanion
import app.ui.theme.AppColors
import app.ui.theme.RootDetector
import app.usericons.UserIcons
import app.vectors.ImageVectorBuilder
import app.vectors.VectorDefaults
import app.widgets.ColorSpec
import com.my.mg.MainActivity
import com.my.mg.subsystem.control.TrunkConfirmActivity

/** 按 kind 区分的几段可组合内容：关闭按钮、主题包裹、图标与全屏容器。 */
class DialogContentLambda(
    @JvmField val kind: Int,
    @JvmField val captured: Any?,
) : Function2<Composer, Int, Unit> {
    /**
     * Each branch casts captured to the type it needs. A kind paired with the wrong captured type
     * throws ClassCastException at the cast.
     */
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                val activity = captured as TrunkConfirmActivity
                // When changed has bit 2 set and bit 1 clear and the composer may skip, the
                // previous output is kept and nothing below runs.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    composer.startReplaceableGroup(-1756934552)
                    // The click callback is remembered in a slot. It is rebuilt only when the
                    // activity instance differs from the last pass or the slot is still Empty on
                    // first composition. Otherwise the same callback object goes to the button, so
                    // the button does not see a new argument on every pass.
                    val activityChanged = composer.changed(activity)
                    var callback = composer.rememberedValue()
                    if (activityChanged || callback === Composer.Empty) {
                        callback = ActivityAction(activity, 1)
                        composer.updateRememberedValue(callback)
                    }
                    val onClick = callback as () -> Unit
                    composer.endReplaceableGroup()
                    // The button shows the close icon and runs the remembered ActivityAction when
                    // clicked.
                    IconButtons.iconButton(onClick, null, false, null, null, null, TrunkDialogIcons.close, composer, 805306368, 510)
                }
            }
            1 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The theme call gets a remembered composable built around the MainActivity.
                    // Its key keeps the same lambda instance across passes.
                    RootDetector.showTheme(ComposableLambdaFactory.rememberComposable(1610881164,
                        StatisticsExporter(4, captured as MainActivity), composer), composer, 6)
                }
            }
            2 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // 图标只构建一次，之后复用缓存
                    var icon = UserIcons.verifiedUser
                    // UserIcons.verifiedUser is shared static storage, so after the first build
                    // every DialogContentLambda of kind 2 skips the path building below.
                    if (icon == null) {
                        val builder = ImageVectorBuilder("Outlined.VerifiedUser", 24f, 24f, 24f, 24f, 0L, 0, false, 96)
                        val fillType = VectorDefaults.defaultFill
                        val brush = BrushWrapper(ColorValue.Black)
                        val path = PathBuilder(2)
                        path.moveTo(12f, 1f)
                        path.lineTo(3f, 5f)
                        path.verticalLineTo(6f)
                        path.curveTo(0f, 5.55f, 3.84f, 10.74f, 9f, 12f)
                        path.curveTo(5.16f, -1.26f, 9f, -6.45f, 9f, -12f)
                        path.lineTo(21f, 5f)
                        path.lineToRelative(-9f, -4f)
                        path.close()
                        path.moveTo(19f, 11f)
                        path.curveTo(0f, 4.52f, -2.98f, 8.69f, -7f, 9.93f)
                        path.curveTo(-4.02f, -1.24f, -7f, -5.41f, -7f, -9.93f)
                        path.lineTo(5f, 6.3f)
                        path.lineToRelative(7f, -3.11f)
                        path.lineToRelative(7f, 3.11f)
                        path.lineTo(19f, 11f)
                        path.close()
                        path.moveTo(7.41f, 11.59f)
                        path.lineTo(6f, 13f)
                        path.lineToRelative(4f, 4f)
                        path.lineToRelative(8f, -8f)
                        path.lineToRelative(-1.41f, -1.42f)
                        path.lineTo(10f, 14.17f)
                        path.close()
                        // The path is added with a black brush, and the built vector is written
                        // back to the holder before use. The next pass then takes the cached
                        // branch.
                        ImageVectorBuilder.addPath(builder, path.nodes, brush)
                        icon = builder.build()
                        UserIcons.verifiedUser = icon
                    }
                    // The tint comes from the captured AppColors. The icon is drawn at 20 dp, so
                    // the colour set, not the vector's brush, decides how it looks on screen.
                    val tint = (captured as AppColors).secondaryText
                    DialogKit.icon(icon, null, Modifier.size(20.dp), tint, composer, 432, 0)
                }
            }
            3 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The box fills its parent and aligns its children to the top start. Captured
                    // must be a ComposableLambda, which is invoked as the only child.
                    val fill = Modifier.fillMaxSize()
                    val content = captured as ComposableLambda
                    val measurePolicy = BoxPolicies.measurePolicy(Alignment.TopStart, false)
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ComposeModifier.materializeComposerModifier(composer, fill)
                    val factory = ComposeNodeCompanion.nodeFactory
                    // A new layout node is created only while inserting. On later passes the
                    // existing node is reused and its properties are updated in place.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    ComposerUtils.upsert(composer, ComposeNodeCompanion.setMeasurePolicy, measurePolicy)
                    ComposerUtils.upsert(composer, ComposeNodeCompanion.setLocalMap, localMap)
                    val setKeyHash = ComposeNodeCompanion.setCompositeKeyHash
                    // The key hash is written only on insert or when it differs from the
                    // remembered value. This skips a needless update on stable passes.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        ComposerSteps.updateKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    ComposerUtils.upsert(composer, ComposeNodeCompanion.setModifier, materialized)
                    // The content must run between node start and endNode so that whatever it
                    // emits becomes a child of this box.
                    content.invoke(composer, 0)
                    composer.endNode()
                }
            }
            else -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // 图标只构建一次，之后复用缓存
                    var provider = EditIcons.edit
                    // EditIcons.edit caches the edit vector the same way as the verified icon. The
                    // path is built only when the holder is still null.
                    if (provider == null) {
                        val builder = ImageVectorBuilder("Outlined.Edit", 24f, 24f, 24f, 24f, 0L, 0, false, 96)
                        val fillType = VectorDefaults.defaultFill
                        val brush = BrushWrapper(ColorValue.Black)
                        val path = PathBuilder(2)
                        path.moveTo(14.06f, 9.02f)
                        path.lineToRelative(0.92f, 0.92f)
                        path.lineTo(5.92f, 19f)
                        path.lineTo(5f, 19f)
                        path.verticalLineTo(-0.92f)
                        path.lineToRelative(9.06f, -9.06f)
                        path.moveTo(17.66f, 3f)
                        path.curveTo(-0.25f, 0f, -0.51f, 0.1f, -0.7f, 0.29f)
                        path.lineToRelative(-1.83f, 1.83f)
                        path.lineToRelative(3.75f, 3.75f)
                        path.lineToRelative(1.83f, -1.83f)
                        path.curveTo(0.39f, -0.39f, 0.39f, -1.02f, 0f, -1.41f)
                        path.lineToRelative(-2.34f, -2.34f)
                        path.curveTo(-0.2f, -0.2f, -0.45f, -0.29f, -0.71f, -0.29f)
                        path.close()
                        path.moveTo(14.06f, 6.19f)
                        path.lineTo(3f, 17.25f)
                        path.lineTo(3f, 21f)
                        path.horizontalLineTo(3.75f)
                        path.lineTo(17.81f, 9.94f)
                        path.lineToRelative(-3.75f, -3.75f)
                        path.close()
                        ImageVectorBuilder.addPath(builder, path.nodes, brush)
                        provider = builder.build()
                        EditIcons.edit = provider
                    }
                    // The tint is read from the captured ColorSpec. The icon is 18 dp and is
                    // passed the description "自定义卡片".
                    val tint = (captured as ColorSpec).color
                    DialogKit.icon(provider, "自定义卡片", Modifier.size(18.dp), tint, composer, 432, 0)
                }
            }
        }
    }
}
