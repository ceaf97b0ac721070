/*
 * Serializable wrapper around one mutable, non-null phone number string.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts

import java.io.Serializable

class PrimaryPhone(var phoneNumber: String) : Serializable
