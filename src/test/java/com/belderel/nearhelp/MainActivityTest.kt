/*
 * Robolectric tests for the main screen, each building MainActivity through setup() and acting on
 * it as a user would. Helpers reach the toolbar menu, the bottom navigation and the queue of
 * started activities. Each test then checks views, intents, dialogs or what was written to the
 * database. Covered are the tab-dependent Need Help button, sign-in and sign-out with the menu
 * that follows, sharing, about, confirming donations and the profile tab.
 */
package com.belderel.nearhelp

import android.app.Activity
import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import com.belderel.nearhelp.auth.UserNameInputActivity
import com.belderel.nearhelp.auth.model.User
import com.belderel.nearhelp.model.DonateRequest
import com.belderel.nearhelp.ui.AboutActivity
import com.firebase.ui.auth.AuthUI
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** MainActivity's jobs: tabs, sign-in and out, share, about, donation confirming and profile. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val db get() = FirebaseDatabase.getInstance().reference

    @Before
    fun setUp() = resetStandIns()

    private fun start() = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    private fun MainActivity.menu() = findViewById<Toolbar>(androidx.appcompat.R.id.action_bar).menu

    /**
     * performIdentifierAction runs the item as if it had been picked from the menu.
     */
    private fun MainActivity.menu(id: Int) = menu().performIdentifierAction(id, 0).also { idle() }

    private fun MainActivity.shows(id: Int) = menu().findItem(id).isVisible

    private fun MainActivity.needHelp() = findViewById<View>(R.id.addseeker).visibility

    /**
     * Setting the selected item on the bottom navigation switches tabs the same way a tap does.
     */
    private fun MainActivity.tab(id: Int) {
        findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId = id
        idle()
    }

    private fun MainActivity.started() = shadowOf(this).nextStartedActivity

    @Test
    fun mainScreenShowsNeedHelpOnlyOnNearby() {
        val activity = start()
        assertEquals(R.id.navigation_nearby, activity.findViewById<BottomNavigationView>(R.id.nav_view).selectedItemId)
        // Need Help is visible on the default nearby tab and gone on the seeker list, and starting
        // the activity also subscribes it to the notification topic.
        assertEquals(View.VISIBLE, activity.needHelp())
        activity.tab(R.id.navigation_seekerlist)
        assertEquals(View.GONE, activity.needHelp())
        assertTrue("notification" in FirebaseMessaging.getInstance().topics)
    }

    @Test
    fun loginSignsInAndOpensUserNameInput() {
        val activity = start()
        activity.menu(R.id.login)
        val request = shadowOf(activity).nextStartedActivityForResult
        // Login starts the sign-in flow for a result with request code 234. An OK result with a
        // signed-in user then opens the name input screen and swaps login for logout in the menu.
        assertEquals(234, request.requestCode)
        assertEquals(AuthUI.ACTION_SIGN_IN, request.intent.action)
        FirebaseAuth.getInstance().signInAs("u1", "Ann", null, null)
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, null)
        idle()
        assertEquals(ComponentName(activity, UserNameInputActivity::class.java), activity.started().component)
        assertTrue(activity.shows(R.id.logout))
        assertFalse(activity.shows(R.id.login))
    }

    @Test
    fun logoutSignsOutAndMenuShowsLoginAgain() {
        FirebaseAuth.getInstance().signInAs("u1", "Ann", null, null)
        val activity = start()
        activity.menu(R.id.logout)
        assertNull(FirebaseAuth.getInstance().currentUser)
        // The menu is checked only after the main looper advances by 500 ms, the time this test
        // allows for the menu to switch back to login.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(activity.shows(R.id.login))
        assertFalse(activity.shows(R.id.logout))
    }

    @Test
    fun shareOffersStoreLink() {
        val activity = start()
        activity.menu(R.id.share)
        val chooser = activity.started()
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps a plain send intent whose text is the app's store page address.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.belderel.nearhelp", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun aboutOpensAboutActivity() {
        val activity = start()
        activity.menu(R.id.about)
        assertEquals(ComponentName(activity, AboutActivity::class.java), activity.started().component)
    }

    @Test
    fun ownerConfirmsOrRejectsEachDonation() {
        FirebaseAuth.getInstance().signInAs("u1", "Ann", null, null)
        // Two pending requests under the owner's donaterequest node should each raise one
        // confirmation dialog when the activity starts.
        db.child("User/u1/donaterequest/r1").setValue(DonateRequest("d1", "Bob", "r1", "p1", "100"))
        db.child("User/u1/donaterequest/r2").setValue(DonateRequest("d2", "Cat", "r2", "p1", "200"))
        idle()
        start()
        val dialogs = ShadowDialog.getShownDialogs().map { it as AlertDialog }
        fun message(d: AlertDialog) = d.findViewById<TextView>(android.R.id.message)!!.text.toString()
        // The messages are sorted because the dialogs need not appear in the order the requests
        // were written.
        assertEquals(listOf("Did You get donate from Bob\n\n100", "Did You get donate from Cat\n\n200"), dialogs.map(::message).sorted())
        assertTrue(dialogs.all { it.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString() == "Did You get donate?" })
        // Confirming Bob and rejecting Cat must both clear their pending entries. Only the
        // confirmed request is copied to donate/r1 with isAccept true, and r2 never reaches
        // donate.
        dialogs.first { "Bob" in message(it) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        dialogs.first { "Cat" in message(it) }.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertNull(read("User/u1/donaterequest").getValue(Any::class.java))
        assertEquals(true, read("donate/r1").getValue(DonateRequest::class.java)!!.isAccept)
        assertNull(read("donate/r2").getValue(Any::class.java))
    }

    @Test
    fun profileShowsStoredNameAndPhone() {
        FirebaseAuth.getInstance().signInAs("u1", "Ann", null, null)
        db.child("User/u1").setValue(User("u1", "Ann", null, "0171"))
        idle()
        val activity = start()
        activity.tab(R.id.navigation_profile)
        assertEquals("Ann", activity.findViewById<TextView>(R.id.profilename).text.toString())
        assertEquals("0171", activity.findViewById<TextView>(R.id.profilephone).text.toString())
        // The profile tab shows the stored name and phone and hides Need Help.
        assertEquals(View.GONE, activity.needHelp())
        val name = activity.findViewById<TextView>(R.id.profilename)
        activity.tab(R.id.navigation_nearby)
        db.child("User/u1/name").setValue("Bo")
        idle()
        // After the tab is left, the old name view keeps Ann, which shows that the profile
        // listener was detached with its view and did not write Bo.
        assertEquals("Ann", name.text.toString())
    }
}
