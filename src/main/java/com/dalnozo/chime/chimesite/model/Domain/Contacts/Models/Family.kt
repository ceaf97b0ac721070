/*
 * Pairs an id with a name; equal when both match.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

data class Family(
    val id: String,
    val name: String)
