/*
 * Immutable record of personal-detail values; every field, including the date of birth, is a
 * required non-null String.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Commands

data class UpdatePersonalDetailsCommand(
    val dateOfBirth:String
    ,val emailAddress:String
    ,val firstName:String
    ,val lastName:String
    ,val personId:String
    ,val professionalBodyMembershipNumber:String
)
