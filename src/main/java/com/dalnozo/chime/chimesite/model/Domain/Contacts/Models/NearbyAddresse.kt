/*
 * Declares an empty class with no properties; instances compare by identity, not value.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

class NearbyAddresse(
)
