/*
 * Opens MainActivity, switches the bottom navigation to the seeker list and checks the rows, call
 * button, card click and radius chips of SeekerListFragment. setUp puts the last GPS fix at 23.0,
 * 90.0 and writes three posts north of it, so distances and filtering have known answers. open
 * returns both the activity and the fragment: the activity gives access to started intents and
 * permission requests, and the tests read the fragment's binding and lists directly.
 */
package com.belderel.nearhelp

import android.Manifest.permission.CALL_PHONE
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import com.belderel.nearhelp.model.Seeker
import com.belderel.nearhelp.ui.postdetails.PostDetailsActivity
import com.belderel.nearhelp.ui.seekerlist.SeekerListFragment
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.Chip
import com.google.firebase.database.FirebaseDatabase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 9: the Help list tab lists every post, filters by radius, calls the seeker and opens a post. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class SeekerListFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        resetStandIns()
        shadowOf(app.getSystemService(LocationManager::class.java))
            .setLastKnownLocation(LocationManager.GPS_PROVIDER, Location("gps").apply { latitude = 23.0; longitude = 90.0 })
        // The posts lie 0.015, 0.2 and 0.04 degrees of latitude north. At about 111 km per degree
        // that is roughly 1.7, 22.2 and 4.4 km, and the rows show 1 KM, 22 KM and 4 KM, so whole
        // kilometres are cut, not rounded.
        listOf("p1" to 0.015, "p2" to 0.2, "p3" to 0.04).forEachIndexed { i, (id, dLat) ->
            FirebaseDatabase.getInstance().reference.child("Post").push().setValue(Seeker(whoNeedHelp = i + 2, whatKindOfHelpNeed = i + 1,
                name = id, phone = "0$id", date = "d$id", latitude = 23.0 + dLat, longitude = 90.0, postid = id))
        }
    }

    private fun open(): Pair<MainActivity, SeekerListFragment> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_seekerlist
        idle()
        // After the switch and idle, the fragment for the tab is the primary navigation fragment
        // of the nav host.
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)!!
        return activity to host.childFragmentManager.primaryNavigationFragment as SeekerListFragment
    }

    /**
     * Only laid-out children are counted, so the class uses h2000dp to make the screen tall enough
     * to keep every row attached.
     */
    private fun rows(f: SeekerListFragment) = f.binding.recycler.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    private fun names(f: SeekerListFragment) = rows(f).map { it.findViewById<TextView>(R.id.name).text.toString() }

    @Test
    fun listsPostsNewestFirstCallsAndOpensDetails() {
        val (activity, f) = open()
        val ids = listOf(R.id.name, R.id.phone, R.id.timeago, R.id.helptype, R.id.category, R.id.distance)
        // Rows come newest push first: p3, p2, p1.
        assertEquals(listOf("p3|0p3|dp3|The tomb of the dead is needed|Person|4 KM", "p2|0p2|dp2|Need to go to the hospital|Organization|22 KM",
            "p1|0p1|dp1|Need Relief|Person|1 KM"), rows(f).map { row -> ids.joinToString("|") { row.findViewById<TextView>(it).text } })
        val call = rows(f)[0].findViewById<View>(R.id.imageButton)
        // The first click without CALL_PHONE must only request the permission and start no call.
        // After the grant, the same click dials tel: followed by the phone number of p3.
        call.performClick()
        assertEquals(listOf(CALL_PHONE), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
        assertNotEquals(Intent.ACTION_CALL, shadowOf(activity).nextStartedActivity?.action)
        shadowOf(app).grantPermissions(CALL_PHONE)
        call.performClick()
        shadowOf(activity).nextStartedActivity.let { assertEquals(Intent.ACTION_CALL to "tel:0p3", it.action to it.dataString) }
        // Clicking the second row's card opens PostDetailsActivity with that row's Seeker under
        // the PostDetailsActivity extra.
        rows(f)[1].findViewById<View>(R.id.card).performClick()
        val details = shadowOf(activity).nextStartedActivity
        assertEquals(PostDetailsActivity::class.java.name to "p2",
            details.component?.className to (details.getSerializableExtra("PostDetailsActivity") as Seeker).postid)
    }

    /**
     * The chip index picks a radius. Below, index 0 shows everything, 1 leaves none of these posts
     * and 2 keeps only p1 and p3.
     */
    private fun pick(f: SeekerListFragment, i: Int) = (f.binding.chipGroup.getChildAt(i) as Chip).performClick().also { idle() }

    /**
     * New posts sit at 24.0, about 111 km north, which is outside the radius that already hides p2
     * at 22 km.
     */
    private fun post(name: String) = FirebaseDatabase.getInstance().reference.child("Post").push()
        .setValue(Seeker(name = name, latitude = 24.0, longitude = 90.0)).also { idle() }

    @Test
    fun radiusChipFiltersNewPostsTooAndZeroShowsAll() {
        val (activity, f) = open()
        pick(f, 2)
        // The filtered list keeps p3 before p1 while the rows read p1 then p3. textView3 is
        // visible only when no row matches.
        assertEquals(listOf("p3", "p1"), f.listofSeeker.map { it.postid })
        assertEquals(listOf("p1", "p3") to View.GONE, names(f) to f.binding.textView3.visibility)
        // p4 lies outside the chosen radius, so a post arriving while a filter is active must be
        // filtered too.
        post("p4")
        assertEquals(listOf("p1", "p3"), names(f))
        pick(f, 1)
        assertEquals(emptyList<String>() to View.VISIBLE, names(f) to f.binding.textView3.visibility)
        // Index 0 drops the filter and shows all four posts, newest first.
        pick(f, 0)
        assertEquals(listOf("p4", "p3", "p2", "p1") to View.GONE, names(f) to f.binding.textView3.visibility)
        // After leaving the tab, a fifth post must not reach listofseekerref, which stays at four.
        activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = R.id.navigation_profile
        idle()
        post("p5")
        assertEquals(4, f.listofseekerref.size)
    }

    @Test
    fun radiusWithoutALastLocationKeepsTheList() {
        // With the GPS fix removed there is no location to measure from, so choosing a radius
        // leaves all three posts.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null)
        val (_, f) = open()
        pick(f, 2)
        assertEquals(listOf("p3", "p2", "p1"), names(f))
    }
}
