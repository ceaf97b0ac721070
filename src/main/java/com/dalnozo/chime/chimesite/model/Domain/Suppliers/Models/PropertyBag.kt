/*
 * Empty Serializable class with no fields, so equality is object identity.
 */
package com.dalnozo.chime.chimesite.model.Domain.Suppliers.Models

class PropertyBag : java.io.Serializable
