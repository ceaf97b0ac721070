/*
 * Immutable reference read from the employeeEntityReference field. Gson sets fields by reflection,
 * so a missing key can leave a non-null property null.
 */
package com.dalnozo.chime.chimesite.model.Domain.User

data class EmployeeEntityReference(val id:String,
                                   val entityType:String,
                                   val displayName: String,
                                   val description: String,
                                   val allDetailsComplete:Boolean,
                                   val hasId:Boolean)
