/*
 * Holds one photo or file entry as immutable values: its metadata, its nested children, its parent
 * folder and its size, given both as text and as a byte count.
 */
package com.dalnozo.chime.chimesite.model.Domain.SiteNotes.Models.Get

import java.io.Serializable

/**
 * Implementing Serializable lets Java object streams write an instance, but the write fails with
 * NotSerializableException if any nested object, such as a child, is not serializable;
 * fileSizeInBytes, an Int, stops near two gigabytes.
 */
data class PhotoInfo(
    val childType: String,
    val children: List<Children>,
    val createdAt: String,
    val createdBy: String,
    val createdById: String,
    val description: String,
    val expanded: Boolean,
    val fileSize: String,
    val fileSizeInBytes: Int,
    val fileTypeExtension: String,
    val iconCls: String,
    val iconName: String,
    val iconSet: Int,
    val id: String,
    val lastModifiedAt: String,
    val lastModifiedBy: String,
    val lastModifiedById: String,
    val leaf: Boolean,
    val mType: String,
    val metaRecord: MetaRecordXX,
    val name: String,
    val parentFolderEntityReference: ParentFolderEntityReference,
    val parentId: String,
    val parentName: String,
    val text: String
) : Serializable
