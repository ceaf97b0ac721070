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
        val finishParentActivity: Boolean = false,
        val action: (() -> Unit)? = null)
{
    /**
     * The dashboard builds its tiles with named arguments "dropdown" and "intentChoiceList" for the
     * multi-choice flag and its list.
     */
    constructor(tileText: String, tileIconBitmap: Drawable?, intent: Intent?, dropdown: Boolean, permission: Boolean,
                intentChoiceList: ArrayList<IntentChoice>?, finishParentActivity: Boolean = false)
            : this(tileText, tileIconBitmap, intent, dropdown, intentChoiceList, permission, finishParentActivity)
}
