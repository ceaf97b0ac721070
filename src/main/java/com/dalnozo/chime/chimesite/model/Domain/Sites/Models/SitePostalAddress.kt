/*
 * Holds one site postal address as an immutable record, with nested address uses, nearby addresses
 * and an owner reference, and has no logic of its own.
 */
package com.dalnozo.chime.chimesite.model.Domain.Sites.Models

/**
 * Every property is a non-null val with no default, so each must be given at construction;
 * equality, hashing and copy cover all of them, including both lists.
 */
data class SitePostalAddress(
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
