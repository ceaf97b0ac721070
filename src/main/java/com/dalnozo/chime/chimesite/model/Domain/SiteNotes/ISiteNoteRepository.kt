package com.dalnozo.chime.chimesite.model.Domain.SiteNotes

import com.dalnozo.chime.chimesite.model.Domain.SiteNotes.Models.Get.FieldNoteModel

import java.util.ArrayList

interface ISiteNoteRepository {

    fun getByProject(projectId: String, callback: (siteNotes: ArrayList<FieldNoteModel>) -> Unit)

    /**
     * The callback takes no arguments, so callers cannot tell whether the create succeeded.
     */
    fun create(fieldNoteModel: FieldNoteModel, callback: () -> Unit)

}
