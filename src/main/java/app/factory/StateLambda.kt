/*
 * Bundles several one-argument callbacks in one class: kind selects the branch, target is the
 * captured value and argument is supplied by the caller. The MainUiState branches return a copied
 * state and leave the input unchanged.
 */
package app.factory

import F4.B0_2
import F4.C0_2
import F4.o0_2
import H0.K_2
import app.liftgate.LiftgateResult
import app.liftgate.LiftgateResultListener
import app.message.PendingMessage
import app.mileage.MileageCandidate
import app.sync.DynamicIslandMode
import app.ui.theme.GlassTokens
import app.ui.theme.MathUtils
import com.my.mg.data.MainUiState
import com.my.mg.subsystem.bluetooth.model.BluetoothKey

internal class StateLambda(val kind: Int, val target: Any) : (Any?) -> Any? {
    override fun invoke(argument: Any?): Any? = when (kind) {
        0 -> (target as PolymorphicSerializer).let { serial ->
            (argument as D4.a_2).let { builder ->
                D4.a_2.a(builder, "type", B0_2.b)
                // The string embeds whatever b() returns for the base class, so a result of Foo
                // gives kotlinx.serialization.Polymorphic<Foo>.
                val lazy   = V4.l.m("kotlinx.serialization.Polymorphic<${(serial.baseClass as h4.g_2)
                    .b()}>", D4.o_2.j, emptyArray())
                D4.a_2.a(builder, "value", lazy)
                builder.b = emptyList()
                Unit
            }
        }

        1 -> (target as o0_2).let { serializers ->
            (argument as Int).let { idx ->
                "${serializers.e[idx]}: ${serializers.j(idx).b()}"
            }
        }

        2 -> (target as C0_2).let { serializer ->
            (argument as D4.a_2).let { builder ->
                D4.a_2.a(builder, "first", serializer.a.descriptor)
                // Labels follow the first, second, third order of the three serializers.
                D4.a_2.a(builder, "second", serializer.b.descriptor)
                D4.a_2.a(builder, "third", serializer.c.descriptor)
                Unit
            }
        }

        3 -> (target as LiftgateResult).let { onClickDelay ->
            (argument as LiftgateResultListener).let { result ->
                result.onLiftgateResult(onClickDelay)
                Unit
            }
        }

        4 -> (target as BluetoothKey).let { key ->
            (argument as MainUiState).let { s ->
                s.copy(effectiveEndTime = key.effectiveEndTime)
            }
        }

        5 -> (target as PendingMessage).let { expected ->
            (argument as MainUiState).let { s ->
                if (s.pendingMessage?.id == expected.id) {
                    s.copy(pendingMessage = null)
                } else s
            }
        }

        6 -> (target as GlassTokens).let { tokens ->
            (argument as K_2).let { notchShape ->
                notchShape.b()
                r0.d_2.a0(notchShape, tokens.innerHighlight, 0L, MathUtils.packSize(o0.f_2.d(notchShape.a.d()), notchShape.D(1)), 0.0F, 122)
                Unit
            }
        }

        7 -> (target as MileageCandidate).let { candidate ->
            (argument as MainUiState).let { state ->
                state.copy(dailyMileageKey = candidate.todayKey, todayMileage = candidate.todayMileage)
            }
        }

        else -> { (target as DynamicIslandMode).let { mode ->
            (argument as MainUiState).let { state ->
                state.copy(dynamicIslandMode = mode)
            }
        }}
    }
}
