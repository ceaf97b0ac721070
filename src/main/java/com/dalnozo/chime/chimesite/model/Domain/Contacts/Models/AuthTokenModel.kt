/*
 * Mutable holder for a single token string that stays null until one is assigned.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

class AuthTokenModel{
    var token : String? = null
}
