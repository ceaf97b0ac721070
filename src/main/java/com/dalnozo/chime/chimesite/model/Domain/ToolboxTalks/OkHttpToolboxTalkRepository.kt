/*
 * Creates toolbox talks by posting the command, serialized with Gson, to the Create endpoint
 * through the injected web client.
 */
package com.dalnozo.chime.chimesite.model.Domain.ToolboxTalks

import com.dalnozo.chime.chimesite.ChimeAndroidApplication
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.model.Domain.ToolboxTalks.Models.CreateToolboxTalkCommand
import com.google.gson.Gson

class OkHttpToolboxTalkRepository(val chimeAndroidApplication: ChimeAndroidApplication, val webClient: IChimeWebClient): IToolboxTalkRepository {

    override fun createToolboxTalk(command: CreateToolboxTalkCommand, callback: () -> Unit) {

        // The base URL is read from the current context on every call rather than cached.
        webClient.postData(
            chimeAndroidApplication.currentChimeMobileContext.GetBaseApiUrl() + "/ToolboxTalk/Create",
            Gson().toJson(command),
            {
                // No response data is forwarded, because the caller's callback takes no arguments.
                callback()
            })
    }
}
