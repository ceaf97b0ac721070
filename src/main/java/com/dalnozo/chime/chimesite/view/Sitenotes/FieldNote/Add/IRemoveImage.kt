/*
 * Callback through which a photo cell asks its owner to drop that photo.
 */
package com.dalnozo.chime.chimesite.view.Sitenotes.FieldNote.Add

interface IRemoveImage {
    fun onRemoveImageListener(base64Image: String)
}
