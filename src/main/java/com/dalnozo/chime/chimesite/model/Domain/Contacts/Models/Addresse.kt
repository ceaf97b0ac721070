/*
 * Holds one contact address as an immutable value. As a data class, its equality, hashing and
 * copy() cover all sixteen constructor properties, including the nested PostalAddress.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class Addresse (
        val contactId: String,
        val county: String,
        val id: String,
        val isPrimary: Boolean,
        val line1: String,
        val line2: String,
        val line3: String,
        val line4: String,
        val postCode: String,
        val postalAddress: PostalAddress,
        val postalAddressId: String,
        val regardingId: String,
        val summary: String,
        val town: String,
        val type: Int,
        val typeName: String
)
