package com.dalnozo.chime.chimesite

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.ApiStandIn

/**
 * Plays the part of Android for the app under Robolectric: starts the activities the app asks
 * for, stops the one below, and resumes it when the top one finishes. The stand-in server runs on
 * this machine and the app's web client is pointed at it.
 */
class AppHost(val api: ApiStandIn = ApiStandIn()) {
    val app get() = RuntimeEnvironment.getApplication() as ChimeAndroidApplication
    val stack = ArrayList<ActivityController<out Activity>>()
    val top: Activity? get() = stack.lastOrNull()?.get()
    /** Exceptions the app let escape on its own threads; the next settle() fails with the first. */
    val crashes = java.util.Collections.synchronizedList(ArrayList<Throwable>())
    /** Called with each activity that comes to the front. */
    var onFront: (Activity) -> Unit = {}

    fun startServer(): AppHost {
        // A new process has no statics: FileProvider keeps the folders of the first application it served.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // As Android does at start, the content providers of the manifest are created.
        val providers = app.packageManager.getPackageInfo(app.packageName, android.content.pm.PackageManager.GET_PROVIDERS).providers
        providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<android.content.ContentProvider>).create(it)
        }
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        // A new process has no statics: lifecycle keeps the application of the first factory it made in one.
        androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // App Center keeps its logs on the device: its servers are not to be called from here.
        com.microsoft.appcenter.AppCenter.setNetworkRequestsAllowed(false)
        System.setProperty("chimesite.server", api.start())
        return this
    }

    fun stop() {
        // Calls still in flight end here, so their callbacks don't reach the next test.
        val calls = app.webClient.okHttpClient().dispatcher()
        calls.cancelAll()
        val end = System.currentTimeMillis() + 5000
        while (calls.runningCallsCount() > 0 && System.currentTimeMillis() < end) Thread.sleep(10)
        stack.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        stack.clear()
        api.stop()
        System.clearProperty("chimesite.server")
    }

    /** Lets [change] alter each answer of the stand-in before it goes (delay or cut it, say); it gets the request's path. */
    fun alterAnswers(change: okhttp3.mockwebserver.MockResponse.(path: String) -> Unit) {
        api.server.dispatcher = object : okhttp3.mockwebserver.Dispatcher() {
            override fun dispatch(request: okhttp3.mockwebserver.RecordedRequest) = api.dispatch(request).apply { change(request.path!!) }
        }
    }

    /** Starts the manifest's launcher. */
    fun launch(): Activity {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return start(launcher)
    }

    fun start(intent: Intent): Activity {
        stack.lastOrNull()?.let { runCatching { it.pause().stop() } }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        val controller = Robolectric.buildActivity(type, intent).setup()
        stack.add(controller)
        onFront(controller.get())
        settle()
        return controller.get()
    }

    /** Runs the main looper, then handles the activities started or finished meanwhile. */
    fun settle() {
        var changed = true
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle()
            crashes.firstOrNull()?.let { throw AssertionError("The app crashed", it) }
            changed = false
            val next = shadowOf(app).nextStartedActivity
            if (next != null && next.component != null) {
                changed = true
                start(next)
                continue
            }
            val finished = stack.filter { it.get().isFinishing }
            if (finished.isNotEmpty()) {
                changed = true
                val wasTop = stack.last() in finished
                finished.forEach { runCatching { it.pause().stop().destroy() }; stack.remove(it) }
                if (wasTop) stack.lastOrNull()?.let { it.start().resume(); onFront(it.get()) }
            }
        }
    }

    /** Waits (running the app) until [done] holds, for at most [seconds]. */
    fun waitUntil(seconds: Int = 10, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            settle()
            if (done()) return true
            Thread.sleep(20)
        }
        return false
    }

    /** Waits until an activity of [type] is at the front and returns it. */
    fun <T : Activity> waitFor(type: Class<T>, seconds: Int = 10): T {
        check(waitUntil(seconds) { type.isInstance(top) }) { "${type.simpleName} did not come to the front; at the front: ${top?.javaClass?.simpleName}" }
        return type.cast(top)!!
    }

    /** Lets [seconds] pass on the main thread (the app's timers and animations), a second at a time. */
    fun advance(seconds: Long) = repeat(seconds.toInt()) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); settle() }

    /** Signs in from the launcher as a user does, with phone number and passcode, and returns the dashboard. */
    fun signIn(phone: String = "07700900001", code: String = "1111"): com.dalnozo.chime.chimesite.view.Main.Main {
        launch()
        val signIn = waitFor(com.dalnozo.chime.chimesite.view.Signin.SignIn::class.java)
        signIn.findViewById<android.widget.EditText>(R.id.et_phonenumber).setText(phone)
        signIn.findViewById<android.widget.EditText>(R.id.et_passcode).setText(code)
        signIn.findViewById<View>(R.id.btn_verify).performClick()
        return waitFor(com.dalnozo.chime.chimesite.view.Main.Main::class.java, 20)
    }

    /** The texts that show on the activity's screen, in layout order. */
    fun texts(activity: Activity = top!!): List<String> {
        val out = ArrayList<String>()
        fun walk(v: View) {
            if (!v.isShown) return
            if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(activity.window.decorView)
        return out
    }
}
