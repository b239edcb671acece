package com.belderel.nearhelp.remotedata

import com.belderel.nearhelp.remotedata.model.FCMMessage
import com.belderel.nearhelp.remotedata.model.MessageID
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface APIService {

    @Headers(
        "Authorization:key=YOUR_FCM_SERVER_KEY",
    )

    /**
     * Resolved against the base URL, so with the default one ending in fcm/ this posts to fcm/send.
     */
    @POST("send")
    fun sendNotification(@Body message: FCMMessage): Call<MessageID>
}
