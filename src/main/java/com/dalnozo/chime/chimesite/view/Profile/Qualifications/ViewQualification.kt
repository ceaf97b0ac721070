/*
 * Shows the documents of one document set, chosen by the "id" intent extra, as a divided vertical
 * list under themed column headers, together with the name from the context's userData and a
 * profile picture for the "userId" extra. onCreate builds both repositories from the application's
 * web client and sets up the list, then starts the document fetch and styles the views. The fetch
 * and the picture load both finish in callbacks that switch to the UI thread before touching
 * views. A progress dialog stays up from the start of the fetch until the adapter is set.
 */
package com.dalnozo.chime.chimesite.view.Profile.Qualifications

import android.os.Bundle

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.HttpClients.IChimeWebClient
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.Contacts.IContactRepository
import com.dalnozo.chime.chimesite.model.Domain.Contacts.OkHttpContactRepository
import com.dalnozo.chime.chimesite.model.Domain.DocumentSets.IDocumentSetRepository
import com.dalnozo.chime.chimesite.model.Domain.DocumentSets.OkHttpDocumentSetRepository
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

import kotlinx.android.synthetic.main.activity_qualifications.*

class ViewQualification : ChimeAppCompatActivityBase() {

    private lateinit var uiViewController: UIViewController
    private lateinit var contactRepository: IContactRepository
    private lateinit var documentSetRepository: IDocumentSetRepository
    private lateinit var documentSetId: String
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qualifications)
        // The application and its webClient must be present: a null from the safe call fails the
        // cast to the non-null IChimeWebClient type.
        contactRepository = OkHttpContactRepository(chimeApplication, chimeApplication?.webClient as IChimeWebClient)
        documentSetRepository = OkHttpDocumentSetRepository(chimeApplication, chimeApplication?.webClient as IChimeWebClient)
        rv_vertical.addItemDecoration(DividerItemDecoration(rv_vertical.context, DividerItemDecoration.VERTICAL))
        // This must be set before getQualifications runs, because the fetch reads documentSetId.
        documentSetId = intent.getStringExtra("id")
        // This must exist before getQualifications, which shows the progress dialog through it.
        uiViewController = UIViewController(this@ViewQualification)
        rv_vertical.layoutManager = LinearLayoutManager(this)

        getQualifications()
        setViews()

        iv_back.setOnClickListener {
            onBackPressed()
        }
    }

    private fun getQualifications() {
        uiViewController.displayProgressDialog(this)
        // The callback may run off the main thread, so creating the adapter and dismissing the
        // dialog are both posted with runOnUiThread.
        documentSetRepository.GetDocumentSetDocuments(documentSetId){
            qualificationsList ->
            runOnUiThread{
                rv_vertical.adapter = QualificationAdapter(this.chimeApplication, this, qualificationsList)
                uiViewController.dismissDialog()
            }
        }
    }

    private fun setViews(){
        // Each label is looked up by key, and the elvis operator supplies the English text when
        // getString returns null.
        tv_title.text = chimeMobileContext().stringManager.getString("1ece6adc-6587-451f-ae4a-a938f8bdbc3e") ?: "Qualifications"
        container.setBackgroundColor(chimeMobileContext().BackGroundColour())
        vw_colourview.setBackgroundColor(chimeMobileContext().PrimaryColour())
        tv_title.setTextColor(chimeMobileContext().ButtonColour())
        tv_name_title.text = chimeMobileContext().stringManager.getString("750e35c9-651b-475a-8369-5d7c0567cf49") ?: "Name"
        tv_expiry_title.text = chimeMobileContext().stringManager.getString("a0f94a4a-aced-4cf2-a950-e263ac0d0616") ?: "Expiry"
        tv_complete_title.text = chimeMobileContext().stringManager.getString("f639af81-3d16-4b4a-b2d2-8c769ae540c5") ?: "Complete"
        tv_status_title.text = chimeMobileContext().stringManager.getString("cf3cdee1-5d16-45ba-9d95-f42df9523ed1") ?: "Status"
        tv_username.text = this.chimeMobileContext().userData.name
        tv_username.setTextColor(chimeMobileContext().TVColour())
        // The picture is fetched for the "userId" extra, while the name above comes from userData,
        // so the two can refer to different users.
        contactRepository.getProfilePicture(intent.getStringExtra("userId")){
            runOnUiThread { iv_profileimage.setImageBitmap(it) }
        }

    }
}
