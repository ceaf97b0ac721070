/*
 * Downloads the ID card PDF for the contact passed in the launching intent and saves it in the
 * app's private files. onCreate reads the contact and builds the repository and dialog controller,
 * then calls DownloadAndDisplayIdCard. Its callback takes one of two paths: on success it writes
 * the bytes to a file and hands that file's URI to startMuPDFActivity, and on error it shows an
 * error dialog.
 */
package com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.contactinformation

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Contacts.IContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.OkHttpContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import java.io.File

class PsPdfDisplayIdCard : ChimeAppCompatActivityBase() {
    private lateinit var contactRepository : IContactRepository
    private lateinit var contact : User
    private lateinit var uiViewController: UIViewController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_display_id_card)

        // The launching intent must carry a User under the "contact" key; if that extra is
        // missing, the cast throws and onCreate fails.
        contact = intent.getSerializableExtra("contact") as User

        contactRepository = OkHttpContactRepository(
            this.chimeApplication,
            this.chimeApplication.webClient
        )
        uiViewController = UIViewController(this)

        // This runs last because the download uses contactRepository at once, and its callback
        // uses uiViewController.
        DownloadAndDisplayIdCard()
    }

    fun DownloadAndDisplayIdCard() {
        // A contact with no id throws here, before any request is made.
        val contactId = contact.id!!
        contactRepository.getIdCard(contactId) { result ->
            when (result) {
                is Outcome.Success -> {

                    // The file name is fixed and MODE_PRIVATE truncates an existing file, so each
                    // download replaces the previous card.
                    val filename = "idcardbit.pdf"
                    val bitArray = result.value.data

                    this.openFileOutput(filename, Context.MODE_PRIVATE)
                        .use {
                            it.write(bitArray)
                            // openFileOutput writes into filesDir, so this path names the file
                            // just written; toURI gives a file: string that Uri.parse accepts.
                            val fileLocation = File(filesDir, filename).toURI().toString()
                            val docUri: Uri = Uri.parse(fileLocation)
                            startMuPDFActivity(docUri)
                        }
                }
                is Outcome.Error -> {
                    // result.message is passed as both of the first two arguments.
                    uiViewController.showErrorDialog(
                        result.message,
                        result.message,
                        "0",
                        ""
                    )
                }
            } as Any
        }
    }

    fun startMuPDFActivity(documentUri: Uri?) {}

}
