/*
 * Plays a Lottie success animation in a dialog over a dimmed, transparent background, then runs
 * callback and closes the dialog when the animation ends.
 */
package com.dalnozo.chime.chimesite.controllers

import android.animation.Animator
import android.app.Dialog
import android.content.Context
import android.os.Bundle

import com.airbnb.lottie.LottieAnimationView
import com.dalnozo.chime.chimesite.R

class SuccessFragment (context: Context, val callback: () -> Unit): Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_success)

        findViewById<LottieAnimationView>(R.id.av_success).playAnimation()
        // Only onAnimationEnd acts: callback runs first and the dialog then dismisses, while a
        // cancel or a repeat does nothing.
        findViewById<LottieAnimationView>(R.id.av_success).addAnimatorListener(object: Animator.AnimatorListener{
            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator) {
                callback.invoke()
                dismiss()
            }

            override fun onAnimationCancel(animation: Animator?) {

            }

            override fun onAnimationStart(animation: Animator?) {

            }

        })

        window.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
        window.setDimAmount(0.7f)

    }

}
