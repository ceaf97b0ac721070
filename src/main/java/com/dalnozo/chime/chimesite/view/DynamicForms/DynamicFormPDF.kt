/*
 * Downloads a form PDF by the id in the launching intent, saves it in a ChimeForms folder on
 * external storage and shows it in a PDFView, with a share button that sends the saved file.
 * onCreate asks for storage write permission first. Once it is held, straight away or through
 * onRequestPermissionsResult, createStorageDirectory makes the folder and file and passes the file
 * to getPdfData. getPdfData fetches the bytes, writes them on the UI thread and calls showPdf.
 * Saving and sharing both build the path with pdfFileIn and stop quietly when it returns null.
 */
package com.dalnozo.chime.chimesite.view.DynamicForms

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.StrictMode
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.IChimeFormsRepository
import com.dalnozo.chime.chimesite.model.Domain.ChimeForms.OkHttpChimeFormsRepository
import com.dalnozo.chime.chimesite.model.Domain.Platform.ApiAccess.Outcome
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.github.barteksc.pdfviewer.PDFView
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class DynamicFormPDF : ChimeAppCompatActivityBase() {
    lateinit var chimeFormsRepository: IChimeFormsRepository
    private lateinit var uiViewController: UIViewController
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_form_pdf)
        chimeFormsRepository = OkHttpChimeFormsRepository(chimeApplication, chimeApplication.webClient)
        uiViewController = UIViewController(this)
        setViews()
        // Request code 1 is the value onRequestPermissionsResult checks; on a first launch nothing
        // downloads until the user answers the prompt.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                1
            )
        } else {
            val pdfId = intent.getStringExtra("pdfId")
            createStorageDirectory(pdfId)
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            onBackPressed()
        }
        findViewById<ImageView>(R.id.iv_share).setOnClickListener {
            sharePdf()
        }
    }

    private fun sharePdf() {
        val builder = StrictMode.VmPolicy.Builder()
        StrictMode.setVmPolicy(builder.build())
        // Rebuilds the same path the download wrote to, and returns without sharing if the id
        // resolves outside the folder.
        val pdfFile = pdfFileIn(File(Environment.getExternalStorageDirectory(), "ChimeForms"), intent.getStringExtra("pdfId")) ?: return
        val uri =
            Uri.fromFile(pdfFile)
        val shareintent = Intent()
        shareintent.action = Intent.ACTION_SEND
        shareintent.type = "application/pdf"
        shareintent.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(shareintent)
    }

    private fun createStorageDirectory(pdfId: String) {
        val root = Environment.getExternalStorageDirectory().toString()
        val myDir = File(root, "ChimeForms")
        // The result of mkdir is ignored; when the folder already exists it just returns false and
        // the folder is reused.
        myDir.mkdir()
        var file = pdfFileIn(myDir, pdfId) ?: return
        try {
            // createNewFile leaves an existing file as it is, so an earlier download of the same
            // id is overwritten later by getPdfData.
            file.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        getPdfData(pdfId, file)
    }

    private fun pdfFileIn(dir: File, pdfId: String?): File? {
        val file = File(dir, "$pdfId.pdf")
        // Both paths are canonicalised and the file must sit under the folder path plus a
        // separator: pdfId "abc" gives ChimeForms/abc.pdf, while "../x" resolves beside ChimeForms
        // and yields null.
        val base = dir.canonicalPath + File.separator
        return if (file.canonicalPath.startsWith(base)) file else null
    }

    private fun getPdfData(pdfId: String, fileDirectory: File) {
        uiViewController.displayProgressDialog(this)
        chimeFormsRepository.GetPdf(
            pdfId
        ) {
            // The callback may arrive off the main thread, so both branches move to runOnUiThread
            // before touching dialogs or views.
            when (it) {
                is Outcome.Success -> {
                    runOnUiThread {
                        uiViewController.dismissDialog()
                        try {
                            // use closes the stream even if write throws, and the viewer is loaded
                            // only after all bytes are written.
                            FileOutputStream(fileDirectory).use { fileOut -> fileOut.write(it.value.data) }
                            showPdf(fileDirectory.path)
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                }
                is Outcome.Error -> runOnUiThread {
                    // The repository's message is shown as both the title and the body.
                    uiViewController.showErrorDialog(
                        it.message,
                        it.message,
                        "0",
                        ""
                    )
                }
            }
        }
    }

    fun showPdf(fileDirectoryString: String) {
        val file = File(fileDirectoryString)
        val pdfView = findViewById<PDFView>(R.id.pv_pdf_view)
        // Opens the file at the first page with swiping on; the load and page-change handlers do
        // nothing.
        pdfView.fromFile(file)
            .defaultPage(0)
            .enableSwipe(true)
            .onLoad {
            }
            .onPageChange { _, _ ->
            }
            .load()
    }

    private fun setViews() {
        var tvTitle = findViewById<TextView>(R.id.tv_title)
        // The title comes from the string manager by key, with "ChimeForm" as the fallback text.
        tvTitle.text = chimeMobileContext().stringManager
            .getString("de7a2cee-b164-422a-878e-8a6ed27b9055", "ChimeForm")
        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(chimeMobileContext().BackGroundColour())
        findViewById<ConstraintLayout>(R.id.vw_colourview).setBackgroundColor(chimeMobileContext().PrimaryColour())
        findViewById<TextView>(R.id.tv_title).setTextColor(chimeMobileContext().ButtonColour())
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked because one permission is requested; a denial, or an
        // empty result from a cancelled prompt, leaves the screen.
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Permission has been granted.
            val pdfId = intent.getStringExtra("pdfId")
            createStorageDirectory(pdfId)
        } else {
            // Permission request was denied.
            onBackPressed()
        }
    }

}
