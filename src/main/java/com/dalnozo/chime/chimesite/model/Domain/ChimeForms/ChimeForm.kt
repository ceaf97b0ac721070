package com.dalnozo.chime.chimesite.model.Domain.ChimeForms

import com.dalnozo.chime.chimesite.model.Domain.Platform.IEntityReference

/**
 * A form to fill in (or a submitted one): {id, displayName, sections:[{id, name, controls:[...]}]}.
 * Outstanding and completed forms arrive as StoreData<ChimeForm>; DynamicForm also parses a
 * template's JSON into it, so the field names match ChimeFormTemplateModel's.
 */
class ChimeForm : IEntityReference {
    override var id: String? = null
    override var displayName: String? = null
    var sections: Array<Sections>? = null
}
