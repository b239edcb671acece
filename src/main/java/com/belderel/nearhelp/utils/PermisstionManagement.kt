/*
 * Checks and requests the fine and coarse location permissions for the given activity. Callers use
 * checkPermission first and call loadPermission when it returns false.
 */
package com.belderel.nearhelp.utils

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat

class PermisstionManagement(val activity: Activity) {

    fun loadPermission() {
        // Both permissions are requested together, and code 4573 identifies the reply in the
        // activity's onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            4573)
    }

    /**
     * Returns true only when both permissions are granted; if either is missing, it returns false.
     */
    fun checkPermission(): Boolean {
        return if (ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED) {
            false
        }else
            true
    }



}
