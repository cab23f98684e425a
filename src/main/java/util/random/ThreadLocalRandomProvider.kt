/*
 * Returns the Random stored in randomHolder, cast on each getRandom call.
 */
package util.random

import I0.d0_2

import java.util.Random

class ThreadLocalRandomProvider : RandomProvider() {
    private val randomHolder = d0_2(1)

    override fun getRandom(): Random = randomHolder.get() as Random
}
