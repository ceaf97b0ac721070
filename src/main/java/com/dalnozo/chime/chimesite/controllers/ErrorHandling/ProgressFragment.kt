/*
 * Dialog that shows a looping Lottie loading animation over a transparent background, with the
 * window behind dimmed to 0.3. UIViewController keeps one instance at a time, dismissing a showing
 * one before creating another, and makes it non-cancelable.
 */
package com.dalnozo.chime.chimesite.controllers.ErrorHandling

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import com.airbnb.lottie.LottieAnimationView
import com.dalnozo.chime.chimesite.R

class ProgressFragment(context: Context): Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
            setContentView(R.layout.dialog_success)
            findViewById<LottieAnimationView>(R.id.av_success).setAnimation(R.raw.loadinganim)
            findViewById<LottieAnimationView>(R.id.av_success).loop(true)
            findViewById<LottieAnimationView>(R.id.av_success).playAnimation()

            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            window.setDimAmount(0.3f)
    }

}
