// Stand-in for AltBeacon's org.altbeacon.beacon.Region (not served by any registry): a named set of
// beacons; null identifiers match any value. Regions are equal when their unique ids are.
package org.altbeacon.beacon

class Region(val uniqueId: String, val id1: Identifier?, val id2: Identifier?, val id3: Identifier?) {

    fun matchesBeacon(beacon: Beacon): Boolean =
        listOf(id1, id2, id3).withIndex().all { (i, id) -> id == null || beacon.identifiers.getOrNull(i) == id }

    override fun equals(other: Any?): Boolean = other is Region && other.uniqueId == uniqueId

    override fun hashCode(): Int = uniqueId.hashCode()

    override fun toString(): String = "id1: $id1 id2: $id2 id3: $id3"
}
