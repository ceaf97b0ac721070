/*
 * Declares the document repository contract: download by id yields an Outcome, upload takes an
 * UploadFileCommand and signals completion with no result, and thumbnail lookup yields a Bitmap or
 * null, all delivered through callbacks.
 */
package com.dalnozo.chime.chimesite.model.Domain.ElectronicDocuments

import android.graphics.Bitmap
import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Platform.ElectronicDocuments.ElectronicDocument

interface IElectronicDocumentRepository {
    fun DownloadDocument(id: String, callback: (Outcome<ElectronicDocument>) -> Unit)
    fun UploadDocument(electronicDocument: UploadFileCommand, callback: () -> Unit)
    fun GetImageThumbnailById(chimeAndroidApplication: ChimeAndroidApplication, id: String, callback: (Bitmap?) -> Unit)
}
