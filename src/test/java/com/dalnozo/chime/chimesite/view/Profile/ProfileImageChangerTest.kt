/*
 * Checks the profile picture changer: a camera picture saved as the own picture, and a library
 * picture saved for another person after a cancelled capture. The camera and gallery are played
 * through Robolectric shadows. answer consumes the screen's next start-for-result, checks its
 * action and feeds back a result, while the content resolver serves PNG bytes for the chosen uri.
 * served decodes what the test server holds for a person, so uploads can be compared by size.
 */
package com.dalnozo.chime.chimesite.view.Profile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import com.dalnozo.chime.chimesite.AppHost
import com.dalnozo.chime.chimesite.R
import com.dalnozo.chime.chimesite.model.Domain.Contacts.User
import com.dalnozo.chime.chimesite.view.ContactList.contactdetailscreen.ContactDetailsView
import com.google.gson.Gson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class ProfileImageChangerTest {
    private val host = AppHost()

    @Before
    fun setUp() { host.startServer() }

    @After
    fun tearDown() = host.stop()

    /**
     * A square of one colour, so its size alone identifies it after upload.
     */
    private fun picture(color: Int, size: Int) = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }

    private fun served(id: String) = Base64.getDecoder().decode(host.api.person(id)!!.get("picture").asString)
            .let { BitmapFactory.decodeByteArray(it, 0, it.size) }

    /** Answers the activity's last startActivityForResult with [resultCode] and [data]. */
    private fun answer(activity: Activity, action: String, resultCode: Int, data: Intent?) {
        // Each call consumes one pending request, and the action check catches a screen that
        // opened the wrong picker.
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(action, started.intent.action)
        shadowOf(activity).receiveResult(started.intent, resultCode, data)
    }

    @Test
    fun takesAPictureWithTheCameraAndSavesItAsTheOwnPicture() {
        // With the camera permission granted up front, take-picture goes straight to the camera.
        shadowOf(host.app).grantPermissions(Manifest.permission.CAMERA)
        host.openOwnDetails().findViewById<View>(R.id.cs_profile_picture).performClick()
        val changer = host.waitFor(ProfileImageChanger::class.java)
        assertTrue(host.texts().contains("How would you like to change your profile picture?"))

        changer.findViewById<View>(R.id.btn_take_picture).performClick()
        val photo = picture(Color.RED, 9)
        answer(changer, MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK, Intent().putExtra("data", photo))
        changer.findViewById<View>(R.id.btn_save).performClick()

        host.waitFor(ContactDetailsView::class.java)
        // A width of 9 shows that the 9 by 9 capture reached the server.
        assertEquals(9, served("p-alex").width)
        // The captured bitmap itself becomes the context's own picture.
        assertSame(photo, host.app.currentChimeMobileContext.profilePicture)
    }

    @Test
    fun anotherPersonsPictureFromTheLibraryLeavesTheOwnOneAndACancelHidesSave() {
        host.openOwnDetails()
        val own = host.app.currentChimeMobileContext.profilePicture
        val before = host.api.person("p-sam")!!.get("picture").asString
        val sam = Gson().fromJson(host.api.contact(host.api.person("p-sam")!!), User::class.java)
        val changer = host.start(Intent(host.app, ProfileImageChanger::class.java).putExtra("contact", sam))
        // The guide text names the other person when the picture is not the own one.
        assertTrue(host.waitUntil { changer.findViewById<TextView>(R.id.tv_guide).text.endsWith("of Sam Patel?") })
        val save = changer.findViewById<View>(R.id.btn_save)

        changer.findViewById<View>(R.id.btn_take_picture).performClick()
        shadowOf(changer).nextStartedActivityForResult      // the camera permission is asked first
        // Answering the permission request with a grant then starts the camera.
        changer.onRequestPermissionsResult(1, arrayOf(Manifest.permission.CAMERA), intArrayOf(android.content.pm.PackageManager.PERMISSION_GRANTED))
        answer(changer, MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_CANCELED, null)
        // A cancelled capture leaves nothing to save, so Save stays hidden.
        assertEquals(View.GONE, save.visibility)

        val uri = Uri.parse("content://media/external/images/media/7")
        val png = ByteArrayOutputStream().also { picture(Color.BLUE, 3).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        shadowOf(host.app.contentResolver).registerInputStream(uri, png.inputStream())
        changer.findViewById<View>(R.id.btn_choose_picture).performClick()
        answer(changer, Intent.ACTION_GET_CONTENT, Activity.RESULT_OK, Intent().setData(uri))
        assertEquals(View.VISIBLE, save.visibility)
        save.performClick()

        // Saving for someone else ends the screen; either finishing or destroyed counts.
        assertTrue(host.waitUntil { changer.isFinishing || changer.isDestroyed })
        assertNotEquals(before, host.api.person("p-sam")!!.get("picture").asString)
        // The own picture is still the same instance, so saving for another person leaves it
        // alone.
        assertSame(own, host.app.currentChimeMobileContext.profilePicture)
    }
}
