/*
 * Records one access-control entry linking a source group to a named, typed object, with allow and
 * deny flags stored side by side.
 */
package com.dalnozo.chime.chimesite.model.Domain.User

/**
 * Both flag values and objectType stay raw Ints; nothing here decodes their bits or checks
 * objectType against objectTypeName.
 */
data class ServiceCommandAccessControlList(val sourceGroupId: String,
                                           val objectId: String,
                                           val objectName: String,
                                           val objectType: Int,
                                           val objectTypeName: String,
                                           val allowFlagsValue: Int,
                                           val denyFlagsValue: Int)
