/*
 * Has no members, and its equals and hashCode are the defaults inherited from Any.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

class PropertyBagXXX {
}
