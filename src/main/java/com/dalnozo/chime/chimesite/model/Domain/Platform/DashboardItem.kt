package com.dalnozo.chime.chimesite.model.Domain.Platform

import android.content.Intent
import android.graphics.drawable.Drawable
import java.util.ArrayList

/**
 * finishParentActivity defaults to false, so callers may leave it out.
 */
data class DashboardItem(
        val tileText: String,
        val tileIconBitmap: Drawable?,
        val intent: Intent?,
        val isMultiChoice: Boolean,
        val intentList: ArrayList<IntentChoice>?,
		val permission: Boolean,
        val finishParentActivity: Boolean = false)
