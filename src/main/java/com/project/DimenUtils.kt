package com.project

import android.content.res.Resources

/**
 * Conversions between dp and pixels with the display's density. Java calls toPx(int) on
 * DimenUtilsKt; Kotlin also writes 2.toPx().
 */
fun toPx(dp: Int): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)

@JvmName("intToPx")
fun Int.toPx(): Int = toPx(this)

fun Int.toDp(): Int = Math.round(this / Resources.getSystem().displayMetrics.density)
