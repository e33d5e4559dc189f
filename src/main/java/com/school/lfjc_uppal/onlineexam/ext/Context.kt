/*
 * Resolves a color resource to an ARGB int through ContextCompat.
 */
package com.school.lfjc_uppal.onlineexam.ext

import android.content.Context
import androidx.core.content.ContextCompat

fun Context.getContextColor(color : Int): Int =
    ContextCompat.getColor(this, color)
