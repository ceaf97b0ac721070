/*
 * Contract for saving UI strings, with the resulting models handed to a callback.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.UiStrings

interface IUiStringRepository {
    fun SaveUiStrings(uiStrings:ArrayList<UiStringModel>,  ccallback:(models:ArrayList<UiStringModel>) -> Unit)
}
