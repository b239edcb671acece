/*
 * Request body pairing the Data payload with its to address, here a topic path.
 */
package com.belderel.nearhelp.remotedata.model

import com.google.gson.annotations.SerializedName

data class FCMMessage(
    @SerializedName("data")
    var data: Data? = null,

    @SerializedName("to")
    var to: String? = null
)
