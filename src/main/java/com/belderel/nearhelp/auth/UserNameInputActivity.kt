/*
 * Asks the signed-in Firebase user for a name, prefilled from the auth profile. It then saves the
 * name and some auth fields under User/<uid> in the Realtime Database and sets the profile display
 * name. onCreate must run first, because it sets binding and user, which submit reads. After a
 * two-second delay on success, the screen opens MainActivity.
 */
package com.belderel.nearhelp.auth

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.belderel.nearhelp.MainActivity
import com.belderel.nearhelp.R
import com.belderel.nearhelp.auth.model.User
import com.belderel.nearhelp.databinding.ActivityUserNameInputBinding
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.database.FirebaseDatabase

class UserNameInputActivity : AppCompatActivity() {
    lateinit var binding:ActivityUserNameInputBinding
    /**
     * Set in onCreate from the current auth user, and the !! there throws if no one is signed in.
     * submit also dereferences it with !!.
     */
    var user: FirebaseUser? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this,R.layout.activity_user_name_input)
        user = FirebaseAuth.getInstance().currentUser!!
        // A non-empty display name is copied into the field, and anything else leaves the field
        // blank.
        if (user != null && user!!.displayName != null && "${user!!.displayName}".isNotEmpty()) {
            binding.usernameertt.setText("${user!!.displayName}")
        } else {
            binding.usernameertt.setText("")
        }
        // Clears the field when it holds the four letters null, so that text is never offered as a
        // name.
        if (binding.usernameertt.text.toString() == "null") {
            binding.usernameertt.setText("")
        }

        binding.confirmBtnsdf.setOnClickListener {
            submit()
        }


    }


    private fun submit() {
        val name_ET = binding.usernameertt
        val name = name_ET.text.toString()
        // Blank or whitespace-only input only marks an error. The name is saved untrimmed, so "
        // Ann " keeps its spaces.
        if (name.trim().isEmpty()) {
            name_ET.error = getString(R.string.required_field)
            return
        } else {
            binding.progressBar2.visibility = View.VISIBLE
            val databaseReference = FirebaseDatabase.getInstance().reference
                .child("User")
                .child(user!!.uid)
            // The reference key is the uid, so the stored uid matches the path. A missing photo URL
            // is stored as no value.
            val userOfAuth = User(
                databaseReference.key,
                binding.usernameertt.text.toString(),
                user!!.email,
                user!!.phoneNumber,
                user!!.photoUrl?.toString()
            )

            // These are four separate writes to one node, and email is not written. Only the
            // imgURL write gets the listener, so the task checked later reports that write alone.
            databaseReference.child("name").setValue(userOfAuth.name)
            databaseReference.child("uid").setValue(userOfAuth.uid)
            databaseReference.child("phone").setValue(userOfAuth.phone)
            databaseReference.child("imgURL").setValue(userOfAuth.imgURL)
                .addOnCompleteListener { task ->

                    user?.let { firebaseUser ->
                        val profileUpdates = UserProfileChangeRequest.Builder()
                            .setDisplayName(name).build()
                        // The rest runs only after the profile update succeeds; a failure hides
                        // the progress bar and shows why.
                        firebaseUser.updateProfile(profileUpdates)
                            .addOnSuccessListener {
                                // The profile update runs whatever the write result was. After
                                // 2000 ms the progress bar is hidden, and the imgURL write's
                                // result picks between going on and an error toast.
                                Handler().postDelayed(Runnable {
                                    binding.progressBar2.visibility = View.GONE
                                    if (task.isSuccessful) {
                                        Toast.makeText(this, "Uploaded", Toast.LENGTH_SHORT).show()
                                        startActivity(
                                            Intent(
                                                this,
                                                MainActivity::class.java
                                            )
                                        )
                                        finish()
                                    } else {
                                        Toast.makeText(
                                            this,
                                            "Database Not upload",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }

                                }, 2000)
                            }
                            .addOnFailureListener {
                                // Nothing navigates here, so the user can tap confirm again.
                                binding.progressBar2.visibility = View.GONE
                                Toast.makeText(this, it.localizedMessage, Toast.LENGTH_SHORT).show()
                            }
                    }
                }
        }
    }

    // Back navigation is disabled on this screen.
    override fun onBackPressed() {

    }

}
