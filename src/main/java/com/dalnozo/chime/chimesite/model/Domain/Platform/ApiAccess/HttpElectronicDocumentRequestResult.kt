/*
 * Closed result type for a request that yields an ElectronicDocument: either the document or an
 * error message.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess

import com.dalnozo.chime.chimesite.model.Domain.Platform.ElectronicDocuments.ElectronicDocument

sealed class HttpElectronicDocumentRequestResult {
    data class Success(val data: ElectronicDocument) : HttpElectronicDocumentRequestResult()
    /**
     * cause defaults to null, so an error may carry only a message.
     */
    data class Error(val message: String, val cause: Exception? = null) : HttpElectronicDocumentRequestResult()
}
