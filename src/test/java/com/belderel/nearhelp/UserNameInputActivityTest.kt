/*
 * Signs in u1, opens UserNameInputActivity and presses its confirm button with a blank name and
 * then with a real one. The field starts with the signed-in display name. Whitespace alone sets
 * the required_field error and writes nothing under User. Ann B is stored, set as the display
 * name, confirmed by a toast and followed by MainActivity.
 */
package com.belderel.nearhelp

import android.content.ComponentName
import android.os.Looper
import com.belderel.nearhelp.auth.UserNameInputActivity
import com.belderel.nearhelp.auth.model.User
import com.google.firebase.auth.FirebaseAuth
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** UserNameInputActivity: the name is checked, stored under User/<uid>, and MainActivity opens. */
@RunWith(RobolectricTestRunner::class)
class UserNameInputActivityTest {
    @Before
    fun setUp() = resetStandIns()

    @Test
    fun blankNameIsRefusedAndNameIsStored() {
        FirebaseAuth.getInstance().signInAs("u1", "Ann", "ann@mail.org", "0171")
        val activity = Robolectric.buildActivity(UserNameInputActivity::class.java).setup().get()
        val field = activity.binding.usernameertt
        assertEquals("Ann", field.text.toString())
        field.setText("   ")
        activity.binding.confirmBtnsdf.performClick()
        idle()
        assertEquals(activity.getString(R.string.required_field), field.error)
        assertNull(read("User").getValue(Any::class.java))
        field.setText("Ann B")
        activity.binding.confirmBtnsdf.performClick()
        idle()
        // Moves the main looper clock two seconds ahead, so work posted with a delay has also run
        // before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(User("u1", "Ann B", null, "0171", null), read("User/u1").getValue(User::class.java))
        assertEquals("Ann B", FirebaseAuth.getInstance().currentUser!!.displayName)
        assertEquals("Uploaded", ShadowToast.getTextOfLatestToast())
        assertEquals(ComponentName(activity, MainActivity::class.java), shadowOf(activity).nextStartedActivity.component)
    }
}
