/*
 * Response body; Gson sets messageId from message_id, or leaves it null when that field is absent.
 */
package com.belderel.nearhelp.remotedata.model

import com.google.gson.annotations.SerializedName

data class MessageID (
    @SerializedName("message_id")
    var messageId: Long?
)
