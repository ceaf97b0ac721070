/*
 * Holds nothing, and unlike the data classes beside it, its equality falls back to identity.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

class PropertyBagX {
}
