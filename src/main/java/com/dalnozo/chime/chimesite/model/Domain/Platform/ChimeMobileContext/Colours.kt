/*
 * Serializable set of hex colour strings for a mobile UI, where only the primary and secondary
 * colours can be reassigned.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext

import kotlinx.serialization.Serializable

@Serializable
class Colours {
    var primaryColour: String = "#203059"
    var secondaryColour: String = "#ffffff"
    val whiteColour: String = "#ffffff"
    val blackColour: String = "#000000"
    val darkTheme: Boolean = false
    val backgroundColour: String = "#ffffff"

    /**
     * Text and button colours are opposites chosen by darkTheme, so with it false, text is black
     * and buttons are white.
     */
    fun tvColour() : String {
        return if(darkTheme) {
            whiteColour
        } else {
            blackColour
        }
    }
    fun btnColour() : String {
        return if(darkTheme) {
            blackColour
        } else {
            whiteColour
        }
    }
}
