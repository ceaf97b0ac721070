package com.dalnozo.chime.chimesite.model.Domain.Platform.ElectronicDocuments

import java.io.Serializable

/**
 * Serializable holder for raw document bytes with an optional file name and MIME type.
 */
class ElectronicDocument : Serializable {
    var fileName: String? = null
    /**
     * Reading this before assignment throws, since it is lateinit.
     */
    lateinit var data:ByteArray
    var mimeType:String?=null
}
