/*
 * Declares an empty singleton object that has no members.
 */
package com.dalnozo.chime.chimesite.model.Domain.Tasks.Models

object TaskActionTypes {
}
