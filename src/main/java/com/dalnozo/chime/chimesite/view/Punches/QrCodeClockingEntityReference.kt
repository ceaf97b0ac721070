/*
 * Mutable holder of entity reference fields; each property is nullable and defaults to null.
 */
package com.dalnozo.chime.chimesite.view.Punches

data class QrCodeClockingEntityReference (
         var AllDetailsComplete: Boolean? = null,
     var Description: Any? =null,
     var DisplayName: String? = null,
     var EntityType: String? = null,
     var HasId: Boolean? = null,
     var Id: String? = null

)
