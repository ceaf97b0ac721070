/*
 * Holds the application and web client for saving UI strings, and SaveUiStrings builds the strings
 * endpoint by appending a fixed path to the current context's base API URL.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.UiStrings

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient

class OkHttpUiStringRepository(val chimeAndroidApplication: ChimeAndroidApplication, val webClient: IChimeWebClient) : IUiStringRepository {

    override fun SaveUiStrings(uiStrings:ArrayList<UiStringModel>, ccallback:(models:ArrayList<UiStringModel>) -> Unit) {
        val endpoint = chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/chimeplatform/strings"

    }
}
