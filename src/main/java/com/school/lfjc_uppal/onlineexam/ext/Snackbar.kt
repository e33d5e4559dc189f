package com.school.lfjc_uppal.onlineexam.ext

import android.view.View
import com.google.android.material.snackbar.Snackbar

/**
 * Extension to show a [Snackbar] with the given text, using [Snackbar.LENGTH_SHORT].
 */
fun View.showSnackMessage(message: String){
    // The view must be in a hierarchy so Snackbar can find a parent.
    Snackbar.make(this, message, Snackbar.LENGTH_SHORT).show()
}
