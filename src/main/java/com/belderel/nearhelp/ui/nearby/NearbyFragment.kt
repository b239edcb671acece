/*
 * Shows every stored post as a marker on a map and centres the view on the device's last known
 * location. Once the map view is created, onMapReady installs the custom info window adapter and
 * subscribes to the Post node. Each change wipes the map and adds one marker per readable post,
 * with the post serialised as JSON into the marker's snippet. postListener is kept so
 * onDestroyView can detach that same listener from the same path, and the host must implement
 * MainActivityListiners because onAttach casts to it.
 */
package com.belderel.nearhelp.ui.nearby

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.belderel.nearhelp.R
import com.belderel.nearhelp.model.Seeker
import com.belderel.nearhelp.utils.CustomMarker
import com.belderel.nearhelp.utils.MainActivityListiners
import com.belderel.nearhelp.view.InfoAdapterCustom
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson

/**
 * Shows every post as a marker on a map centred on the last known location.
 */
class NearbyFragment : Fragment(), OnMapReadyCallback {

    private lateinit var mainActivityListiners: MainActivityListiners
    private var postListener: ValueEventListener? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_nearby, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host activity does not implement MainActivityListiners.
        mainActivityListiners = context as MainActivityListiners
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mainActivityListiners.nearbyClick()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mapView: MapView = view.findViewById(R.id.nearbymap)
        // A MapView needs the fragment's bundle and lifecycle calls forwarded by hand; getMapAsync
        // then calls onMapReady on this fragment.
        mapView.onCreate(savedInstanceState)
        mapView.onResume()
        mapView.getMapAsync(this)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        googleMap.setInfoWindowAdapter(InfoAdapterCustom(layoutInflater))
        postListener = FirebaseDatabase.getInstance().reference.child("Post").addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                // Clearing first makes the markers mirror the latest snapshot, so a deleted post
                // disappears and an edited one is not drawn twice.
                googleMap.clear()
                snapshot.children.forEach {
                    try {
                        // A child stored as null is skipped, and one that does not convert to
                        // Seeker throws DatabaseException, which the outer catch swallows so the
                        // remaining posts still draw.
                        val seeker = it.getValue(Seeker::class.java) ?: return@forEach
                        val markerOptions = MarkerOptions().position(LatLng(seeker.latitude!!, seeker.longitude!!))
                            .snippet(Gson().toJson(seeker))
                        try {
                            // If the drawable cannot be decoded, or requireContext throws because
                            // the fragment is detached, the marker keeps the default icon.
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(CustomMarker.GetBitmapMarker(requireContext())))
                        } catch (ignored: Exception) {
                        }
                        googleMap.addMarker(markerOptions)
                    } catch (ex: DatabaseException) {
                    }
                }
            }

            override fun onCancelled(error: DatabaseError) {}
        })
        // The camera moves only when a last location exists, to zoom 12 on that point; with none,
        // it stays where the map started.
        FusedLocationProviderClient(requireContext()).lastLocation.addOnSuccessListener { location ->
            if (location != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 12f))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        view?.findViewById<MapView>(R.id.nearbymap)?.onDestroy()
        // A fresh reference to the same Post path is enough for the database to find and remove
        // the listener added in onMapReady.
        postListener?.let { FirebaseDatabase.getInstance().reference.child("Post").removeEventListener(it) }
    }
}
