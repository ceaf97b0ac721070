package com.dalnozo.chime.chimesite.model.Domain.SiteNotes.Models.Get

import java.io.Serializable

/**
 * A site (field) note. Read from /FieldNote/List/ByProject with createdBy, createdAt
 * ("yyyy-MM-dd'T'HH:mm:ss") and photoInfo; sent to /FieldNote/Create with projectId, projectName,
 * note and photos (Base64 images). photoInfo is read through getPhotoInfo().
 */
class FieldNoteModel : Serializable {
    var projectId: String? = null
    var projectName: String? = null
    var note: String? = null
    var createdBy: String? = null
    var createdAt: String? = null
    var photos: List<String>? = null
    private var photoInfo: List<PhotoInfo>? = null

    fun getPhotoInfo(): List<PhotoInfo>? = photoInfo
}
