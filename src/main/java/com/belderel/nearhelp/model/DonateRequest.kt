/*
 * Holds one donation request, where every field defaults to null except isAccept, which starts
 * false.
 */
package com.belderel.nearhelp.model

data class DonateRequest(
    var userid: String? = null,
    var username: String? = null,
    var requestid: String? = null,
    var postid: String? = null,
    var ammount: String? = null,
    var dateAndTime:String? = null,
    var isAccept: Boolean? = false
)
