/*
 * Immutable record pairing three entity references with four plain string fields; being a data
 * class, it gets value equality and copy.
 */
package com.dalnozo.chime.chimesite.model.Domain.Sites.Models

data class AddressUse(
    val createdByContactEntityReference: CreatedByContactEntityReference,
    val postalAddressEntityReference: PostalAddressEntityReference,
    val regardingEntityReference: RegardingEntityReference,
    val useCreatedAt: String,
    val useDescription: String,
    val useName: String,
    val useType: String
)
