/*
 * Holds the trainer's display name and id carried by a create command.
 */
package com.dalnozo.chime.chimesite.model.Domain.ToolboxTalks.Models

data class TrainerEntityReference(
    val displayName: String,
    val id: String
)
