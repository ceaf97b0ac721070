/*
 * Downloads and shows the images attached to the DocumentSetDocument passed in the "qualification"
 * extra. onCreate starts one download per electronic document reference. Each success is decoded
 * into a Bitmap and added to one shared list, and a new ViewDocumentImageAdapter over that list is
 * installed on the UI thread, so the screen fills in as results arrive. A failed download shows a
 * short toast and leaves the other images as they are.
 */
package com.dalnozo.chime.chimesite.view.Profile.Qualifications

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.DocumentSets.Models.DocumentSetDocument
import com.dalnozo.chime.chimesite.model.Domain.ElectronicDocuments.IElectronicDocumentRepository
import com.dalnozo.chime.chimesite.model.Domain.ElectronicDocuments.OkHttpElectronicDocumentRepository
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase

class ViewDocumentImages : ChimeAppCompatActivityBase() {
    private lateinit var uiViewController : UIViewController
    private lateinit var electronicDocumentRepository: IElectronicDocumentRepository
    private lateinit var qualification: DocumentSetDocument

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recyclerview_generic)

        electronicDocumentRepository = OkHttpElectronicDocumentRepository(chimeApplication, chimeApplication.webClient)

        // The cast throws if the extra is missing, so callers must supply it, as
        // QualificationAdapter does.
        qualification = intent.getSerializableExtra("qualification") as DocumentSetDocument

        uiViewController = UIViewController(this)

        val recyclerView = findViewById<RecyclerView>(R.id.rv_vertical)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Every download callback shares this list, and rows follow the order in which results
        // come back, not the order of the references.
        var photoIdArray = arrayListOf<Bitmap>()
        // With no references, no download starts and the recycler never gets an adapter, so the
        // screen stays empty.
        qualification.electronicDocumentInfoEntityReferences.forEach{

            electronicDocumentRepository.DownloadDocument(it) { outcome ->
                when (outcome) {
                    is Outcome.Success -> {
                        val document = outcome.value

                        val bitmap = BitmapFactory.decodeByteArray(document.data, 0, document.data.size);
                        photoIdArray.add(bitmap)

                        runOnUiThread {
                            // A new adapter over the same list is set after each success, so three
                            // successful downloads install three adapters and the last one shows
                            // three images.
                            recyclerView.adapter  = ViewDocumentImageAdapter(this, photoIdArray)
                        }
                    }
                    is Outcome.Error -> {
                        runOnUiThread {
                            Toast.makeText(this, "Unable to load an image", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
        }

        val iv_back = findViewById<ImageView>(R.id.iv_back)
        iv_back.setOnClickListener {
            onBackPressed()
        }
        setViews()
    }

    private fun setViews(){
        // This getString overload takes the fallback title directly instead of using an elvis
        // default.
        findViewById<TextView>(R.id.tv_title).text  = chimeMobileContext().stringManager.getString("1ece6adc-6587-451f-ae4a-a938f8bdbc3e", "Qualifications")
        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(chimeMobileContext().BackGroundColour())
        findViewById<View>(R.id.vw_colourview).setBackgroundColor(chimeMobileContext().PrimaryColour())
        findViewById<TextView>(R.id.tv_title).setTextColor(chimeMobileContext().ButtonColour())
    }

}
