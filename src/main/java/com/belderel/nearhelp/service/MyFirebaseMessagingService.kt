/*
 * Reads incoming FCM data and decides whether NotificationShow displays it. A message flagged
 * donate is shown only to the signed-in user whose uid equals userid, and any other message is
 * shown to everyone, but only if it has both title and body.
 */
package com.belderel.nearhelp.service

import android.util.Log
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    private val TAG_ = "SendNotification"

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val bodyMessage = remoteMessage.data["body"]
        val titleMessage = remoteMessage.data["title"]
        val flagMessage = remoteMessage.data["flag"]
        val doneDonateIdMessage = remoteMessage.data["userid"]


        Log.i(TAG_,remoteMessage.data.toString())

        // For example, flag donate with userid abc is shown only when the current uid is abc; a
        // signed-out user has a null uid and never matches.
        if (flagMessage != null && flagMessage == "donate"){
            if (doneDonateIdMessage != null){
                if (doneDonateIdMessage == FirebaseAuth.getInstance().currentUser?.uid){
                    if (titleMessage != null && bodyMessage != null){
                        NotificationShow(this).sendNormalNotification(titleMessage, bodyMessage)
                    }
                }
            }
        }else{
            if (titleMessage != null && bodyMessage != null){
                NotificationShow(this).sendNormalNotification(titleMessage, bodyMessage)
            }
        }
    }
}
