/*
 * Holds the fields of an upload request, which Gson turns into the JSON body that UploadDocument
 * posts.
 */
package com.dalnozo.chime.chimesite.model.Domain.ElectronicDocuments

data class UploadFileCommand(
    val content: String,
    val contentType: String,
    val fileName: String,
    val regardingEntityId: String,
    val regardingEntityType: String
)
