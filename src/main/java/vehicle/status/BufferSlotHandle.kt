/*
 * A handle for one queued element in a SharedBuffer. Releasing it empties its own slot under the
 * buffer's lock and then trims the tail.
 */
package vehicle.status

import async.PendingContinuation
import async.ReleasableHandle

class BufferSlotHandle(
    @JvmField val delegate: SharedBuffer,
    @JvmField val index: Long,
    @JvmField val element: Any?,
    @JvmField val continuation: PendingContinuation<*>
) : ReleasableHandle {

    // Clears this handle's slot if it is still queued in the buffer
    override fun release() {
        val owner = delegate
        synchronized(owner) {
            // Slots below the head have already been consumed, so releasing them does nothing.
            if (index >= owner.headIndex()) {
                val items = owner.buffer!!
                // The identity check stops the handle from clearing a slot that now holds a
                // different entry.
                if (BufferSlots.getAt(items, index) === this) {
                    BufferSlots.setAt(items, index, BufferSlots.EMPTY)
                    owner.cleanupTail()
                }
                return
            }
        }
    }
}
