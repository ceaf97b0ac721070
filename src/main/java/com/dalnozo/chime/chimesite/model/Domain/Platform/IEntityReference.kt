/*
 * Contract for anything exposing a nullable id and a display name.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform

interface IEntityReference {
    val id: String?
    val displayName: String?
}
