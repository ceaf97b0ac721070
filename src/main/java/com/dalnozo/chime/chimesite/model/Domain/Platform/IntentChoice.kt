/*
 * Pairs a display label and optional icon with the intent that the choice launches.
 */
package com.dalnozo.chime.chimesite.model.Domain.Platform

import android.content.Intent
import android.graphics.drawable.Drawable
import java.io.Serializable

data class IntentChoice
(var displayName: String, var intent: Intent, var icon: Drawable?) : Serializable
