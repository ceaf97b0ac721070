/*
 * Pairs two nullable strings, both null unless passed at construction.
 */
package com.dalnozo.chime.chimesite.model.Domain.Commercial.Requisitions.Models.RequistionResponse

data class Family(
    var id: String?=null,
    var name: String?=null
)
