/*
 * Builds a Retrofit instance with fixed OkHttp timeouts and Gson conversion for SendNotification;
 * nothing is cached, so every call makes a new one.
 */
package com.belderel.nearhelp.remotedata

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object FCMClinet {

    fun getClient(): Retrofit{

        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(1, TimeUnit.MINUTES) // connect timeout
            .readTimeout(30, TimeUnit.SECONDS)    // socket timeout
            .writeTimeout(15,TimeUnit.SECONDS)
            .build()

        val retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("fcm.url", "https://fcm.googleapis.com/fcm/"))
            .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .build()
        return retrofit
    }
}
