/*
 * Shows the comments attached to one record and lets the user post a new one. onCreate reads the
 * record id from the intent, builds the comment and contact repositories on the application's web
 * client, binds the views and wires the clicks, then applies theme colours and starts loading.
 * setUI fetches the comments, then either fills the list or shows the empty layout. It also
 * fetches each author's picture and redraws the list as each one arrives. postComment builds a
 * model from the box text and the current user, and closes the screen when the repository's
 * callback runs.
 */
package com.dalnozo.chime.chimesite.view.TimeSheet.Comments

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Comments.CommentModel
import com.dalnozo.chime.chimesite.model.Domain.Comments.ICommentRepository
import com.dalnozo.chime.chimesite.model.Domain.Comments.OkHttpCommentRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.IContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.OkHttpContactRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

import android.os.Build

class CommentsDisplay : ChimeAppCompatActivityBase() {

    /**
     * Read from the "regardingId" intent extra. setUI dereferences it with !!, so opening this
     * screen without that extra throws as soon as loading starts.
     */
    private var regardingId: String? = null

    private var backButton: Button? = null

    internal var recyclerView: RecyclerView? = null

    private var uiViewController: UIViewController? = null

    private lateinit var commentRepository: ICommentRepository

    internal lateinit var contactRepository: IContactRepository


    internal var noCommentsLayout: LinearLayout? = null

    private var container: ConstraintLayout? = null

    private var colourView: View? = null

    private var topText: TextView? = null

    internal var commentBox: EditText? = null

    private var addButton: ImageView? = null

    private var infoText: TextView? = null

    private var versionNumber: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_timesheets_comments)

        //get the Intent variables
        regardingId = intent.getStringExtra("regardingId")

        //create the UI controller
        uiViewController = UIViewController(this)

        commentRepository = OkHttpCommentRepository(chimeApplication.webClient)

        contactRepository = OkHttpContactRepository(chimeApplication, chimeApplication.webClient)


        // bind the UI components
        recyclerView = findViewById(R.id.recyclerView)

        // Setup list layout
        recyclerView!!.setHasFixedSize(true)
        recyclerView!!.layoutManager = LinearLayoutManager(this)
        commentBox = findViewById(R.id.commentBox)
        addButton = findViewById(R.id.addButton)

        container = findViewById(R.id.container)
        colourView = findViewById(R.id.colourView)
        topText = findViewById(R.id.commentTitle)
        infoText = findViewById(R.id.infoText)

        noCommentsLayout = findViewById(R.id.noCommentsLayout)

        versionNumber = findViewById(R.id.versionNumber)

        backButton = findViewById(R.id.returnButton)
        //add click events
        backButton!!.setOnClickListener { onBackPressed() }

        //add click
        addButton!!.setOnClickListener {
            // Trimming every character up to and including a space means input such as "   " has
            // length 0 and only shows the toast. Non-blank text is posted untrimmed, as read again
            // in postComment.
            if (commentBox!!.text.toString().trim { it <= ' ' }.length == 0){
                Toast.makeText(this, "You need to add a comment first.", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            postComment()


        }

        // Both calls dereference bound views with !!, so they must stay after every findViewById
        // above.
        setTheme()
        setUI()
    }


    private fun setUI(){
        // The callback receives every comment for this record. View work inside it is posted with
        // runOnUiThread.
        commentRepository.GetByRegardingId(this.chimeApplication, regardingId!!) {
                it: ArrayList<CommentModel> ->

            it.forEach { model ->
                val authId: String = model.authorId!!
                // Each picture is written onto its model, and the same models are handed to the
                // adapter below. The list is set up without waiting for these callbacks, so it is
                // redrawn as each picture arrives.
                contactRepository.getProfilePicture(authId) {
                    // notifyDataSetChanged uses ?., so a picture that arrives before the adapter
                    // is set causes no redraw. The adapter still shows it later, because it is
                    // built from these same models.
                    model.profilePicture = it
                    runOnUiThread { recyclerView!!.adapter?.notifyDataSetChanged() }
                }
            }

            runOnUiThread {

                // An empty result leaves the RecyclerView without an adapter and reveals
                // noCommentsLayout instead.
                if (it.size > 0) {
                    recyclerView!!.adapter = CommentsAdaptor(it)
                }else{
                    noCommentsLayout!!.visibility = View.VISIBLE
                }

                //rounded background with stroke on Android N and above
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                {
                    commentBox!!.setBackgroundResource(R.drawable.rounded_edittext_withstroke)
                }

            }

        }
    }


    private fun postComment() {
        //new object
        val comment: CommentModel = CommentModel()
        //populate comment object from inputs
        comment.regardingEntityId = regardingId
        // The author id and name come from the signed-in user's context, not from the screen.
        comment.authorId = this.chimeMobileContext().userData.resourceId
        comment.authorName = this.chimeMobileContext().userData.name
        comment.comment = commentBox!!.text.toString()

        // The catch covers only exceptions thrown while CreateComment is being called. Once its
        // callback runs, the activity finishes and the user returns to the previous screen.
        try {
            //try save
            commentRepository.CreateComment(chimeApplication, comment) {

                runOnUiThread {
                    //close the activity
                    finish()
                }

            }
        } catch (ex: Exception) {
            uiViewController!!.showErrorDialog("There seems to be a problem posting your comment", "", "", "")
        }
    }



    private fun setTheme(){


        // Called from onCreate on the main thread, runOnUiThread runs this block at once rather
        // than queuing it, so colours are applied before the first draw.
        runOnUiThread{

            container!!.setBackgroundColor(chimeMobileContext().BackGroundColour())
            colourView!!.setBackgroundColor(chimeMobileContext().PrimaryColour())
            topText!!.setTextColor(chimeMobileContext().WhiteColour())
            infoText!!.setTextColor(chimeMobileContext().WhiteColour())
        }
    }
}
