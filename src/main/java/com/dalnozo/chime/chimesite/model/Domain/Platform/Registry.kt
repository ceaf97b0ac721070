package com.dalnozo.chime.chimesite.model.Domain.Platform

/**
 * Value type pairing a registry's id with its name. Equality compares both.
 */
data class Registry(val registryId: String, val registryName: String) {

}
