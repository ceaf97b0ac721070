/*
 * Declares the HTTP operations the app's web client offers: reading data with or without
 * authentication, downloading documents and pictures, posting and putting string bodies, posting a
 * document with form fields, and obtaining or refreshing tokens. Every operation returns Unit and
 * hands its outcome only to the supplied callback, so callers must continue their work inside that
 * callback.
 */
package com.dalnozo.chime.chimesite.controllers.HttpClients

import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpElectronicDocumentRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpImageRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.HttpRequestResult
import com.dalnozo.chime.chimesite.model.Domain.Platform.ElectronicDocuments.ElectronicDocument

import java.util.HashMap

interface IChimeWebClient {

    fun getData(url:String, callback:(HttpRequestResult)->Unit)
    fun downloadData(url:String, callback:(HttpElectronicDocumentRequestResult)->Unit)
    fun downloadPicture(url: String, callback:(HttpImageRequestResult)-> Unit)
    fun getUnauthenticatedData(url: String, callback:(HttpRequestResult)->Unit)
    fun postElectronicDocument(url: String, formValues: HashMap<String, String>, electronicDocument: ElectronicDocument, callback:(HttpRequestResult)->Unit)
    fun postData(url:String, data: String, callback: (HttpRequestResult) -> Unit)
    fun putData(url:String, data: String, callback: (HttpRequestResult) -> Unit)
    /**
     * Neither token method takes a URL or credentials, so an implementation has to supply them
     * itself.
     */
    fun authenticateUser(callback:(AuthenticationResponse)->Unit)
    fun refreshToken(callback:(AuthenticationResponse)-> Unit)
}
