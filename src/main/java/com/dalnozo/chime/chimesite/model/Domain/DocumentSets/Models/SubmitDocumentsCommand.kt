/*
 * Bundles the file contents, file name, document id and an optional expiry date.
 */
package com.dalnozo.chime.chimesite.model.Domain.DocumentSets.Models

data class SubmitDocumentsCommand (val documentContents: List<String>, val documentFileName: String, val documentId: String, val expiryDate : String?)
