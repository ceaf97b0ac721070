/*
 * Shows a contact's ID card as a PDF and lets the user share it. onCreate reads the User passed
 * under the "contact" extra, builds the repository and UI controller, themes the header and starts
 * downloadIdCard. A successful download writes the bytes to a private file, stores it in
 * idCardFile and renders it in the PDFView; an Error outcome shows a dialog instead. shareIdCard
 * reads idCardFile, so sharing works only after a download has succeeded.
 */
package com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.contactinformation

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.StrictMode
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.FileProvider

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Contacts.IContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.OkHttpContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.github.barteksc.pdfviewer.PDFView

import java.io.File
import java.io.FileOutputStream

class DisplayIdCard : ChimeAppCompatActivityBase() {

    private lateinit var contactRepository: IContactRepository
    private lateinit var contact: User
    private lateinit var uiViewController: UIViewController
    /**
     * Null until a download succeeds, and shareIdCard needs it to be set.
     */
    var idCardFile: File? = null

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display_id_card)
        // The launching intent must carry a User under "contact"; a missing extra or another type
        // makes this cast throw.
        contact = intent.getSerializableExtra("contact") as User
        contactRepository = OkHttpContactRepository(getChimeApplication(), getChimeApplication().webClient)
        uiViewController = UIViewController(this)
        val strManager = chimeMobileContext().stringManager
        // The title joins the contact's name with a localized label looked up by key, with "ID
        // Card" as the fallback text.
        findViewById<TextView>(R.id.tv_title).text = "${contact.name}'s ${strManager.getString("fdc755c6-b97e-47e8-a602-05ad8bf0aeec", "ID Card")}"
        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(chimeMobileContext().BackGroundColour())
        findViewById<ConstraintLayout>(R.id.vw_colourview).setBackgroundColor(chimeMobileContext().PrimaryColour())
        findViewById<TextView>(R.id.tv_title).setTextColor(chimeMobileContext().ButtonColour())
        downloadIdCard()
        findViewById<ImageView>(R.id.iv_right_button).setOnClickListener {
            shareIdCard()
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
    }

    private fun shareIdCard() {
        // When this is called from the click listener it is already on the UI thread, so
        // runOnUiThread runs the block at once and an exception inside it, such as the !! on a
        // null idCardFile, reaches this catch and shows the error dialog.
        try {
            runOnUiThread {
                val builder = StrictMode.VmPolicy.Builder()
                // An empty VmPolicy replaces any VM-wide StrictMode policy, leaving no VM checks
                // active for the rest of the process.
                StrictMode.setVmPolicy(builder.build())

                // A content URI from the app's FileProvider, with read access granted, so the
                // receiving app can open the private file.
                val uri: Uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", idCardFile!!)

                val intent = Intent()
                intent.action = Intent.ACTION_SEND
                intent.type = "application/pdf"
                intent.putExtra(Intent.EXTRA_STREAM, uri)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                startActivity(Intent.createChooser(intent, "Share Id Card using"))
            }
        } catch (e: Exception) {
            uiViewController.showErrorDialog(
                this.chimeMobileContext().stringManager.getString("24642d1a-c210-4ada-930e-086c5b047de1", "There seems to be a problem downloading this ID card"), "Id Card Not Found", "0", "Display ID card")
        }
    }

    private fun downloadIdCard() {
        // contact.id!! throws if the passed User has no id. The callback receives either a Success
        // carrying the PDF bytes or an Error carrying a message.
        contactRepository.getIdCard(contact.id!!) { outcome ->
            if (outcome is Outcome.Success) {
                val data: ByteArray = outcome.value.data
                // The file name is fixed and the mode is MODE_PRIVATE, so each download overwrites
                // the card saved before.
                val stream: FileOutputStream = this.openFileOutput("idcardbit.pdf", MODE_PRIVATE)
                stream.use { fos ->
                    fos.write(data)
                    // This points at the same file openFileOutput wrote, since both resolve the
                    // name under filesDir.
                    idCardFile = File(this.filesDir, "idcardbit.pdf")
                    runOnUiThread {
                    // Loading the PDFView touches views, so it is sent to the UI thread; the
                    // onLoad and onPageChange handlers do nothing.
                    findViewById<PDFView>(R.id.pv_pdf_view).fromFile(idCardFile).defaultPage(0).enableSwipe(true).onLoad {

                    }.onPageChange { _, _ ->

                    }.load()
                    }
                }
            } else if (outcome is Outcome.Error) {
                // The server message fills both the message and the title arguments.
                uiViewController.showErrorDialog(outcome.message, outcome.message, "0", "")
            }
        }
    }
}
