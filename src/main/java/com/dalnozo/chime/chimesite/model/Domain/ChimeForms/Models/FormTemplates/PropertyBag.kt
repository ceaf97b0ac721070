/*
 * Declares a class with no members; two instances are equal only when they are the same object.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

class PropertyBag
