package com.dalnozo.chime.chimesite.model.Domain.DocumentSets.Models

/**
 * Data class representing a document set
 */
data class DocumentSet (
    val documentSetTemplateId : String,
    val documentSetTemplateName: String,
    val regardingEntityName: String,
    val id : String,
    val isComplete : Boolean?)
