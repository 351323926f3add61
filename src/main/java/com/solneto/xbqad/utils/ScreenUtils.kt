/*
 * Gives the display's width and height in pixels as a Point.
 */
package com.solneto.xbqad.utils

import android.content.Context
import android.graphics.Point

fun screenSizePx(context: Context): Point =
    context.resources.displayMetrics.let { Point(it.widthPixels, it.heightPixels) }
