/*
 * Lets code that holds a Composer move from one replaceable group to the next and read the new
 * group's first remembered value.
 */
package app.ui.compose

import androidx.compose.runtime.Composer

object ComposeHelpers {
    /**
     * Closes the open replaceable group, opens the next one under [key] and returns its remembered
     * value. [isNode] is false: the group being closed holds no layout node.
     */
    @Suppress("DEPRECATION", "UNUSED_PARAMETER")
    fun switchGroup(composer: Composer, isNode: Boolean, key: Int): Any? {
        composer.endReplaceableGroup()
        composer.startReplaceableGroup(key)
        // This returns Composer.Empty when the new group has nothing stored yet.
        return composer.rememberedValue()
    }
}
