package com.dalnozo.chime.chimesite.controllers

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Looper
import com.dalnozo.chime.chimesite.controllers.ErrorHandling.Error
import com.dalnozo.chime.chimesite.controllers.ErrorHandling.ErrorDisplay
import com.dalnozo.chime.chimesite.controllers.ErrorHandling.ProgressFragment
import com.dalnozo.chime.chimesite.controllers.MultiChoice.MultiChoiceFragment
import com.dalnozo.chime.chimesite.model.AnalyticProperties
import com.dalnozo.chime.chimesite.model.Domain.Platform.IntentChoice
import com.microsoft.appcenter.analytics.Analytics

/**
 * Wraps a Context to show dialogs, the error screen and the progress dialog; dismissDialog only
 * reaches the progress dialog that this instance stored.
 */
class UIViewController {

    private lateinit var context: Context
    private var progressFragment: ProgressFragment? = null

    constructor(context: Context) {
        this.context = context
    }

    /**
     * displays a dialog with an okay button
     * @param message String containing the text on the dialog
     */
    fun showDialogWithMessage(message: String) {
        // A Dialog needs a Looper on the calling thread when it is built, so one is prepared if
        // the thread has none.
        if (Looper.myLooper() == null) {
            Looper.prepare()

        }

        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)

        // Tapping outside or pressing back closes this dialog just like Okay does.
        builder.setCancelable(true)

        builder.setPositiveButton(
            "Okay"
        ) { dialog, _ -> dialog.cancel() }
        val alert11 = builder.create()
        alert11.show()

    }

    /**
     * displays a dialog with an okay button, and fires the callback when the okay button is clicked
     * @param message String containing the text on the dialog
     * @param callback called when the Okay button is pressed
     */
    fun showDialogWithMessage(message: String, callback: () -> Unit) {
        if (Looper.myLooper() == null) {
            Looper.prepare()
        }

        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)
        // The dialog can also be closed without Okay, and then the callback is never called.
        builder.setCancelable(true)

        builder.setPositiveButton(
            "Okay"
        ) { dialog, _ ->
            dialog.cancel()
            callback()
        }
        val alert11 = builder.create()
        alert11.show()
    }

    /**
     * displays a dialog with an okay button, and starts an activity with the specified intent
     * @param message String containing the text on the dialog
     * @param callback called when the Okay button is pressed
     * @param intent starts a new activity with this intent when the Okay button is pressed
     */
    fun showDialogWithIntent(message: String, intent: Intent, callback: () -> Unit) {
        if (Looper.myLooper() == null) {
            Looper.prepare()
        }

        val builder = AlertDialog.Builder(context)
        builder.setMessage(message)
        // Not cancelable, so Okay is the only way out and the intent and callback always run when
        // it is closed.
        builder.setCancelable(false)

        builder.setPositiveButton(
            "Okay"
        ) { dialog, _ ->
            context.startActivity(intent)

            dialog.cancel()
            callback()
        }
        val alert11 = builder.create()
        alert11.show()
    }

    /**
     * opens the error dialog activity with supplied params
     * @param message String containing the text on the error
     * @param error String containing the error details
     * @param errorCode String containing the error status code
     * @param callUrl String containing the end point which threw the error
     */
    fun showErrorDialog(message: String, error: String, errorCode: String, callUrl: String) {
        // Tracked before the screen opens, so the event is recorded even if starting the activity
        // fails.
        Analytics.trackEvent("Error",AnalyticProperties(context).getErrorProperties(callUrl, error, errorCode, message))

        // The keys "error" and "responsebody" must match what ErrorDisplay reads; it fails if
        // either one is missing.
        var intent =
            Intent(context, ErrorDisplay::class.java).putExtra("error", Error(message, errorCode)).putExtra("responsebody",error)
        context.startActivity(intent)
    }

    /**
     * shows the MultiChoiceDialog, containing a list of actions available
     */
    fun showMultiChoiceDialog(
        context: Context,
        intentList: ArrayList<IntentChoice>,
        title: String
    ) {

        // The Looper is prepared for the same reason as in showDialogWithMessage, before the
        // dialog is built.
        if (Looper.myLooper() == null) {
            Looper.prepare()

        }
        // The context argument here, not the stored one, owns this dialog.
        var choiceDialog = MultiChoiceFragment(context, intentList, title)
        choiceDialog.show()
        choiceDialog.setCancelable(true)

    }

    fun showSuccessDialog(context: Context, callback: () -> Unit) {
        if (Looper.myLooper() == null) {
            Looper.prepare()

        }
        var successFragment = SuccessFragment(context, callback)
        successFragment.show()
        // Not cancelable, so the user has to go through the dialog's own controls.
        successFragment.setCancelable(false)
    }

    fun displayProgressDialog(context: Context) {
        // Each call replaces the stored reference, so dismissDialog acts on the dialog shown last.
        if (this.progressFragment?.isShowing == true) {
            this.progressFragment!!.dismiss()
        }
        this.progressFragment = ProgressFragment(context)

        this.progressFragment!!.show()
        this.progressFragment!!.setCancelable(false)
    }

    /**
     * Safe to call before any progress dialog exists, and safe to call twice.
     */
    fun dismissDialog(){
        if(this.progressFragment != null){
            if(this.progressFragment!!.isShowing) {
                this.progressFragment!!.dismiss()
            }
        }

    }

    /**
     * True when the screen height is 650 dp or less, so 640 gives true and 700 gives false.
     */
    fun isScreenSmall()  : Boolean{
        val configuration = context.resources.getConfiguration()

        if (configuration.screenHeightDp <= 650) {
            return true
        }

        return false
    }

    fun showLargeImage(drawable: Drawable){
        if (Looper.myLooper() == null) {
            Looper.prepare()

        }
       LargeImageFragment(context, drawable).show()

    }

}
