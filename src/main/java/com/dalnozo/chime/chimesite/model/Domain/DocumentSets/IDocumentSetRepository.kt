/*
 * Declares the document set operations: submitting documents, listing the sets tied to a regarding
 * id, and listing one set's documents. Results arrive through callbacks rather than return values.
 */
package com.dalnozo.chime.chimesite.model.Domain.DocumentSets

import com.dalnozo.chime.chimesite.model.Domain.DocumentSets.Models.DocumentSet
import com.dalnozo.chime.chimesite.model.Domain.DocumentSets.Models.DocumentSetDocument
import com.dalnozo.chime.chimesite.model.Domain.DocumentSets.Models.SubmitDocumentsCommand

interface  IDocumentSetRepository{

    fun SubmitDocument(command: SubmitDocumentsCommand,callback: () -> Unit)

    fun GetDocumentSetByRegarding(regardingId:String, callback: (ArrayList<DocumentSet>) -> Unit)
    fun GetDocumentSetDocuments(documentSetId:String, callback: (ArrayList<DocumentSetDocument>) -> Unit)

}
