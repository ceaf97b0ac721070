/*
 * Holds one postal address record as an immutable value that bundles its address lines and
 * coordinates, audit fields, owner reference, address uses and nearby addresses.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

/**
 * As a data class it compares by all of its constructor properties and offers copy for changed
 * values. Every property is non-nullable with no default, so each one must be supplied at
 * construction.
 */
data class PostalAddress(
    val addressUses: List<AddressUse>,
    val addressUsesCount: Int,
    val addressUsesSummary: String,
    val archived: Boolean,
    val country: String,
    val county: String,
    val createdAt: String,
    val createdBy: String,
    val createdById: String,
    val displayName: String,
    val distanceFromSearchInMetres: Int,
    val entityTypeName: String,
    val id: String,
    val lastModifiedAt: String,
    val lastModifiedBy: String,
    val lastModifiedById: String,
    val latitude: Int,
    val line1: String,
    val line2: String,
    val line3: String,
    val line4: String,
    val longitude: Int,
    val name: String,
    val nearbyAddresses: List<NearbyAddresse>,
    val originalSource: String,
    val ownerEntityReference: OwnerEntityReference,
    val ownerId: String,
    val ownerName: String,
    val postCode: String,
    val source: String,
    val status: Int,
    val statusName: String,
    val summary: String,
    val town: String,
    val type: Int
)
