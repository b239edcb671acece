package com.belderel.nearhelp

import android.os.Looper
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import fcm.FcmSendServer
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.robolectric.Shadows.shadowOf

/** Runs what the main looper holds, as the phone would between two steps. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The stand-ins keep one state per process: each test starts signed out with an empty database. */
fun resetStandIns() {
    FirebaseAuth.getInstance().signOut()
    FirebaseDatabase.getInstance().reference.removeValue()
    idle()
}

/** What the database holds at path, read once as the app reads it. */
fun read(path: String): DataSnapshot {
    var snapshot: DataSnapshot? = null
    FirebaseDatabase.getInstance().reference.child(path).addListenerForSingleValueEvent(object : ValueEventListener {
        override fun onDataChange(s: DataSnapshot) { snapshot = s }
        override fun onCancelled(e: DatabaseError) {}
    })
    idle()
    return snapshot!!
}

/** Runs send with the app pointed at a local FCM send replacement; returns the message line that it printed. */
fun fcmMessage(send: () -> Unit): String {
    val (server, out, stdout) = Triple(FcmSendServer.start(0), ByteArrayOutputStream(), System.out)
    System.setProperty("fcm.url", "http://127.0.0.1:${server.address.port}/fcm/")
    System.setOut(PrintStream(out, true))
    try {
        send()
        repeat(100) { if ("to=" !in out.toString()) Thread.sleep(100) }
    } finally {
        System.setOut(stdout)
        server.stop(0)
        System.clearProperty("fcm.url")
    }
    return out.toString().lines().first { "to=" in it }
}
