/*
 * Robolectric tests for the add-seeker screen. setUp grants location permission, sets a last known
 * GPS fix at 23.81, 90.41, and signs in u1, stored as Ann with phone 0171; one test then withdraws
 * both permission and fix. The tests drive the form through its views, chips and the submit menu
 * item. They then read what reached the Post node or which activity was started. They cover a full
 * submit, the required-field order, picking a new place from the map, and a late permission grant
 * with no fix.
 */
package com.belderel.nearhelp

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.location.LocationManager.GPS_PROVIDER
import android.widget.TextView
import com.belderel.nearhelp.auth.model.User
import com.belderel.nearhelp.model.Seeker
import com.belderel.nearhelp.ui.addseeker.AddSeekerActivity
import com.belderel.nearhelp.ui.selectmap.SelectLocationActivity
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 7 and 8 from AddSeekerActivity: the help request form, its rule, and the picked location. */
@RunWith(RobolectricTestRunner::class)
class AddSeekerActivityTest {
    private lateinit var activity: AddSeekerActivity

    @Before
    fun setUp() {
        resetStandIns()
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java))
            .setLastKnownLocation(GPS_PROVIDER, Location(GPS_PROVIDER).apply { latitude = 23.81; longitude = 90.41 })
        FirebaseAuth.getInstance().signInAs("u1", "A", null, null)
        FirebaseDatabase.getInstance().reference.child("User/u1").setValue(User(uid = "u1", name = "Ann", phone = "0171"))
        activity = Robolectric.buildActivity(AddSeekerActivity::class.java).setup().get()
        idle()
    }

    private fun view(id: Int) = activity.findViewById<TextView>(id)

    private fun text(id: Int) = view(id).text.toString()

    private fun type(id: Int, text: String) = view(id).setText(text)

    /**
     * Finds the chip by its tag, such as "2", within the given group and clicks it as a user
     * would.
     */
    private fun chip(group: Int, tag: String) = activity.findViewById<ChipGroup>(group).findViewWithTag<Chip>(tag).performClick()

    private fun submit() {
        shadowOf(activity).clickMenuItem(R.id.submit_post)
        idle()
    }

    private fun posts() = read("Post").children.toList()

    @Test
    fun submitWritesThePostNotifiesAndCloses() {
        // The name and phone fields start filled from the stored user.
        assertEquals(listOf("Ann", "0171"), listOf(text(R.id.nameet), text(R.id.phonenumber)))
        type(R.id.methoadname, "bKash")
        // The payment label follows the method name: it shows the typed name followed by "
        // number/id".
        assertEquals("bKash number/id", text(R.id.paysdfsdfa))
        type(R.id.details, "Need a ride")
        type(R.id.methodnumber, "0199")
        chip(R.id.whatkind, "2")
        // Running submit inside fcmMessage yields the sent notification as text for the final
        // check.
        val message = fcmMessage { submit() }
        val post = posts().single()
        val s = post.getValue(Seeker::class.java)!!
        val today = SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(Date())
        // The location comes from the last known fix, the date is today in day, short month and
        // year form, userid is the signed-in uid, and postid equals the key the post was stored
        // under.
        assertEquals(listOf("Ann", "0171", "Need a ride", "bKash", "0199", 2, 23.81, 90.41, today, "u1", post.key),
            listOf(s.name, s.phone, s.details, s.methodName, s.methodNumber, s.whatKindOfHelpNeed, s.latitude, s.longitude, s.date, s.userid, s.postid))
        assertTrue(activity.isFinishing)
        // For help kind 2 the title is the fixed hospital line, while the body carries the typed
        // details and the message goes to the notification topic.
        assertTrue(message, message.endsWith(
            "to=\"/topics/notification\" data={\"body\":\"Need a ride\",\"title\":\"Need to go to the hospital\",\"userid\":\"u1\"}"))
    }

    @Test
    fun emptyPhoneThenEmptyNameIsRequired() {
        // Choosing who-needs-help 2 is expected to empty the prefilled name and phone, and the
        // later change of the stored name to Bo must not refill the name field.
        chip(R.id.whoNeedHelp, "2")
        FirebaseDatabase.getInstance().reference.child("User/u1/name").setValue("Bo")
        idle()
        submit()
        // Phone is checked before name, so the name field gets its error only once a phone is
        // typed, and neither submit writes a post.
        assertEquals("Required field", view(R.id.phonenumber).error)
        type(R.id.phonenumber, "0171")
        submit()
        assertEquals("Required field", view(R.id.nameet).error)
        assertEquals(0, posts().size)
    }

    @Test
    fun mapTapPicksANewLocation() {
        val map = activity.findViewById<MapView>(R.id.mapView2).map
        map.tapMap(LatLng(1.0, 2.0))
        // The tap opens the location picker for a result, seeded with the current fix rather than
        // the tapped point 1.0, 2.0.
        val started = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(SelectLocationActivity::class.java.name, started.component!!.className)
        val sent = started.getSerializableExtra(AddSeekerActivity.LAT_LON_ARGS) as Seeker
        assertEquals(listOf(23.81, 90.41), listOf(sent.latitude, sent.longitude))
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
            Intent().putExtra(AddSeekerActivity.LAT_LON_ARGS, Seeker(latitude = 23.70, longitude = 90.35)))
        idle()
        // The returned place replaces the marker, leaving exactly one, and becomes the seeker's
        // coordinates.
        assertEquals(LatLng(23.70, 90.35), map.markers.single().position)
        assertEquals(listOf(23.70, 90.35), listOf(activity.seeker.latitude, activity.seeker.longitude))
    }

    @Test
    fun mapFollowsALateGrantAndWithoutALastLocationATapPicksOne() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).denyPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(GPS_PROVIDER, null)
        activity = Robolectric.buildActivity(AddSeekerActivity::class.java).setup().get()
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        // The grant is delivered by hand with request code 4573 and both results 0, the granted
        // value.
        activity.onRequestPermissionsResult(4573, arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), intArrayOf(0, 0))
        idle()
        submit()
        // Even with permission, submit writes nothing while no location is known.
        assertEquals(0, posts().size)
        activity.findViewById<MapView>(R.id.mapView2).map.tapMap(LatLng(1.0, 2.0))
        val sent = shadowOf(activity).nextStartedActivityForResult.intent.getSerializableExtra(AddSeekerActivity.LAT_LON_ARGS) as Seeker
        // With no fix to send, the picker is seeded with the tapped point itself.
        assertEquals(listOf(1.0, 2.0), listOf(sent.latitude, sent.longitude))
    }
}
