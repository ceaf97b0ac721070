package com.dalnozo.chime.chimesite.model.Domain.Comments

import android.graphics.Bitmap

import java.io.Serializable

/**
 * A comment on an entity (e.g. a timesheet), as read from /Comment/List and sent to
 * /Comment/Create. authoredAt is "yyyy-MM-dd'T'HH:mm:ss...". profilePicture is the author's
 * picture, filled in on the device; it is transient, so Gson and Java serialisation skip it.
 * authorName, authoredAt and comment can also be read with getter calls, as CommentsAdaptor does.
 */
class CommentModel : Serializable {
    var regardingEntityId: String? = null
    var authorId: String? = null
    @get:JvmName("authorNameValue")
    var authorName: String? = null
    @get:JvmName("authoredAtValue")
    var authoredAt: String? = null
    @get:JvmName("commentValue")
    var comment: String? = null
    @Transient
    var profilePicture: Bitmap? = null

    fun getAuthorName(): String? = authorName
    fun getAuthoredAt(): String? = authoredAt
    fun getComment(): String? = comment
}
