/*
 * Shows a searchable address book screen: the search button sends the typed text to the contact
 * repository, and each list of results becomes a new adapter on the vertical RecyclerView. The
 * "intent" extra read at creation is handed to every adapter, which uses it to decide what tapping
 * a row does. Calling a contact runs through requestPermission, which either dials at once or asks
 * for CALL_PHONE and places the call in onRequestPermissionsResult. The number waiting for that
 * answer is kept in requestedPhoneNumber and saved across recreation.
 */
package com.dalnozo.chime.chimesite.view.ContactList.ContactLists

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.IChimeFormsRepository
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.OkHttpChimeFormsRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.IContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.OkHttpContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

open class ContactList : ChimeAppCompatActivityBase() {

    /**
     * Shows and dismisses the progress dialog around searches, and is shared with every adapter
     * this activity builds.
     */
    private lateinit var uiViewController: UIViewController
    private lateinit var contactRepository: IContactRepository
    private lateinit var chimeFormsRepository: IChimeFormsRepository
    private lateinit var intentString: String
    /**
     * Number to dial once the permission is answered; it stays uninitialised until
     * requestPermission or a restored state sets it, which is why onSaveInstanceState checks
     * isInitialized.
     */
    private lateinit var requestedPhoneNumber: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Restores the pending number first, so a permission result delivered after the activity
        // was recreated can still dial it.
        savedInstanceState?.getString("requestedPhoneNumber")?.let { requestedPhoneNumber = it }
        setContentView(R.layout.activity_userlist)
        uiViewController = UIViewController(this)
        contactRepository = OkHttpContactRepository(getChimeApplication(), getChimeApplication().webClient)
        chimeFormsRepository = OkHttpChimeFormsRepository(getChimeApplication(), getChimeApplication().webClient)
        intentString = this.intent.getStringExtra("intent")
        val rvVertical = findViewById<RecyclerView>(R.id.rv_vertical)
        //creating vertical layout manager
        rvVertical.layoutManager = LinearLayoutManager(this)
        val tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle.text = chimeMobileContext().stringManager.getString("e9a1de8a-ed84-43a2-bff0-ad7dfbe126f2", "Address Book")
        val etSearch = findViewById<EditText>(R.id.et_search)
        etSearch.hint = chimeMobileContext().stringManager.getString("ca221cce-9775-438e-a47d-2eacffdb82e8", "Press here to search...")
        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(chimeMobileContext().BackGroundColour())
        findViewById<View>(R.id.vw_colourview).setBackgroundColor(chimeMobileContext().PrimaryColour())
        findViewById<TextView>(R.id.tv_title).setTextColor(chimeMobileContext().ButtonColour())
        val btnSearch = findViewById<Button>(R.id.btn_search)
        btnSearch.setOnClickListener {
            // Only the emptiness test trims: "   " shows the toast, while " Ann " is searched as "
            // Ann " with its spaces kept.
            if (findViewById<EditText>(R.id.et_search).text.toString().trim().isNotEmpty()) {
                getUserList(findViewById<EditText>(R.id.et_search).text.toString())
            } else {
                Toast.makeText(this, "Please enter a name in the text box", Toast.LENGTH_LONG).show()
            }
        }
        val backButton = findViewById<ImageView>(R.id.iv_back)
        backButton.setOnClickListener {
            this.onBackPressed()
        }
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (::requestedPhoneNumber.isInitialized) {
            outState.putString("requestedPhoneNumber", requestedPhoneNumber)
        }
    }

    /**
     * Open so a subclass can supply a different adapter for the same search results; this activity
     * is passed as the context, the parent activity and the permission requester.
     */
    open fun GetAdapter(contactList: ArrayList<User>): RecyclerView.Adapter<*> {
        return ContactListAdapter(this, this, contactList, this, intentString, getChimeApplication(), uiViewController)
    }

    /**
     * The progress dialog goes up before the search and comes down in its callback, which is
     * wrapped in runOnUiThread so the view changes happen on the main thread whatever thread the
     * repository calls back on; each search replaces the previous adapter.
     */
    private fun getUserList(search: String) {
        runOnUiThread {
            uiViewController.displayProgressDialog(this)
        }
        contactRepository.search(search) {
            runOnUiThread {
                uiViewController.dismissDialog()
                val rvVertical = findViewById<RecyclerView>(R.id.rv_vertical)
                rvVertical.adapter = GetAdapter(it)
            }
        }
    }

    /**
     * Stores the number before any check so onRequestPermissionsResult can use it. If permission
     * is already granted it starts an ACTION_CALL at once; otherwise it asks for CALL_PHONE under
     * request code 1.
     */
    fun requestPermission(phoneNumber: String) {
        requestedPhoneNumber = phoneNumber
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            startActivity(Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + requestedPhoneNumber)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } else {
            // Permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.CALL_PHONE),
                    1)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Code 1 matches the request made in requestPermission; an empty grantResults, as when the
        // request is interrupted, or a denial places no call.
        if (requestCode == 1) {
            // Request for phone call permission.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission has been granted. Do Call.
                startActivity(Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + requestedPhoneNumber)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }
}
