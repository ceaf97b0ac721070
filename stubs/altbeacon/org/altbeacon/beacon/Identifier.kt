// Stand-in for AltBeacon's org.altbeacon.beacon.Identifier (not served by any registry): one beacon
// identifier held as bytes and written as lowercase hex with a "0x" prefix.
package org.altbeacon.beacon

class Identifier private constructor(private val bytes: ByteArray) {

    fun toByteArray(): ByteArray = bytes.copyOf()

    override fun toString(): String = "0x" + bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }

    override fun equals(other: Any?): Boolean = other is Identifier && bytes.contentEquals(other.bytes)

    override fun hashCode(): Int = bytes.contentHashCode()

    companion object {
        /** Parses hex digits, with or without a "0x" prefix, e.g. "0x00010203". */
        @JvmStatic
        fun parse(text: String): Identifier {
            val hex = text.trim().removePrefix("0x").removePrefix("0X")
            require(hex.isNotEmpty() && hex.length % 2 == 0 && hex.all { Character.digit(it, 16) >= 0 }) {
                "Not a hex identifier: $text"
            }
            return Identifier(ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() })
        }

        @JvmStatic
        fun fromBytes(bytes: ByteArray): Identifier = Identifier(bytes.copyOf())
    }
}
