/*
 * Lets the user pick a point on a map and hands it back to the calling screen. onCreate requests
 * the map and reads a Seeker from the LAT_LON_ARGS extra. onMapReady marks the seeker's
 * coordinates, and each later tap moves that single marker and writes the tapped latitude and
 * longitude into the same Seeker. Submit returns that edited Seeker with RESULT_OK, while the home
 * button leaves without setting a result.
 */
package com.belderel.nearhelp.ui.selectmap

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import com.belderel.nearhelp.R
import com.belderel.nearhelp.model.Seeker
import com.belderel.nearhelp.utils.CustomMarker
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions

class SelectLocationActivity : AppCompatActivity(), OnMapReadyCallback {

    private var isloading: Boolean = false
    private lateinit var mMap: GoogleMap
    /**
     * Shared by the incoming extra, the map taps and the result; taps change it in place, so
     * submit returns the last tapped point.
     */
    private lateinit var seeker: Seeker

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_select_location)
        // These non-null assertions require the activity theme to provide an action bar.
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)
        initIntent()
    }

    /**
     * Takes the Seeker the caller passed under LAT_LON_ARGS; both onMapReady and the submit action
     * read it.
     */
    private fun initIntent() {
        if (intent != null) {
            try {
                seeker = intent.getSerializableExtra("LAT_LON_ARGS") as Seeker
            } catch (e: TypeCastException) {

            }
        }
    }

    /**
     * Manipulates the map once available.
     * This callback is triggered when the map is ready to be used.
     * Places a marker at the seeker's location and lets the user pick a new
     * location by tapping on the map.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        // Both coordinates must be non-null; this point is where the first marker and the camera
        // go.
        val userLoaction = LatLng(seeker.latitude!!, seeker.longitude!!)

        // If the style resource is not found, the map keeps its default look.
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            googleMap.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    this,
                    R.raw.style_json
                )
            )

        } catch (e: Resources.NotFoundException) {

        }

        mMap = googleMap

        val markerOption = MarkerOptions().position(userLoaction)

        try {
            // If building the custom bitmap throws, the marker keeps the default icon.
            markerOption.icon(BitmapDescriptorFactory.fromBitmap(
                CustomMarker.GetBitmapMarker(this)
            )
            )
        } catch (e: Exception) {

        }

        mMap.addMarker(markerOption)
        // Zoom level 16 gives a close view of the starting point, and moveCamera jumps there
        // without animation.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userLoaction, 16.0f))


        // Clearing first removes the previous marker, so only the most recent tap is marked and
        // stored.
        mMap.setOnMapClickListener { tappedLatLng ->

            mMap.clear()
            seeker.latitude = tappedLatLng.latitude
            seeker.longitude = tappedLatLng.longitude

            val markerOption = MarkerOptions().position(tappedLatLng)
            try {
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(
                    CustomMarker.GetBitmapMarker(this)
                )
                )
            } catch (e: Exception) {

            }
            mMap.addMarker(markerOption)


        }


    }


    /**
     * Returning true keeps the menu shown; while isloading is true, the submit item displays the
     * inflated progress layout as its action view.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (isloading) {
            val submitItem = menu!!.findItem(R.id.submit_post)
            val progresss =
                LayoutInflater.from(this).inflate(R.layout.progresss_bar_, null)
            submitItem.actionView = progresss
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.donemenu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // Leaves without calling setResult, so the caller receives RESULT_CANCELED.
            android.R.id.home -> {
                onBackPressed()
            }
            // Uses the same key as the incoming extra, so the caller reads the edited Seeker back
            // the way it sent it.
            R.id.submit_post -> {

                val resultIntent = Intent()
                resultIntent.putExtra("LAT_LON_ARGS", seeker)
                setResult(Activity.RESULT_OK, resultIntent);
                onBackPressed()
            }

        }

        return true
    }

}
