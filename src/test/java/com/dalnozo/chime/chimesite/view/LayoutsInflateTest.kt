package com.dalnozo.chime.chimesite.view

import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import com.dalnozo.chime.chimesite.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Every layout inflates with the app's theme, so none names a missing class, style or drawable. */
@RunWith(RobolectricTestRunner::class)
class LayoutsInflateTest {
    @Test
    fun everyLayoutInflates() {
        val ours = java.io.File("src/main/res/layout").list()!!.map { it.removeSuffix(".xml") }.toSet()
        val failures = R.layout::class.java.fields.filter { it.name in ours }.mapNotNull { field ->
            try {
                // a new activity for each layout, as map fragments of one id can be added once
                val activity = Robolectric.buildActivity(AppCompatActivity::class.java).create().get()
                activity.setTheme(R.style.AppTheme)
                LayoutInflater.from(activity).inflate(field.getInt(null), null, false)
                null
            } catch (e: Exception) {
                "${field.name}: ${e.cause ?: e}"
            }
        }
        assertTrue(failures.joinToString("\n"), failures.isEmpty())
    }
}
