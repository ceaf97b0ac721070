/*
 * Holds one task as the task API returns it; being Serializable lets it go through Java
 * serialization.
 */
package com.dalnozo.chime.chimesite.model.Domain.Tasks

import java.io.Serializable

data class Task(
        val id : String,
        val name: String,
        val taskDescription: String,
        val regardingEntityName: String,
        val regardingEntityId: String,
        val regardingEntityType: String,
        val isComplete: Boolean) : Serializable {

    /**
     * Because it is declared in the body, equals, hashCode, toString and copy ignore it.
     */
    var signatureType: Int = 0
}
