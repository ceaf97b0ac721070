/*
 * A narrower section shape than Section, holding ControlX controls but no entity binding or value.
 */
package com.dalnozo.chime.chimesite.model.Domain.ChimeForms.Models.FormTemplates

data class SectionX(
    val controls: List<ControlX>,
    val id: String,
    val label: String,
    val name: String,
    val required: Boolean,
    val type: String
)
