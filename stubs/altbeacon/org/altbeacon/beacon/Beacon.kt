// Stand-in for AltBeacon's org.altbeacon.beacon.Beacon (not served by any registry): a beacon as
// ranging reports it, with its identifiers and estimated distance in metres.
package org.altbeacon.beacon

class Beacon(val identifiers: List<Identifier>, val distance: Double) {

    val id1: Identifier get() = identifiers[0]
    val id2: Identifier get() = identifiers[1]

    override fun toString(): String = identifiers.withIndex().joinToString(" ") { "id${it.index + 1}: ${it.value}" }
}
