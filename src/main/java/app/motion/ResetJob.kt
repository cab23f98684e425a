/*
 * Resets the owner by kind without suspending: kind 0 snaps its animatable and g to zero and
 * clears f, and any other kind calls g() on owner.p.
 */
package app.motion

import D.z_2
import kotlinx.coroutines.CoroutineScope

class ResetJob(private val kind: Int, private val owner: z_2) {

    suspend fun run(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val animatable = owner.o
                animatable.f(c1.h_2(0L))
                owner.g(0L)
                owner.f(false)
            }
            else -> {
                val animation = owner.p
                animation.g()
            }
        }
    }
}
