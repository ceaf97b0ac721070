/*
 * Memberless class like PropertyBag but a distinct type; its equality is object identity.
 */
package com.dalnozo.chime.chimesite.model.Domain.Contacts.Models

class PropertyBagX
