/*
 * Groups a form template's id, a list of per-control values and an id into one immutable value.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormData

data class SubmitFormCommand(val formTemplateId: String, val formValues: List<FormValue>, val id: String)
