/*
 * Empty class with no state; not a data class, so instances compare by identity.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

class PropertyBag
