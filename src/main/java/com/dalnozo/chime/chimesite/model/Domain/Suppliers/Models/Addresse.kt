/*
 * Holds an address as seven non-null strings and implements java.io.Serializable for object
 * streams.
 */
package com.dalnozo.chime.chimesite.model.Domain.Suppliers.Models

data class Addresse(
    val addressLine1: String,
    val addressLine2: String,
    val addressLine3: String,
    val addressLine4: String,
    val addressName: String,
    val addressPostcode: String,
    val addressTown: String
) : java.io.Serializable
