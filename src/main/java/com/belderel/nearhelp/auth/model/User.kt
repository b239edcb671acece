package com.belderel.nearhelp.auth.model

/**
 * Every field defaults to null, so the database can create it without arguments.
 */
data class User(
    var uid: String? = null,
    var name: String? = null,
    var email: String? = null,
    var phone: String? = null,
    var imgURL: String? = null
)
