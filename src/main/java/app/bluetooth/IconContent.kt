/*
 * Turns the Compose call arguments into one of three renderings chosen by kind. Kinds 0 and 1 run
 * the same skip check on the incoming modifier and then pass the modifier and a tint from the
 * ElectricityUiState to an S.y0_2 call. The other kinds remember a ScreenDelegate built from a
 * state object and hand it to Alerts inside a replaceable group.
 */
package app.bluetooth

import app.connect.ScreenDelegate
import app.slider.AlertsKt

/**
 * Composable lambda selected by [kind]: 0 and 1 draw an icon tinted with a color of [owner],
 * any other kind shows the alerts bound to the state held in [owner].
 */
class IconContent(
    val kind: Int,
    val owner: Any?,
) : g4.e_2 {
    override fun b(arg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        when (kind) {
            0 -> {
                val modifier = arg as i0.q_2
                val composer = composerArg as W.r_2
                var changedBits = (changedArg as Number).toInt()
                // When the modifier's two bits (mask 6) are still 0, they become 4 if composer.f
                // reports the modifier changed, otherwise 2.
                if ((changedBits and 6) == 0) {
                    changedBits = changedBits or (if (composer.f(modifier)) 4 else 2)
                }
                // Masked with 0x13, the value must be exactly 18: bit 0x10 set, the modifier bits
                // equal to 2 (unchanged) and bit 0x1 clear. Only then, and only if composer.D()
                // agrees, is drawing skipped through composer.R().
                if ((changedBits and 0x13) == 18 && composer.D()) {
                    composer.R()
                } else {
                    val data = owner as ElectricityUiState
                    // The flags move the modifier bits into mask 0x380 and add 0x30. For example,
                    // bits 2 give 0x80 or 0x30 = 0xB0, and bits 4 give 0x100 or 0x30 = 0x130.
                    S.y0_2.b(
                        V4.d_2.R(),
                        null,
                        modifier,
                        data.iconTint,
                        composer,
                        ((changedBits shl 6) and 0x380) or 0x30,
                        0
                    )
                }
                return Unit
            }

            1 -> {
                val modifier3 = arg as i0.q_2
                val composer = composerArg as W.r_2
                var composedModifier3 = (changedArg as Number).toInt()
                if ((composedModifier3 and 6) == 0) {
                    composedModifier3 = composedModifier3 or (if (composer.f(modifier3)) 4 else 2)
                }
                if ((composedModifier3 and 0x13) == 18 && composer.D()) {
                    composer.R()
                } else {
                    val data2 = owner as ElectricityUiState
                    // This works like kind 0, but the image comes from a resource lookup through
                    // G2.g_2.R and the tint is secondaryIconTint.
                    S.y0_2.a(
                        G2.g_2.R(2131231026, 0, composer),
                        null,
                        modifier3,
                        data2.secondaryIconTint,
                        composer,
                        ((composedModifier3 shl 6) and 0x380) or 0x30
                    )
                }
                return Unit
            }

            else -> {
                arg as t.y_2
                val composer = composerArg as W.r_2
                (changedArg as Number).toInt()
                // The group opened here is closed by composer.q(false) below, so the remembered
                // slot stays in the same group on every pass.
                composer.Y(-1230506504)
                val state = owner as W.e0_2<*>
                val changedState = composer.f(state)
                var rememberedDismiss = composer.M()
                // A new ScreenDelegate is built only when the state object changed or the slot
                // still holds the W.n_2.a marker. Otherwise the stored one is reused.
                if (changedState ||
                    rememberedDismiss === W.n_2.a) {
                    rememberedDismiss = ScreenDelegate(state, 2)
                    composer.i0(
                        rememberedDismiss
                    )
                }
                val onDismiss = rememberedDismiss as Function0<*>
                composer.q(false)
                AlertsKt.Alerts(onDismiss, composer, 0)
                return Unit
            }
        }
    }
}
