/*
 * Tracks, for a drag-and-drop target node, the descendant target currently chosen for the drag and
 * forwards drag events down that chain. updateDragTarget runs per event: it picks the child, sends
 * enter and exit events when the choice changes, and recurses into it. Start, enter and drop are
 * passed along child, while exit and E0 also clear the link.
 */
package ui.drag

import A.a0_2

import B0.y_2

import H0.B0_2
import H0.l

import android.view.DragEvent

import f0.k_2

import h4.z_2

import i0.p_2

internal class DragTargetNode :
    p_2(),
    B0_2,
    l {

    override fun E0() {
        child = null
    }

    var child: DragTargetNode? = null
    fun dispatchDragStarted(event: y_2): Boolean {
        return child?.dispatchDragStarted(event) ?: false
    }

    fun dispatchDragEntered(event: y_2) {
        child?.dispatchDragEntered(event)
    }

    fun dispatchDragExited(event: y_2) {
        child?.dispatchDragExited(event)
        child = null
    }

    fun updateDragTarget(event: y_2) {
        var foundChild = null as DragTargetNode?
        val cache = child
        if (cache != null) {
            val dragEvent = event.b as DragEvent
            if (k_2.p(cache, k_2.k(dragEvent.x, dragEvent.y)))
                foundChild = cache
        }

        if (foundChild == null)
            foundChild = traverseForEligibleChild(event)

        // The branches work as follows. Only a new child: enter, then recurse. Only an old child:
        // exit. Both set but different: enter the new one, recurse, then exit the old one. Same
        // child: just recurse. Both null: nothing is sent.
        when {
            foundChild != null && cache == null -> {
                foundChild.dispatchDragEntered(event)
                foundChild.updateDragTarget(event)
            }

            foundChild == null && cache != null -> {
                cache.dispatchDragExited(event)
            }

            foundChild != cache -> {
                foundChild?.run {
                    dispatchDragEntered(event)
                    updateDragTarget(event)
                }

                cache?.dispatchDragExited(event)
            }

            foundChild != null -> {
                foundChild.updateDragTarget(event)
            }
        }

        this.child = foundChild
    }

    fun dispatchDrop(event: y_2) {
        child?.dispatchDrop(event)
    }


    private fun DragTargetNode.traverseForEligibleChild(
        event: y_2,
    ): DragTargetNode? {
        var foundChild: DragTargetNode? = null
        // When DragConfig.enabled is false, no new child is ever found, so only a cached child
        // that passes the k_2.p check is kept.
        if (DragConfig.enabled) {
            val resultHolder = z_2()
            
            // the visitor stores the matching descendant in resultHolder
            H0.d_2.x(this , a0_2(resultHolder, this, event, 2))

            foundChild = resultHolder.a as DragTargetNode?
        }
        return foundChild
    }

    override fun u(): Any = DragTargetKey
}
