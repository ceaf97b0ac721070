/*
 * Has no members, so its instances compare only by identity.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

class PropertyBag {
}
