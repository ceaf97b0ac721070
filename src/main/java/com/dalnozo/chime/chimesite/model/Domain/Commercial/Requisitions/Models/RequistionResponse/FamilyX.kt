/*
 * Pairs two nullable strings; data class equality compares both.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

data class FamilyX(
    var id: String?=null,
    var name: String?=null
)
