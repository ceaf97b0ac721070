/*
 * Implements the repository on top of an IChimeWebClient. Each URL is the base API URL from the
 * application's current mobile context, plus a fixed path and, for reads, the id appended as
 * given. Download results are mapped from the HTTP result type into Outcome, keeping the error
 * message and cause. Upload serializes the command to JSON with Gson and posts it, and thumbnail
 * lookups turn any failure into null.
 */
package com.dalnozo.chime.chimesite.model.Domain.ElectronicDocuments

import android.graphics.Bitmap
import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpElectronicDocumentRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpImageRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.Platform.ElectronicDocuments.ElectronicDocument
import com.google.gson.Gson

class OkHttpElectronicDocumentRepository(val chimeAndroidApplication: ChimeAndroidApplication, val webClient: IChimeWebClient) : IElectronicDocumentRepository {
    override fun DownloadDocument(id: String, callback: (Outcome<ElectronicDocument>) -> Unit) {
        val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/DocumentManagement/File/Download/" + id

        webClient.downloadData(url) { downloadResult ->
            when (downloadResult) {
                is HttpElectronicDocumentRequestResult.Success -> {
                    callback(Outcome.Success(downloadResult.data))
                }
                is HttpElectronicDocumentRequestResult.Error -> {
                    // Handle error case
                    callback(Outcome.Error(downloadResult.message, downloadResult.cause))
                }
            }
        }
    }

    override fun UploadDocument(electronicDocument: UploadFileCommand, callback: () -> Unit) {
        val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/DocumentManagement/UploadCommand"
        val jsonBody = Gson().toJson(electronicDocument)

        // The lambda's argument is ignored, so callback runs with no result whenever postData
        // calls back.
        webClient.postData(url, jsonBody) {
            callback()
        }
    }

    /**
     * The base URL is read from the chimeAndroidApplication parameter, which shadows the
     * constructor property of the same name.
     */
    override fun GetImageThumbnailById(chimeAndroidApplication: ChimeAndroidApplication, id: String, callback: (Bitmap?) -> Unit) {
        val url = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/DocumentManagement/Image/Thumbnail/" + id
        webClient.downloadPicture(url) {
            when (it) {
                is HttpImageRequestResult.Success -> {
                    callback(it.data)
                }
                else -> {
                    callback(null)
                }
            }
        }
    }
}
