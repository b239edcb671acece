/*
 * Posts a Data payload to the notification topic through FCMClinet and APIService without
 * blocking; the outcome is only logged, never returned to the caller.
 */
package com.belderel.nearhelp.remotedata

import android.util.Log
import com.belderel.nearhelp.remotedata.model.Data
import com.belderel.nearhelp.remotedata.model.FCMMessage
import com.belderel.nearhelp.remotedata.model.MessageID

object SendNotification {

   const val TAG_  = "SendNotification"


    fun sendNotification(data: Data){

        // Every message goes to this one topic, and receivers filter it by flag and userid.
        val toTopic = "/topics/notification"
        val message = FCMMessage(data,toTopic)

        FCMClinet.getClient().create(APIService::class.java).sendNotification(message).enqueue(object :retrofit2.Callback<MessageID>{
            override fun onResponse(call: retrofit2.Call<MessageID>, response: retrofit2.Response<MessageID>) {
                if (response.isSuccessful){

                    Log.i(TAG_,response.body().toString())
                }
                // A non-2xx reply arrives here rather than in onFailure, so the status code is
                // logged either way.
                Log.i(TAG_,response.code().toString())
            }

            override fun onFailure(call: retrofit2.Call<MessageID>, t: Throwable) {
                Log.i(TAG_,t.localizedMessage ?: t.toString())
            }
        })
    }
}
