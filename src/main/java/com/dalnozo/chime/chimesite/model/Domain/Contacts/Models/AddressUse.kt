/*
 * Immutable value that pairs a postal address reference with regarding and creator references; the
 * use type and creation time are plain Strings.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class AddressUse(
        val createdByContactEntityReference: CreatedByContactEntityReference
        ,val postalAddressEntityReference: PostalAddressEntityReference
        ,val regardingEntityReference: RegardingEntityReference
        ,val useCreatedAt:String
        ,val useDescription:String
        ,val useName:String
        ,val useType:String
)
