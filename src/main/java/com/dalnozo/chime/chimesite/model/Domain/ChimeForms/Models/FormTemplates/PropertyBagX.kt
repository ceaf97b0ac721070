/*
 * An empty class that is not a data class, so equality is by identity.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

class PropertyBagX
