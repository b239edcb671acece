/*
 * Shows the signed-in user's stored name and phone and keeps them current while the view exists.
 * onViewCreated subscribes to the User node under the current uid and copies name and phone into
 * two text views on each change. The reference and the listener are kept in fields so
 * onDestroyView can detach exactly that listener. With nobody signed in, nothing is subscribed.
 */
package com.belderel.nearhelp.ui.profile

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belderel.nearhelp.R
import com.belderel.nearhelp.auth.model.User
import com.belderel.nearhelp.utils.MainActivityListiners
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

/**
 * Shows the signed-in user's stored name and phone.
 */
class ProfileFragment : Fragment() {

    private lateinit var mainActivityListiners: MainActivityListiners
    private var userListener: ValueEventListener? = null
    private var userref: DatabaseReference? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_profile, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mainActivityListiners = context as MainActivityListiners
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mainActivityListiners.profileClick()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a signed-in user the method stops here, which leaves the layout's own text in
        // place and nothing to remove later.
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: return
        val name: TextView = view.findViewById(R.id.profilename)
        val phone: TextView = view.findViewById(R.id.profilephone)
        userref = FirebaseDatabase.getInstance().reference.child("User").child(uid)
        userListener = userref!!.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // A missing node gives null, which sets both views to empty text; a stored user
                // without a phone empties only the phone view.
                val user = dataSnapshot.getValue(User::class.java)
                name.text = user?.name
                phone.text = user?.phone
            }

            override fun onCancelled(error: DatabaseError) {}
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching here stops later database changes from writing into the views of a destroyed
        // layout.
        userListener?.let { userref?.removeEventListener(it) }
    }
}
