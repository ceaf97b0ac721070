/*
 * Holds the signed-in person's permissions as Boolean flags, all false until SetPermision turns
 * some on. The class can be written with both kotlinx.serialization and Java serialization.
 * SetPermision finds a flag by reflection, so each property name must match its access-control
 * object id exactly.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext

import kotlinx.serialization.Serializable

/**
 * What the signed-in person may do: one flag for each access-control entry of /CurrentUser that
 * allows it. An entry's object id is the name of its flag.
 */
@Serializable
class Permissions : java.io.Serializable {
    /**
     * false means denied; nothing in this class sets a flag back to false.
     */
    var accidents: Boolean = false
    var addContact: Boolean = false
    var addProject: Boolean = false
    var assignForm: Boolean = false
    var authorizeTimesheets: Boolean = false
    var changeSiteManager: Boolean = false
    var clockInToAnotherSite: Boolean = false
    var clockInUser: Boolean = false
    var clocking: Boolean = false
    var clockingHistory: Boolean = false
    var configureBeacon: Boolean = false
    var configureSite: Boolean = false
    var contactsDirectory: Boolean = false
    var createRequisition: Boolean = false
    var currentSite: Boolean = false
    var deleteTaskFromUser: Boolean = false
    var editProfilePicture: Boolean = false
    var emergencyContactDetails: Boolean = false
    var employmentDetails: Boolean = false
    var fieldNotes: Boolean = false
    var financereports: Boolean = false
    var forms: Boolean = false
    var hasTabletAccess: Boolean = false
    var isSuperUser: Boolean = false
    var lockSite: Boolean = false
    var logDelivery: Boolean = false
    var manageTasks: Boolean = false
    var personalContactDetails: Boolean = false
    var personnel: Boolean = false
    var projectsDirectory: Boolean = false
    var purchaseOrder: Boolean = false
    var qualifications: Boolean = false
    var rams: Boolean = false
    var requireSelfie: Boolean = false
    var sendInvite: Boolean = false
    var tasks: Boolean = false
    var timesheetEditable: Boolean = false
    var timesheets: Boolean = false
    var timesheetsBySite: Boolean = false
    var toolboxtalks: Boolean = false
    var viewAllTimesheets: Boolean = false
    var viewIdCard: Boolean = false
    var webAccess: Boolean = false

    /**
     * Finds the declared field with exactly this name and a primitive boolean type; an unknown id
     * or a field of another type is ignored. Matching is case-sensitive, so "timesheets" sets
     * timesheets but "Timesheets" sets nothing.
     */
    fun SetPermision(objectId: String) {
        val flag = Permissions::class.java.declaredFields.firstOrNull { it.name == objectId && it.type == Boolean::class.javaPrimitiveType } ?: return
        // Kotlin backing fields are private, so reflection must be allowed to write them.
        flag.isAccessible = true
        flag.setBoolean(this, true)
    }
}
