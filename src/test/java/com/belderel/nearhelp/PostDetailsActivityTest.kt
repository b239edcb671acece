/*
 * Opens PostDetailsActivity with a Seeker in its ARGS extra. It checks the labels, title, map
 * marker and donation list it shows, the writes and FCM message made by the donate dialog, and
 * when the donate menu item is visible. start returns the Robolectric controller so lifecycle
 * steps can be driven, and open returns only the activity. donate chains opening the activity, the
 * menu action, the dialog and idle inside fcmMessage, so the sent message is captured. Every test
 * begins signed out with an empty database and writes the rows and sign-in it needs before
 * opening.
 */
package com.belderel.nearhelp

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.belderel.nearhelp.auth.model.User
import com.belderel.nearhelp.model.DonateRequest
import com.belderel.nearhelp.model.Seeker
import com.belderel.nearhelp.ui.postdetails.PostDetailsActivity
import com.belderel.nearhelp.view.AdapterDonater
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.firebase.auth.FirebaseAuth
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 10 and 11: a post's details, map and donations; donating to it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class PostDetailsActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val db = FirebaseDatabase.getInstance().reference

    @Before
    fun setUp() = resetStandIns()

    /**
     * By default the post belongs to u1 with id p1 and uses method bKash with number 017. Tests
     * override the method or number to reach the other branches of the label.
     */
    private fun seeker(method: String? = "bKash", number: String? = "017") = Seeker(whatKindOfHelpNeed = 2, name = "Ann", phone = "0171",
        details = "rice", date = "1 Jan", latitude = 23.5, longitude = 90.25, userid = "u1", postid = "p1", methodName = method, methodNumber = number)

    /**
     * setup() runs create, start and resume. idle then lets queued database and map callbacks land
     * before the caller reads any views.
     */
    private fun start(s: Seeker = seeker()) = Robolectric.buildActivity(PostDetailsActivity::class.java,
        Intent(app, PostDetailsActivity::class.java).putExtra(PostDetailsActivity.ARGS, s)).setup().also { idle() }

    private fun open(s: Seeker = seeker()) = start(s).get()

    /**
     * Each call opens a fresh activity, so the latest dialog is the one it showed. editText2 takes
     * the amount, and the positive button submits it.
     */
    private fun donate(amount: String) = fcmMessage {
        menu(open()).performIdentifierAction(R.id.donate, 0)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.editText2)!!.setText(amount)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun menu(a: PostDetailsActivity) = a.findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu

    @Test
    fun showsPostMapAndItsDonationsNewestFirst() {
        // The permissions are granted before opening, so the map can place its marker at once; the
        // late-grant test covers the other order.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        // Two donations are for p1 and one is for p2. Only the p1 donations must appear, newest
        // push first, and isAccept chooses between the verified and Waiting for verify labels.
        listOf(Triple("p1", "Ann", true), Triple("p2", "Cid", false), Triple("p1", "Bob", false)).forEach { (post, name, ok) ->
            db.child("donate").push().setValue(DonateRequest(username = name, postid = post, ammount = "5", dateAndTime = "t", isAccept = ok))
        }
        val a = open()
        assertEquals(listOf("Ann", "rice", "1 Jan", "0171"), listOf(R.id.name, R.id.details, R.id.date, R.id.calltv).map { a.findViewById<TextView>(it).text.toString() })
        assertEquals("Need to go to the hospital", a.supportActionBar!!.title)
        val map = a.findViewById<MapView>(R.id.mapView3).map
        // The map must hold one marker at the point of the post, with the camera moved onto it.
        assertEquals(listOf(LatLng(23.5, 90.25)) to LatLng(23.5, 90.25), map.markers.map { it.position } to map.cameraTarget)
        val rv = a.findViewById<RecyclerView>(R.id.recycler)
        // In each row, comment shows the amount and textView4 shows the verification state.
        val ids = listOf(R.id.namedonater, R.id.comment, R.id.dateTime, R.id.textView4)
        assertEquals(listOf("Bob 5 t Waiting for verify", "Ann 5 t verified"),
            (0 until rv.childCount).map { i -> ids.joinToString(" ") { rv.getChildAt(i).findViewById<TextView>(it).text } })
    }

    @Test
    fun donateWritesRequestAndOwnerCopyAndNotifies() {
        // u2 is signed in with a stored profile named Dana, so the request must carry that name
        // and u2 as the donor.
        FirebaseAuth.getInstance().signInAs("u2", "Dana", null, null)
        db.child("User/u2").setValue(User(uid = "u2", name = "Dana"))
        val message = donate("500")
        // The same request appears under donate and under the owner's donaterequest with the same
        // key. dateAndTime is nulled before comparing because the test does not fix its value.
        val request = read("donate").children.single()
        listOf(request, read("User/u1/donaterequest").children.single()).forEach {
            assertEquals(DonateRequest("u2", "Dana", request.key, "p1", "500"), it.getValue(DonateRequest::class.java)!!.copy(dateAndTime = null))
        }
        assertEquals("Successfully send", ShadowToast.getTextOfLatestToast())
        // The message must go to the post owner u1 with the donate flag that the receiver filters
        // on.
        assertTrue(message, """"flag":"donate","title":"You get donate","userid":"u1"""" in message)
    }

    @Test
    fun donateBeforeTheProfileLoadsStillReachesTheOwner() {
        // No User row is written for u3, so the donation must not depend on a loaded profile to
        // reach u1.
        FirebaseAuth.getInstance().signInAs("u3", "Eve", null, null)
        assertTrue(""""userid":"u1"""" in donate("5"))
        assertEquals(1 to "Successfully send", read("User/u1/donaterequest").children.count() to ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun mapFollowsALateGrantAndClosingStopsListening() {
        val c = start()
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        // The permission result arrives after the grant with 0, which is PERMISSION_GRANTED, for
        // both permissions, and the marker must then appear.
        c.get().onRequestPermissionsResult(4573, arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), intArrayOf(0, 0))
        idle()
        assertEquals(listOf(LatLng(23.5, 90.25)), c.get().findViewById<MapView>(R.id.mapView3).map.markers.map { it.position })
        // After destroy, a new donation for p1 must not reach the adapter, which shows the
        // listener went away with the activity.
        c.pause().stop().destroy()
        db.child("donate").push().setValue(DonateRequest(postid = "p1"))
        idle()
        assertEquals(0, c.get().findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount)
    }

    @Test
    fun recycledDonationRowShowsOnlyItsOwnFields() {
        // A full row and then an empty DonateRequest are bound into the same holder. The second
        // bind must blank the name, amount and date rather than keep Ann's values.
        val adapter = AdapterDonater(listOf(DonateRequest(username = "Ann", ammount = "5", dateAndTime = "t"), DonateRequest()))
        val holder = adapter.onCreateViewHolder(FrameLayout(app), 0)
        adapter.onBindViewHolder(holder, 0)
        adapter.onBindViewHolder(holder, 1)
        assertEquals(listOf("", "", ""), with(holder.binding) { listOf(namedonater, comment, dateTime).map { it.text.toString() } })
    }

    @Test
    fun donateNumberLabelCases() {
        // Each label comes from a fresh activity. An empty method falls back to "Donate : number",
        // and a null number hides the label.
        fun label(s: Seeker) = open(s).findViewById<TextView>(R.id.donatenumber)
        assertEquals("bKash: 017" to "Donate : 017", label(seeker()).text.toString() to label(seeker(method = "")).text.toString())
        assertEquals(View.GONE, label(seeker(number = null)).visibility)
    }

    @Test
    fun donateItemOnlyForSignedInNonOwner() {
        // The cases are signed out, the owner u1 and another user u2, and only u2 may see the
        // donate item.
        assertEquals(listOf(false, false, true), listOf(null, "u1", "u2").map { uid ->
            uid?.let { FirebaseAuth.getInstance().signInAs(it, it, null, null) }
            menu(open()).findItem(R.id.donate).isVisible
        })
    }
}
