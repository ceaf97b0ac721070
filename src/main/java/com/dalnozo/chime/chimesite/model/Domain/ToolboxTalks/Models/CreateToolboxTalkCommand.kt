/*
 * Carries everything needed to create a toolbox talk; Gson turns its property names into JSON
 * keys.
 */
package com.dalnozo.chime.chimesite.model.Domain.ToolboxTalks.Models

data class CreateToolboxTalkCommand(
    val attendeeEntityReferences: List<AttendeeEntityReference>,
    val name: String,
    val projectId: String,
    val toolboxTalkSubjectId: String,
    val trainerEntityReference: TrainerEntityReference
)
