package com.dalnozo.chime.chimesite.model.Domain.SiteNotes

import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.model.Domain.SiteNotes.Models.Get.FieldNoteModel

import java.util.ArrayList

interface ISiteNoteRepository {

    fun getByProject(projectId: String, callback: (siteNotes: ArrayList<FieldNoteModel>) -> Unit)

    /**
     * The callback gets Success once the server has taken the note, or the Error of a failed post.
     */
    fun create(fieldNoteModel: FieldNoteModel, callback: (Outcome<Boolean>) -> Unit)

}
