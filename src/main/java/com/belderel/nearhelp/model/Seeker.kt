/*
 * Holds one help post. Every constructor parameter has a default, so an instance can be built with
 * no arguments, as Firebase needs when it reads a post. Stored properties that the class does not
 * declare are ignored, and Serializable allows Java serialization.
 */
package com.belderel.nearhelp.model

import com.google.firebase.database.IgnoreExtraProperties
import java.io.Serializable

@IgnoreExtraProperties
class Seeker(
    var whoNeedHelp: Int? = 1,
    var whatKindOfHelpNeed: Int? = 1,
    var hidePerson: Int? = 2,
    var name: String? = "",
    var phone: String? = "",
    var bkash: String? = "",
    var details: String? = "",
    var methodName: String? = "",
    var methodNumber: String? = "",
    var latitude: Double? = 0.0,
    var longitude: Double? = 0.0,
    var date: String? = "",
    var donateInt: Int? = 0,
    var distance: Float? = 0.0F,
    var userid: String? = "",
    var postid: String? = "",

):Serializable{
    /**
     * Lists every property in declaration order, since a plain class gets no generated toString.
     */
    override fun toString(): String {
        return "Seeker(whoNeedHelp=$whoNeedHelp, whatKindOfHelpNeed=$whatKindOfHelpNeed, hidePerson=$hidePerson, name=$name, phone=$phone, bkash=$bkash, details=$details, methodName=$methodName, methodNumber=$methodNumber, latitude=$latitude, longitude=$longitude, date=$date, donateInt=$donateInt, distance=$distance, userid=$userid, postid=$postid)"
    }

}
