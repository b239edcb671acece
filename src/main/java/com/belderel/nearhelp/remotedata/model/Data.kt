/*
 * Notification payload that Gson writes under these names; on receipt, flag and userid decide who
 * displays it.
 */
package com.belderel.nearhelp.remotedata.model

import com.google.gson.annotations.SerializedName

data class Data(
    @SerializedName("body")
    var body: String? = null,

    @SerializedName("flag")
    var flag: String? = null,

    @SerializedName("title")
    var title: String? = null,

    @SerializedName("userid")
    var userid: String? = null
)
