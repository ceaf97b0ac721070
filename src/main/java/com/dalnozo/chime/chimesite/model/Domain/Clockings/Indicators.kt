/*
 * Immutable indicator record that can be serialized with kotlinx.serialization and also as a Java
 * Serializable.
 */
package com.dalnozo.chime.chimesite.model.Domain.Clockings

import kotlinx.serialization.Serializable

@Serializable
data class Indicators(
        val title: String,
        val description: String,
        val ragStatus: Int,
        val icon: String,
        val requiresAction: Boolean,
        val tooltip: String): java.io.Serializable {
}
