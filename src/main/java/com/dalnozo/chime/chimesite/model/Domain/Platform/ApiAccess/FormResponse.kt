/*
 * Serializable generic holder for one record, a success flag and a message.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess

import java.io.Serializable

data class FormResponse <T>(
    val record: T,
    val success: Boolean,
    val msg: String
) : Serializable
