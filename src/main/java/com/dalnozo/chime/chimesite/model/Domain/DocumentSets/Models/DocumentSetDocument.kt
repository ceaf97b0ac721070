/*
 * Describes one document in a document set, linked by documentSetId, with its required, completion
 * and expiry flags; it is Serializable.
 */
package com.dalnozo.chime.chimesite.model.Domain.DocumentSets.Models

import java.io.Serializable

/**
 * The generated equals and hashCode compare the array by reference, not by its contents.
 */
data class DocumentSetDocument (
    val documentSetId: String,
    val id: String,
    val name: String,
    val description: String,
    val expiresAt: String?,
    val required: Boolean,
    val isComplete: Boolean,
    val expiryRequired: Boolean,
    val hasDocuments: Boolean,
    val electronicDocumentInfoEntityReferences: Array<String>
): Serializable
