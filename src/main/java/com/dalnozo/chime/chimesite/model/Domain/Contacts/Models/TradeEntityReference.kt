/*
 * Another six-field value type; copy() returns a new instance with the named fields changed and
 * the others kept.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class TradeEntityReference(
    val allDetailsComplete: Boolean,
    val description: String,
    val displayName: String,
    val entityType: String,
    val hasId: Boolean,
    val id: String
)
