/*
 * Adds View extensions that switch visibility and animate a flip.
 */
package com.school.lfjc_uppal.onlineexam.ext

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

fun View.show() {
    visibility = View.VISIBLE
}
/**
 * INVISIBLE keeps the view's layout space, unlike hide's GONE.
 */
fun View.inVisible() {
    visibility = View.INVISIBLE
}
fun View.hide() {
    visibility = View.GONE
}

/**
 * Animates to an absolute 180 or 0 degrees over 200 ms, so repeated calls never accumulate.
 */
fun View.rotateUpDown(rotate: Boolean) {
    this.animate()
        .setDuration(200)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
            }
        })
        .rotation((if (rotate) +180 else 0).toFloat())
}
