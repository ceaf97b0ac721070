/*
 * Declares no fields or methods, so every instance carries no state.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

class PropertyBagXX {
}
