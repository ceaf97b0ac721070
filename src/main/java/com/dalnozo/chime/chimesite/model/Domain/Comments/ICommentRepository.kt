/*
 * Comment data access contract; both methods answer through callbacks, one listing comments for a
 * regarding id, one creating a comment.
 */
package com.dalnozo.chime.chimesite.model.Domain.Comments

import com.dalnozo.chime.chimesite.ChimeAndroidApplication

interface ICommentRepository{

    fun GetByRegardingId(chimeAndroidApplication: ChimeAndroidApplication, regardingId: String, callback: (comments : ArrayList<CommentModel>) -> Unit)
    fun CreateComment(chimeAndroidApplication: ChimeAndroidApplication, commentModel: CommentModel, callback: () -> Unit)

}
