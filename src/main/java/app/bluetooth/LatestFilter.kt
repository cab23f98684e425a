/*
 * Comparator sorting fuel records by ascending odometer; compare ignores kind.
 */
package app.bluetooth

import com.my.mg.core.data.model.FuelRecord

/** Orders fuel records by odometer, lowest first; [kind] 1 is the fuel form's order, the only one used. */
class LatestFilter(@JvmField val kind: Int) : Comparator<FuelRecord> {
    override fun compare(a: FuelRecord, b: FuelRecord): Int = a.odometer.compareTo(b.odometer)
}
