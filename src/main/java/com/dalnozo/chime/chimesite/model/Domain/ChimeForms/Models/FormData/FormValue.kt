/*
 * Pairs one form control's id with its entered value, held as a string.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormData

data class FormValue(val controlId: String, val value: String)
