/*
 * Callback by which a list adapter reports the entity reference the user tapped.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls

import com.dalnozo.chime.chimesite.model.Domain.Platform.IEntityReference

interface EntityReferenceInteraction {
    fun entityClicked(entity: IEntityReference)
}
