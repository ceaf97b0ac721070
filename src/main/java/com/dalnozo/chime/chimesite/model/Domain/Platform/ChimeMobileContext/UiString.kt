/*
 * Serializable mutable pair of a text identifier and its default value.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform.ChimeMobileContext

import kotlinx.serialization.Serializable

@Serializable
class UiString(
    var id: String,
    var defaultValue: String
    )
