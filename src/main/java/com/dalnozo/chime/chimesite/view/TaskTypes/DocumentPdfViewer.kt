/*
 * Displays a task's PDF document and, for sign tasks, collects a signature or image and reports
 * the task as complete. onCreate runs init, which reads the intent extras, styles the views and
 * checks the storage-write permission. Once permission is held, getDocumentData finds the document
 * id, createStorageDirectory prepares a local file, getPdfData downloads into it and showPdf
 * renders it. Each request shows a progress dialog, dismisses it when a reply arrives, and on a
 * 401 re-authenticates and repeats the same call with the same arguments. The sign button appears
 * only for sign tasks while the reader is on the last pages, and it leads to signTask and then
 * markTaskComplete.
 */
package com.dalnozo.chime.chimesite.view.TaskTypes

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.controllers.PdfController
import com.dalnozo.chime.chimesite.controllers.UIViewController
import com.dalnozo.chime.chimesite.model.Domain.ElectronicDocuments.IElectronicDocumentRepository
import com.dalnozo.chime.chimesite.model.Domain.ElectronicDocuments.OkHttpElectronicDocumentRepository
import com.dalnozo.chime.chimesite.model.Domain.Tasks.Task
import com.dalnozo.chime.chimesite.view.ChimeAppCompatActivityBase
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.AddImageDialog
import com.dalnozo.chime.chimesite.view.DynamicForms.FormControlls.AddSignatureDialog
import com.dalnozo.chime.chimesite.view.TaskTypes.tasklist.TaskListAssign
import com.github.barteksc.pdfviewer.PDFView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

import org.json.JSONObject

class DocumentPdfViewer : ChimeAppCompatActivityBase() {

    /**
     * Read from the "isSignTask" intent extra in init, and checked by both setViews and showPdf to
     * decide whether the sign button may ever be shown.
     */
    private var isSignTask = false

    private lateinit var uiViewController: UIViewController

    private lateinit var electronicDocumentRepository: IElectronicDocumentRepository

    /**
     * Set in init from the "task" extra; signTask, setViews and every request read it, so none of
     * them may run before init.
     */
    private lateinit var task: Task

    private var addImageDialog: AddImageDialog? = null

