/*
 * Serializable clock-in state for a project, with a flag for each clocking method.
 */
package com.dalnozo.chime.chimesite.model.Domain.Clockings

import kotlinx.serialization.Serializable

@Serializable
class ClockInStatus {
    var isClockedIn: Boolean = false
    /**
     * This has no default, so reading it before assignment throws
     * UninitializedPropertyAccessException.
     */
    lateinit var projectId: String
    var projectName: String? = null
    var isQrCodeClockingInOutEnabled: Boolean = false
    var isBeaconClockingInOutEnabled: Boolean = false
    var isListSelectionClockingInOutEnabled: Boolean = false
}
