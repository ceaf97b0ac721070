/*
 * Creates a toolbox talk from a command and reports completion through a no-argument callback.
 */
package com.dalnozo.chime.chimesite.model.Domain.ToolboxTalks

import com.dalnozo.chime.chimesite.model.Domain.ToolboxTalks.Models.CreateToolboxTalkCommand

interface IToolboxTalkRepository {
    fun createToolboxTalk(command: CreateToolboxTalkCommand, callback: () -> Unit)
}