    private var addSignature: AddSignatureDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_pdf_viewer)

        // Built before init because init can start the request chain that ends in getPdfData,
        // which uses this repository.
        electronicDocumentRepository = OkHttpElectronicDocumentRepository(chimeApplication, chimeApplication.webClient)

        init()

        findViewById<Button>(R.id.btn_add_document).setOnClickListener {
            signTask()
        }

        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackPressed() }
    }

    /**
     * A signatureType of 0 opens the signature dialog and 1 opens the image dialog; any other
     * value does nothing. In both cases the dismiss listener sends whatever the dialog holds, so
     * completion is reported on every dismissal.
     */
    private fun signTask() {

        if (task.signatureType == 0) {

            addSignature = AddSignatureDialog(this, 0, false, "", true)

            addSignature!!.setCancelable(false)

            addSignature!!.show()

            addSignature!!.setOnDismissListener {
                // Takes the first signature control's value; the !! throws if that value is null.
                val signatureImage = (addSignature!!.signatureControlData[0]).value
                markTaskComplete(signatureImage!!)
            }
        }
        else if(task.signatureType == 1) {
            addImageDialog = AddImageDialog(this, 0)

            addImageDialog!!.setCancelable(false)

            addImageDialog!!.show()

            addImageDialog!!.setOnDismissListener {
                markTaskComplete(addImageDialog!!.getPhotoString())
            }
        }
    }

    /**
     * Sends a PUT with the JSON body {taskId, signatureImage} to the complete-with-signature
     * endpoint. A 200 shows a success dialog that finishes the activity, a 401 re-authenticates
     * and resends the same string, and any other code shows an error with the response body.
     */
    fun markTaskComplete(signatureString: String) {
        runOnUiThread {
            uiViewController.displayProgressDialog(this)
        }

        val params = JSONObject()
        params.put("taskId", task.id)
        params.put("signatureImage", signatureString)

        val url = "${chimeMobileContext().GetBaseApiUrl()}/task/MarkCompleteWithSignature"

        chimeApplication.webClient.okHttpClient().newCall(chimeApplication.webClient.putRequest(url, this, params)).enqueue(object :
            Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    uiViewController.dismissDialog()
                }

                // "0" stands in the code slot because a transport failure has no HTTP status.
                uiViewController.showErrorDialog(
                        chimeMobileContext().stringManager.getString("7c0c9d0a-3e5e-4518-aab6-15c61a5e7842")?:"There was a problem signing this task", e.toString(), "0", url

                )
            }

            override fun onResponse(call: Call, response: Response) {
                runOnUiThread {
                    uiViewController.dismissDialog()
                }

                val responseCode = response.code()

                // The body can be read only once, so it is kept here for the error dialog below.
                val responseBodyString = response.body()?.string()

                if (responseCode == 200) {
                    runOnUiThread {
                        uiViewController.showSuccessDialog(this@DocumentPdfViewer, {
                            finish()
                        })
                    }
                }

                else if (responseCode == 401) {
                    // There is no retry limit here; each 401 leads to another re-authentication
                    // and resend.
                    chimeApplication.webClient.reAuthenticate({
                        markTaskComplete(signatureString)
                    })
                }

                else {
                    uiViewController.showErrorDialog(
                            chimeMobileContext().stringManager.getString("7c0c9d0a-3e5e-4518-aab6-15c61a5e7842")?:"There was a problem signing this task", responseBodyString!!, responseCode.toString(), url
                    )
                }
            }
        }
        )
    }

    /**
     * Lists documents for the key "<regardingEntityId>_Document"; for example, an id of 42
     * requests .../list/42_Document. On a 200, the id of the first entry in "children" is used as
     * the PDF id.
     */
    fun getDocumentData() {
        val url =
                "${chimeMobileContext().GetBaseApiUrl()}/DocumentManagement/list/${task.regardingEntityId}_Document"
        runOnUiThread {
            uiViewController.displayProgressDialog(this)
        }
        chimeApplication.webClient.okHttpClient().newCall(chimeApplication.webClient.getRequest(url, this)).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    uiViewController.dismissDialog()
                }

                uiViewController.showErrorDialog(
                        chimeMobileContext().stringManager.getString("f3dd22c1-faa4-4f2c-9690-70b45209a201")?:"There seems to be a problem finding this tool box talk", e.toString(), "0", url
                )
            }

            override fun onResponse(call: Call, response: Response) {
                val responseCode = response.code()
                val responseBodyString = response.body()?.string()
                runOnUiThread {
                    uiViewController.dismissDialog()
                }

                if (responseCode == 200) {

                    // A malformed body, a missing "children" array, an empty array
                    // (getJSONObject(0) throws) and the IOException thrown by
                    // createStorageDirectory all end in this catch and show the render-problem
                    // message.
                    try {
                        val json = JSONObject(responseBodyString)
                        val pdfId = json.getJSONArray("children").getJSONObject(0).getString("id")
                        createStorageDirectory(pdfId)
                    } catch (e: Exception) {
                        runOnUiThread {
                            uiViewController.showDialogWithMessage(
                                    chimeMobileContext().stringManager.getString("cc96b41f-5fbf-47eb-8b78-faf825fa44f1")
                                            ?: "There was a problem trying to render the PDF for this task"
                            )
                        }
                    }
                } else if (responseCode == 401) {
                    chimeApplication.webClient.reAuthenticate({
                        getDocumentData()
                    })
                } else {
                    uiViewController.showErrorDialog(
                            chimeMobileContext().stringManager.getString("f3dd22c1-faa4-4f2c-9690-70b45209a201")
                                    ?: "There seems to be a problem finding this tool box talk", responseBodyString!!, responseCode.toString(), url
                    )
                }
            }
        })
    }

    /**
     * Creates the ChimeDocuments folder under the external storage root; mkdir returning false
     * because the folder already exists is ignored.
     */
    fun createStorageDirectory(pdfId: String) {
        val extURL = Environment.getExternalStorageDirectory().toString()
        val myDirectory = File(extURL, "ChimeDocuments")
        myDirectory.mkdir()
        val fileDirectory = File(myDirectory, "$pdfId.pdf")
        // Comparing canonical paths rejects an id that resolves outside the folder; for example,
        // "../x" gives a path that does not start with the folder path plus the separator.
        if (!fileDirectory.canonicalPath.startsWith(myDirectory.canonicalPath + File.separator)) {
            throw IOException("Invalid document id: $pdfId")
        }
        try {
            // A failure here is only printed; the download still goes ahead, and the output stream
            // below creates the file if it is missing.
            fileDirectory.createNewFile()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        getPdfData(pdfId, fileDirectory)
    }

    /**
     * The repository download result is discarded; the file shown comes from the separate request
     * below to /DocumentManagement/File/Download/<pdfId>.
     */
    fun getPdfData(pdfId: String, fileDirectory: File) {

        electronicDocumentRepository.DownloadDocument(pdfId, {
            // Outcome is not used
        })


        val url=
                "${chimeMobileContext().GetBaseApiUrl()}/DocumentManagement/File/Download/$pdfId"

        runOnUiThread {
            uiViewController.displayProgressDialog(this)
        }
        chimeApplication.webClient.okHttpClient().newCall(chimeApplication.webClient.getRequest(url, this)).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                runOnUiThread {
                    uiViewController.dismissDialog()
                }

                uiViewController.showErrorDialog(
                        chimeMobileContext().stringManager.getString("f3dd22c1-faa4-4f2c-9690-70b45209a201")
                                ?: "There seems to be a problem finding this tool box talk", e.toString(), "0", url
                )
            }

            override fun onResponse(call: Call, response: Response) {
                val responseCode = response.code()

                runOnUiThread {
                    uiViewController.dismissDialog()
                }

                if (responseCode == 200) {
                    // Opening the stream replaces whatever the file already holds, including the
                    // empty file created earlier. The PDF is shown only after writePdf returns.
                    // A download cut short is reported like a failed request, and not shown.
                    try {
                        // response.use closes the response and fos.use closes the file, even when
                        // writePdf throws.
                        response.use {
                            FileOutputStream(fileDirectory).use { fos ->

                                val inputStream = response.body()!!.byteStream()

                                PdfController().writePdf(fos, inputStream)
                            }
                        }
                    } catch (e: IOException) {
                        // Reusing onFailure dismisses the dialog again and shows the error with
                        // code "0"; the return keeps a partial file from being displayed.
                        onFailure(call, e)
                        return
                    }

                    runOnUiThread {
                        showPdf(fileDirectory.absolutePath)
                    }
                } else if (responseCode == 401) {

                    // The 401 response is closed before the retry, because its body is never read.
                    response.close()
                    chimeApplication.webClient.reAuthenticate({
                        getPdfData(pdfId, fileDirectory)
                    })
                } else {
                    uiViewController.showErrorDialog(
                            chimeMobileContext().stringManager.getString("f3dd22c1-faa4-4f2c-9690-70b45209a201")
                                    ?: "There seems to be a problem finding this tool box talk",
                            response.body()?.string() ?: "",
                            responseCode.toString(),
                            url
                    )
                }
            }
        })
    }

    /**
     * Loads the file starting at page 0. Pages are counted from zero, so the button shows once
     * page >= pageCount - 2. With 10 pages, pages 8 and 9 show it and earlier pages hide it; with
     * 1 page the threshold is -1, so page 0 shows it at once.
     */
    fun showPdf(fileDirectoryString: String) {
        val file = File(fileDirectoryString)
        this@DocumentPdfViewer.findViewById<PDFView>(R.id.pv_pdf_view).fromFile(file)
                .defaultPage(0)
                .enableSwipe(true)
                .onLoad({})
                .onPageChange{
                    page: Int, pageCount: Int ->  if (page >= (pageCount - 2)) {
                            if (isSignTask) {
                                findViewById<Button>(R.id.btn_add_document).visibility = View.VISIBLE
                            }
                        } else if (isSignTask) {
                            findViewById<Button>(R.id.btn_add_document).visibility = View.GONE
                        }
                }
                .load()
    }

    /**
     * isSignTask and task must be read before setViews, which uses both. Without permission,
     * loading continues only through onRequestPermissionsResult, using request code 1.
     */
    private fun init() {
        isSignTask = intent.getBooleanExtra("isSignTask", false)

        // The cast throws if the "task" extra is missing or of another type.
        task = intent.getSerializableExtra("task") as Task

        uiViewController = UIViewController(this)

        setViews()

        if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1
            )
        } else {
            getDocumentData()
        }
    }

    /**
     * Colours come from the mobile context. A sign task gets a button label looked up by key, with
     * English fallback text; otherwise the button is hidden and showPdf never reveals it.
     */
    private fun setViews() {
        findViewById<TextView>(R.id.tv_title).text = task.regardingEntityName

        findViewById<ConstraintLayout>(R.id.container).setBackgroundColor(chimeMobileContext().BackGroundColour())
        findViewById<ConstraintLayout>(R.id.vw_colourview).setBackgroundColor(chimeMobileContext().PrimaryColour())
        findViewById<TextView> (R.id.tv_title).setTextColor(chimeMobileContext().ButtonColour())
        findViewById<Button>(R.id.btn_add_document).setBackgroundColor(chimeMobileContext().PrimaryColour())
        findViewById<Button>(R.id.btn_add_document).setTextColor(chimeMobileContext().ButtonColour())

        if (isSignTask) {
            findViewById<Button>(R.id.btn_add_document).text = chimeMobileContext().stringManager.getString("d23954b0-0b0c-4bc3-b693-c48696384c0c")?:"Sign DocumentSet"
        } else {
            findViewById<Button>(R.id.btn_add_document).visibility = View.GONE
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 1 matches the request in init. A denial, or an empty result when the
        // request is interrupted, starts the task list screen without finishing this activity.
        if (requestCode == 1 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getDocumentData()
        } else {
            startActivity(Intent(this, TaskListAssign::class.java))
        }
    }
}
