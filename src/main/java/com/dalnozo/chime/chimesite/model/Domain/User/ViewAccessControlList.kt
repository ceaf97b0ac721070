/*
 * Immutable entry tying a source group to one object, with separate integer allow and deny values.
 */
package com.dalnozo.chime.chimesite.model.Domain.User

data class ViewAccessControlList(
    val sourceGroupId: String,
    val objectId: String,
    val objectName: String,
    val objectType: Int,
    val objectTypeName: String,
    val allowFlagsValue: Int,
    val denyFlagsValue: Int
)
