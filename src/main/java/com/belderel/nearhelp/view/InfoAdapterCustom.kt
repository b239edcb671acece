/*
 * Builds the contents of a map marker's info window by parsing the marker snippet as JSON into a
 * Seeker and filling an inflated layout with its details and help type, inside the map's default
 * frame.
 */
package com.belderel.nearhelp.view

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.belderel.nearhelp.R
import com.belderel.nearhelp.model.Seeker
import com.belderel.nearhelp.utils.getHelpName
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.gson.Gson

class InfoAdapterCustom(
    private val inflater: LayoutInflater
) : GoogleMap.InfoWindowAdapter {

    private lateinit var popup: View
    private val TAG_ = "InfoAdapterCustom"

    /**
     * Returning null makes the map call getInfoContents and draw its result inside the default
     * window frame.
     */
    override fun getInfoWindow(marker: Marker?): View? {
        return null
    }

    override fun getInfoContents(marker: Marker): View {

        popup = inflater.inflate(R.layout.infowindow, null)

        // The marker snippet carries the seeker serialized as JSON
        val seeker = Gson().fromJson(marker.snippet.toString(), Seeker::class.java)

        Log.i(TAG_, seeker.toString())

        val type: TextView = popup.findViewById(R.id.type)
        val details: TextView = popup.findViewById(R.id.details)

        // Null or empty details hide the view entirely instead of leaving a blank line.
        if (seeker.details.isNullOrEmpty()) {
            details.visibility = View.GONE
        } else {
            details.text = seeker.details
        }

        // With no help type, the type view keeps whatever text the layout gives it.
        seeker.whatKindOfHelpNeed?.let { type.text = getHelpName(it)  }


        return popup
    }
}
