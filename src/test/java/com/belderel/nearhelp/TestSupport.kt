package com.belderel.nearhelp

import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import org.robolectric.Shadows.shadowOf

/** Runs what the main looper holds, as the phone would between two steps. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The stand-ins keep one state per process: each test starts signed out with an empty database. */
fun resetStandIns() {
    FirebaseAuth.getInstance().signOut()
    FirebaseDatabase.getInstance().reference.removeValue()
    idle()
}
