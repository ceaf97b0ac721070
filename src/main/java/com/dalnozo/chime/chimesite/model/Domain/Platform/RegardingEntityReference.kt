package com.dalnozo.chime.chimesite.model.Domain.Platform

import java.io.Serializable

/**
 * Immutable, serializable entity reference whose id, type and display name are never null.
 */
data class RegardingEntityReference(val id: String, val entityType:String, val displayName: String): Serializable
