/*
 * Returns a column policy for an arrangement and alignment. The top/start pair always gets one
 * shared instance; any other pair gets a new policy remembered in the composition until either
 * input is found changed.
 */
package app.lambda

import kotlin.jvm.internal.Intrinsics
import runtime.Composer
import runtime.ComposerCompanion
import ui.Alignment
import ui.HorizontalAlignment

object ComposeRememberUtils {
	// Shared policy for the default top arrangement and start alignment.
	@JvmField
	val DefaultRemembered: ColumnPolicy = ColumnPolicy(Arrangements.top, Alignment.start)

	@JvmStatic
	fun rememberState(m: VerticalArrangement, g: HorizontalAlignment, r: Composer, i: Int): ColumnPolicy {
		if (Intrinsics.areEqual(m, Arrangements.top) && Intrinsics.areEqual(g, Alignment.start)) {
			r.startReplaceGroup(345962472)
			r.endGroup(false)
			return DefaultRemembered
		}
		r.startReplaceGroup(346016319)

		val changed1 = i and 0xE
		// Mask bits of 4 force a change without asking the composer, 2 means unchanged, and 0
		// falls back to r.changed(m). The 0x70 bits follow the same pattern for g, with 0x20 and
		// 0x10.
		val needsInvalidation1 = (changed1 xor 0x6) > 4 && r.changed(m) || (i and 0x6) == 0x4
		val needsInvalidation2 = ((i and 0x70) xor 0x30) > 0x20 && r.changed(g) || (i and 0x30) == 0x20
		val updated = r.rememberedValue()
		val shouldCreate = needsInvalidation1 or needsInvalidation2
		if (shouldCreate || updated === ComposerCompanion.Empty) {
			val newValue = ColumnPolicy(
				m,
				g
			)
			r.updateRememberedValue(newValue)
			val result = newValue
			r.endGroup(false)
			return result
		}

		val trailingResult = updated as ColumnPolicy
		r.endGroup(false)
		return trailingResult
	}
}
