/*
 * Serializable id and name pair; both must be assigned before being read.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform

import java.io.Serializable

class EntityReference : Serializable {
    lateinit var id: String
    lateinit var name: String
}
