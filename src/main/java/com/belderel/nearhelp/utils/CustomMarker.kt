package com.belderel.nearhelp.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.belderel.nearhelp.R

/**
 * Decodes the map marker's bitmap from the ic_marker drawable.
 */
object CustomMarker {

    fun GetBitmapMarker(context: Context): Bitmap {
        return BitmapFactory.decodeResource(context.resources, R.drawable.ic_marker)
    }
}
