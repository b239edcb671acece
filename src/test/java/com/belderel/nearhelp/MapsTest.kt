/*
 * Runs SelectLocationActivity and the Nearby map in MainActivity under Robolectric, then checks
 * the markers, camera target and info windows they leave on the GoogleMap, which the test reads
 * back through its marker list and camera getters. Each test starts signed out with an empty
 * database. It writes its posts or intent extra before building the activity, and calls idle so
 * that queued main-looper work, such as onMapReady, has run before it asserts.
 */
package com.belderel.nearhelp

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.view.View
import android.widget.TextView
import com.belderel.nearhelp.model.Seeker
import com.belderel.nearhelp.ui.selectmap.SelectLocationActivity
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Maps: picking a location (job 8), Nearby with its info windows (job 14). */
@RunWith(RobolectricTestRunner::class)
class MapsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = resetStandIns()

    /**
     * Positions come back in the order the markers were added.
     */
    private fun positions(map: GoogleMap) = map.markers.map { it.position }

    /**
     * single fails unless exactly one marker sits at the point. The result holds the type text,
     * the details text and the details visibility, so one assertEquals covers all three.
     */
    private fun info(map: GoogleMap, at: LatLng) = map.infoWindowAdapter.getInfoContents(map.markers.single { it.position == at }).run {
        val (type, details) = listOf(R.id.type, R.id.details).map { findViewById<TextView>(it) }
        listOf(type.text.toString(), details.text.toString(), details.visibility)
    }

    @Test
    fun selectLocationMovesTheMarkerAndReturnsTheSeeker() {
        val intent = Intent(app, SelectLocationActivity::class.java).putExtra("LAT_LON_ARGS", Seeker(latitude = 23.81, longitude = 90.41))
        val activity = Robolectric.buildActivity(SelectLocationActivity::class.java, intent).setup().get()
        idle()
        val map = (activity.supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment).map
        assertEquals(listOf(LatLng(23.81, 90.41)), positions(map))
        // tapMap calls the click listener the activity set. One marker afterwards shows that a tap
        // moves the marker instead of adding a second one.
        map.tapMap(LatLng(23.70, 90.35))
        assertEquals(listOf(LatLng(23.70, 90.35)), positions(map))
        // Submit must finish with RESULT_OK and return the tapped point under the same extra key.
        shadowOf(activity).clickMenuItem(R.id.submit_post)
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val seeker = shadowOf(activity).resultIntent.getSerializableExtra("LAT_LON_ARGS") as Seeker
        assertEquals(listOf(23.70, 90.35), listOf(seeker.latitude, seeker.longitude))
    }

    @Test
    fun nearbyShowsEveryPostWithItsInfoWindow() {
        // The camera assertion below expects the map to be centred exactly on this last GPS fix.
        shadowOf(app.getSystemService(LocationManager::class.java))
            .setLastKnownLocation(GPS_PROVIDER, Location(GPS_PROVIDER).apply { latitude = 23.8; longitude = 90.4 })
        val posts = FirebaseDatabase.getInstance().reference.child("Post")
        // The second post has empty details, so its info window reaches the GONE branch.
        posts.push().setValue(Seeker(whatKindOfHelpNeed = 2, details = "Need a ride", latitude = 23.81, longitude = 90.41))
        posts.push().setValue(Seeker(whatKindOfHelpNeed = 4, details = "", latitude = 23.70, longitude = 90.35))
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
        val map = activity.findViewById<MapView>(R.id.nearbymap).map
        // The positions are sorted because the test does not assert the order in which the two
        // posts arrive.
        assertEquals(listOf(LatLng(23.70, 90.35), LatLng(23.81, 90.41)), positions(map).sortedBy { it.latitude })
        assertEquals(LatLng(23.8, 90.4), map.cameraTarget)
        assertEquals(listOf("Need to go to the hospital", "Need a ride", View.VISIBLE), info(map, LatLng(23.81, 90.41)))
        assertEquals(listOf("Need mask and PPE", "", View.GONE), info(map, LatLng(23.70, 90.35)))
        // After leaving the tab, a new post must not add a marker, so the count stays at 2.
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
        idle()
        posts.push().setValue(Seeker(latitude = 1.0, longitude = 2.0))
        idle()
        assertEquals(2, map.markers.size)
    }
}
