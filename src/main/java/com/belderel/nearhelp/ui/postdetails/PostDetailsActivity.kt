/*
 * Shows one help post: reads a Seeker from the launching intent, renders it through data binding,
 * pins its location on a map with all gestures off, lists the donations recorded for the post, and
 * lets the signed-in user record a donation. seeker is lateinit and set only in loadIntent, so
 * onCreate calls loadIntent before reading it for the donate number, the title and the donation
 * query. Two live Firebase listeners, one on the post's donations and one on the current user's
 * profile, keep listofDonate and user up to date, and onDestroy detaches both. Recording a
 * donation writes under "donate", then on success writes a copy under the post owner's User node,
 * then sends a notification.
 */
package com.belderel.nearhelp.ui.postdetails

import android.Manifest
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.belderel.nearhelp.R
import com.belderel.nearhelp.auth.model.User
import com.belderel.nearhelp.databinding.ActivityPostDetailsBinding
import com.belderel.nearhelp.model.DonateRequest
import com.belderel.nearhelp.model.Seeker
import com.belderel.nearhelp.remotedata.SendNotification
import com.belderel.nearhelp.remotedata.model.Data
import com.belderel.nearhelp.utils.CustomMarker
import com.belderel.nearhelp.utils.PermisstionManagement
import com.belderel.nearhelp.utils.getHelpName
import com.belderel.nearhelp.view.AdapterDonater
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PostDetailsActivity : AppCompatActivity(), OnMapReadyCallback {
    companion object {
        private const val TAG = "PostDetailsActivity"
        /**
         * Intent extra key under which the Serializable Seeker is read in loadIntent.
         */
        const val ARGS = "PostDetailsActivity"
    }

    /**
     * Read once in onCreate and null when nobody is signed in; it decides whether the donate menu
     * item is shown and supplies the uid written with each donation.
     */
    private var firebaseUser: FirebaseUser? = null


    /**
     * Filled asynchronously by the listener in userinfoset, so it stays null until the first
     * profile snapshot arrives.
     */
    private var user:User?=null
    private lateinit var permisstionManagement: PermisstionManagement
    private lateinit var binding: ActivityPostDetailsBinding
    private lateinit var googleMap: GoogleMap
    private lateinit var progressDialog: ProgressDialog
    private lateinit var databaseReference: DatabaseReference
    /**
     * Query and listener are kept as fields so onDestroy can detach the same listener from the
     * same query.
     */
    private lateinit var donateQuery: Query
    private lateinit var donateListener: ValueEventListener
    /**
     * Nullable because they are set only when a user is signed in.
     */
    private var userref: DatabaseReference? = null
    private var userListener: ValueEventListener? = null
    /**
     * Cleared and refilled on every donation snapshot, so it always mirrors the latest server
     * state rather than accumulating.
     */
    private var listofDonate=mutableListOf<DonateRequest>()

    private lateinit var seeker: Seeker
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_details)
        // Inflates the layout again and makes the binding-backed views the content, so the views
        // shown are the ones the binding updates.
        binding = DataBindingUtil.setContentView<ActivityPostDetailsBinding>(this, R.layout.activity_post_details)
        permisstionManagement = PermisstionManagement(this)

        // MapView needs its lifecycle forwarded by hand; onResume is called immediately after
        // onCreate here.
        binding.mapView3.onCreate(savedInstanceState)
        binding.mapView3.onResume()
        databaseReference = FirebaseDatabase.getInstance().reference
        progressDialog = ProgressDialog(this)

        try {
            // The thrown exception is swallowed, so firebaseUser simply stays null for a
            // signed-out user.
            firebaseUser = FirebaseAuth.getInstance().currentUser ?: throw NullPointerException()
        } catch (e:java.lang.Exception) {

        }

        try {
            // If Play services are unavailable, only a toast is shown and setup continues.
            MapsInitializer.initialize(this)

        } catch (e: GooglePlayServicesNotAvailableException) {
            Toast.makeText(this, e.localizedMessage, Toast.LENGTH_SHORT).show()
        }


        managePermisstion()

        bascInit()

        loadIntent()
        // Dials the post's phone number; without CALL_PHONE it requests the permission with code
        // 3434 and returns, and since onRequestPermissionsResult ignores that code, the user has
        // to tap again once it is granted.
        binding.calltv.setOnClickListener {
            val callIntent = Intent(Intent.ACTION_CALL).apply {
                data = Uri.parse("tel:${seeker.phone}")
            }
            if (ActivityCompat.checkSelfPermission(
                    this,
                    Manifest.permission.CALL_PHONE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), 3434)
                return@setOnClickListener
            }
            startActivity(callIntent)
        }

        // Worked cases: name null and number "0123" gives "Donate : 0123"; both set gives "name:
        // number"; an empty number hides the view whatever the name.
        if (seeker.methodName.isNullOrEmpty() || seeker.methodNumber.isNullOrEmpty()) {
            if (seeker.methodNumber.isNullOrEmpty()){
                binding.donatenumber.visibility=View.GONE
            }
            else{
                binding.donatenumber.text = "Donate : ${seeker.methodNumber}"
            }
        } else {
            binding.donatenumber.text = "${seeker.methodName}: ${seeker.methodNumber}"
        }

        // Replaces the "Details" title set in bascInit; when whatKindOfHelpNeed is null, let
        // yields null and the title becomes null.
        supportActionBar?.title=seeker.whatKindOfHelpNeed?.let { getHelpName(it) }

        donaterListShow()
        userinfoset()
    }



    private fun donaterListShow(){

        // Matches every donation whose postid child equals this post's id.
        donateQuery=databaseReference.child("donate").orderByChild("postid").equalTo(seeker.postid)

        // The listener stays attached until the screen is destroyed and fires again on every
        // change to matching donations.
        donateListener=donateQuery.addValueEventListener(object :ValueEventListener{
            override fun onCancelled(p0: DatabaseError) {
                Log.i(TAG, "ondata change: sdf")
            }

            override fun onDataChange(p0: DataSnapshot) {
                // Snapshots whose value cannot be mapped to DonateRequest come back null and are
                // skipped.
                listofDonate.clear()
                p0.children.forEach {
                    val req=it?.getValue(DonateRequest::class.java)
                    if (req!=null) {
                        listofDonate.add(req)
                    }
                }
                showRecycler()
            }

        })
    }

    private fun showRecycler(){
        // Children with equal postid come back sorted by key, and push keys increase over time, so
        // the reversed copy lists the newest donation first. A new adapter and layout manager are
        // built on every snapshot.
        binding.recycler.adapter=AdapterDonater(listofDonate.reversed())
        binding.recycler.layoutManager=LinearLayoutManager(this)
        binding.recycler.isNestedScrollingEnabled=false
    }

    private fun loadIntent() {

        if (intent != null) {
            try {
                // A missing extra or a failed cast is caught and ignored, leaving seeker unset.
                seeker = intent.getSerializableExtra(ARGS) as Seeker
                binding.seeker = seeker
            } catch (e: Exception) {

            }

        }


    }

    private fun managePermisstion() {
        // getMapAsync is requested when the permission is already granted at this point, else
        // once it is granted.
        if (!permisstionManagement.checkPermission()) {
            permisstionManagement.loadPermission()
        } else {

            binding.mapView3.getMapAsync(this)

        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Reacts only to request code 4573, and only if checkPermission now passes; any other
        // code, such as the call button's 3434, does nothing here.
        if (requestCode == 4573 && permisstionManagement.checkPermission()) binding.mapView3.getMapAsync(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.mapView3.onDestroy()
        // donateQuery is always assigned during onCreate, so it is initialised by the time this
        // runs.
        donateQuery.removeEventListener(donateListener)
        userListener?.let { userref?.removeEventListener(it) }
    }

    private fun bascInit() {
        // Each elvis throws if the activity has no action bar.
        supportActionBar?.setDisplayShowHomeEnabled(true) ?: throw NullPointerException()
        supportActionBar?.setHomeButtonEnabled(true) ?: throw NullPointerException()
        supportActionBar?.setDisplayHomeAsUpEnabled(true) ?: throw NullPointerException()

        supportActionBar!!.title = "Details"

    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.donate, menu)

        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {

        // Hidden when signed out; otherwise shown only when the post's owner uid differs from the
        // current uid, e.g. owner "A" and current user "A" hides it.
        menu?.findItem(R.id.donate)?.isVisible = if (firebaseUser != null) seeker.userid != FirebaseAuth.getInstance().currentUser ?.uid  else false
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> {
                // The home arrow behaves as back.
                onBackPressed()
            }

            R.id.donate -> {


                donateAlertShow()

            }


        }
        // Returns true for every item, so all menu selections are treated as handled.
        return true
    }

    private fun donateAlertShow() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("Donate")
        builder.setMessage("Did you donate?")
        // The amount comes from editText2 in alert_amonut and is passed on as raw text, empty
        // included.
        val view = layoutInflater.inflate(R.layout.alert_amonut, null, false)
        val etAmount = view.findViewById<EditText>(R.id.editText2)
        builder.setView(view)
        builder.setPositiveButton("Yse") { dialogInterface: DialogInterface, i: Int ->

            donateRequest(etAmount.text.toString())
        }
        builder.setNegativeButton("No") { dialogInterface: DialogInterface, i: Int ->

            dialogInterface.dismiss()
        }
        builder.show()
    }

     fun donateRequest(amount: String) {

        progressDialog.setMessage("Please wait..")
        progressDialog.show()


        // push() creates the key locally before any write, so it can serve as requestid here and
        // be passed on to requestUser.
        val reference = databaseReference.child("donate").push()
        val donaterequest = DonateRequest()
        donaterequest.userid = firebaseUser?.uid
        donaterequest.requestid = reference.key
        donaterequest.username = user?.name
        donaterequest.postid = seeker.postid
        donaterequest.ammount = amount
        donaterequest.dateAndTime =
            SimpleDateFormat("dd MMM yyyy h:mm a", Locale.getDefault()).format(Date())
        reference.setValue(donaterequest)


            .addOnCompleteListener { task ->
                if (task.isSuccessful) {

                   // The owner's copy is written only after this write succeeds; the progress
                   // dialog stays up until requestUser's listeners dismiss it.
                   requestUser(amount,reference.key)

                }
                else{
                    // On failure the dialog is dismissed with no message shown.
                    if (progressDialog.isShowing){
                        progressDialog.dismiss()
                    }

                }
            }

    }
   fun requestUser(amount: String, key: String?) {
       // A copy goes under the post owner's User node so the owner can see requests addressed
       // to them. If the profile has not loaded yet, the copy and the notification carry no
       // donor name.
       databaseReference.child("User").child(seeker.userid.toString()).child("donaterequest").push()
           .apply {

               // Same fields as the first record, except requestid is the key of the "donate"
               // entry passed in, not the key of this new push.
               val donaterequest = DonateRequest()
               donaterequest.userid = firebaseUser?.uid
               donaterequest.requestid = key
               donaterequest.username = user?.name
               donaterequest.postid = seeker.postid
               donaterequest.ammount = amount
               donaterequest.dateAndTime =
                   SimpleDateFormat("dd MMM yyyy h:mm a", Locale.getDefault()).format(Date())

               setValue(donaterequest).addOnSuccessListener {
                   val data = Data()
                   data.flag = "donate"
                   data.title = "You get donate"
                   // The notification is addressed to the post owner's userid and tagged with the
                   // "donate" flag.
                   data.userid = seeker.userid.toString()
                   data.body = "${user?.name} donate you . did you find?"
                   // Sent without waiting for its result; the dialog is dismissed and the toast
                   // shown right after.
                   SendNotification.sendNotification(data)




                   if (progressDialog.isShowing) {
                       progressDialog.dismiss()
                   }
                   Toast.makeText(this@PostDetailsActivity, "Successfully send", Toast.LENGTH_SHORT).show()

               }.addOnFailureListener {
                   if (progressDialog.isShowing) {
                       progressDialog.dismiss()
                   }
                   // A failed owner copy leaves the entry under "donate" in place.
                   Toast.makeText(this@PostDetailsActivity, it.localizedMessage, Toast.LENGTH_SHORT).show()
               }
           }

   }

    override fun onMapReady(googleMap: GoogleMap?) {
        // All interaction is disabled so the map acts as a static preview of the post's location.
        googleMap?.uiSettings?.setScrollGesturesEnabled(false)
        googleMap?.uiSettings?.setAllGesturesEnabled(false)
        googleMap?.uiSettings?.setZoomControlsEnabled(false)
        googleMap?.uiSettings?.setZoomGesturesEnabled(false)
        googleMap?.uiSettings?.setTiltGesturesEnabled(false)
        googleMap?.uiSettings?.setMapToolbarEnabled(false)
        googleMap?.uiSettings?.setIndoorLevelPickerEnabled(false)
        googleMap?.uiSettings?.setScrollGesturesEnabledDuringRotateOrZoom(false)



        if (googleMap != null) {
            this.googleMap = googleMap


            // A null latitude or longitude throws here.
            cameraandMarker(LatLng(seeker.latitude ?: throw NullPointerException() ,seeker.longitude ?: throw NullPointerException()))


            // If the style resource is missing, the map keeps its default style.
            try {
                val mapstyle = MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json)
                googleMap.setMapStyle(mapstyle)
            } catch (_: Resources.NotFoundException) {

            }

        }
    }

    private fun cameraandMarker(currentlatLng: LatLng) {
        // Centres on the post at zoom level 16.
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentlatLng, 16f)

        googleMap.moveCamera(cameraUpdate)
        val markerOptions = MarkerOptions()

        markerOptions.position(currentlatLng)



        try {
            // If the custom bitmap cannot be built, the marker keeps the default icon.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(CustomMarker.GetBitmapMarker(this)))
        } catch (e: Exception) {

        }
        // Clearing first means repeated calls leave exactly one marker on the map.
        googleMap.clear()

       googleMap.addMarker(markerOptions)


    }


    /**
     * Does nothing for a signed-out user; userref is kept so onDestroy can detach userListener
     * from the same node.
     */
    private fun userinfoset(){
        val auth=FirebaseAuth.getInstance()
        if (auth.currentUser!=null) {
            val databaseReference =
                FirebaseDatabase.getInstance().reference.child("User").child(
                    auth.currentUser?.uid ?: throw NullPointerException()
                )
            userref = databaseReference

            // The listener stays attached until the screen is destroyed, so user tracks later
            // profile edits.
            userListener = databaseReference.addValueEventListener(object : ValueEventListener {
                override fun onCancelled(p0: DatabaseError) {

                }

                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    try {
                        // If the snapshot cannot be mapped to User, the exception is ignored and
                        // user keeps its previous value.
                        user=dataSnapshot.getValue(User::class.java)

                    }
                    catch (e:java.lang.Exception){

                    }

                }

            })
        }
    }
}
