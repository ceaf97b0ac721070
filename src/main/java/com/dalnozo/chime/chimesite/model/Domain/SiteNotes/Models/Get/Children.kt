/*
 * Holds one tree node as immutable values: its id, name and text, its parent's id and name,
 * expanded and leaf flags, and ChildrenX children.
 */
package com.dalnozo.chime.chimesite.model.Domain.SiteNotes.Models.Get

data class Children(
    val childType: String,
    val children: List<ChildrenX>,
    val expanded: Boolean,
    val iconName: String,
    val id: String,
    val leaf: Boolean,
    val mType: String,
    val metaRecord: MetaRecordX,
    val name: String,
    val parentId: String,
    val parentName: String,
    val text: String
) : java.io.Serializable
