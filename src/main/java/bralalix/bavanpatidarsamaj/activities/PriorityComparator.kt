/*
 * Every compared element must be a non-null RelativeInformation; otherwise the !! or the cast
 * throws.
 */
package bralalix.bavanpatidarsamaj.activities

import java.util.Comparator

import bralalix.bavanpatidarsamaj.model.RelativeInformation

// Orders relatives by ascending priority
class PriorityComparator<T> : Comparator<T> {

    override fun compare(o1: T, o2: T): Int {
        val o1_val = (o1!! as RelativeInformation).priority
        val o2_val = (o2!! as RelativeInformation).priority
        // compareValues places a null priority before any non-null one.
        return compareValues(o1_val, o2_val)
    }

}
