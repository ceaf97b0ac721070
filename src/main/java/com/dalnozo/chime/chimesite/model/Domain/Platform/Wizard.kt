/*
 * Mutable Serializable holder that gathers two AddContact values, a ProjectAdd, a Punch and a
 * contact-list String into one object.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform

import com.dalnozo.chime.chimesite.model.Domain.Contacts.AddContact
import com.dalnozo.chime.chimesite.model.Domain.Punches.Punch
import com.dalnozo.chime.chimesite.model.Domain.Sites.ProjectAdd

import java.io.Serializable

class Wizard : Serializable  {
    var isAddSupervisor: Boolean = true
    /**
     * Reading any lateinit property here before it is assigned throws
     * UninitializedPropertyAccessException, so each must be set before it is used.
     */
    lateinit var workers: AddContact
    lateinit var supervisors: AddContact
    lateinit var projectAdd: ProjectAdd
    lateinit var punch: Punch
    lateinit var contactList: String
}
