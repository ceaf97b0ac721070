package com.dalnozo.chime.chimesite

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import com.dalnozo.chime.chimesite.view.Main.Main
import com.dalnozo.chime.chimesite.view.Signin.SignIn
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app as a user would here: the stand-in server runs, the launcher opens, and each
 * screen that comes to the front is printed (activity and visible texts) and saved as
 * target/screens/NN-Activity.png. Given -Dphone=... -Dpasscode=... it signs in on SignIn and
 * follows the app to Main.
 *
 *     mvn -B test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false -Dphone=07700900001 -Dpasscode=1111
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    private val host = AppHost()
    private var shots = 0

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}: ${host.texts(activity)}")
        val screen = activity.window.decorView
        val size = activity.resources.displayMetrics
        screen.measure(View.MeasureSpec.makeMeasureSpec(size.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(size.heightPixels, View.MeasureSpec.EXACTLY))
        screen.layout(0, 0, size.widthPixels, size.heightPixels)
        val bitmap = Bitmap.createBitmap(size.widthPixels, size.heightPixels, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val file = File("target/screens/%02d-%s.png".format(++shots, activity.javaClass.simpleName))
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun run() {
        host.onFront = ::show
        host.startServer()
        try {
            host.launch()
            val signIn = host.waitFor(SignIn::class.java)
            val phone = System.getProperty("phone") ?: return
            signIn.findViewById<EditText>(R.id.et_phonenumber).setText(phone)
            signIn.findViewById<EditText>(R.id.et_passcode).setText(System.getProperty("passcode"))
            show(signIn)
            signIn.findViewById<View>(R.id.btn_verify).performClick()
            host.waitFor(Main::class.java, 30)
            host.waitUntil { host.texts().any { it.startsWith("Welcome ") } }
            show(host.top!!)
        } finally {
            host.stop()
        }
    }
}
