/*
 * Shows a fixed list of comments in a RecyclerView. Each row is inflated from item_comments, and
 * ViewHolder looks up its views once. onBindViewHolder then fills those views from the
 * CommentModel at that position, passing the stored timestamp through dateConversion to get a
 * short display form.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet.Comments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Comments.CommentModel

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CommentsAdaptor(private val commentsList : List<CommentModel>) :
    RecyclerView.Adapter<CommentsAdaptor.ViewHolder>(){

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentsAdaptor.ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // given so that the row's layout params resolve.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_comments,parent,false)
        return ViewHolder(view)
    }

    public class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each id must exist in item_comments; otherwise the non-null property receives null and
         * construction throws.
         */
        var outerLayout: LinearLayout = itemView.findViewById(R.id.li_outer)
        var nameText : TextView = itemView.findViewById(R.id.nameText)
        var dateText : TextView = itemView.findViewById(R.id.tv_date)
        var commentText : TextView = itemView.findViewById(R.id.comment)
        var profilePicture : ImageView = itemView.findViewById(R.id.profilePicture)
    }

    override fun onBindViewHolder(holder: CommentsAdaptor.ViewHolder, position: Int) {
        val model = commentsList[position]

        setTheme(holder)
        holder.nameText.text = model.getAuthorName()
        holder.dateText.text = dateConversion(model.getAuthoredAt())
        holder.commentText.setText(model.getComment())
        holder.profilePicture.setImageBitmap(model.profilePicture)
    }

    override fun getItemCount(): Int {
        return commentsList.size
    }

    fun dateConversion(input: String?): String{
        val formatter: DateFormat = SimpleDateFormat("MMM d 'at' h:mma",  Locale.UK)

        // you can change format of date
        val formatter1: DateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.UK)
        var date: Date? = null
        try {
            if (input != null) date = formatter1.parse(input)
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // Null or unparseable input gives an empty string instead of an error.
        return if (date != null) formatter.format(date) else ""
    }

    private fun setTheme(holder: ViewHolder) {
    }
}
