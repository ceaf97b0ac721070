/*
 * Holds a serializable contact-list value plus permission flags, each false until set.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts

import java.io.Serializable

class AddContact : Serializable
{
    var contactList: String? = null
    //Permissions
    var timesheets = false
    var payroll = false
    var directory = false
    var addPeople = false
    var addProjects = false
    var notes = false
    var clocking = false
}
