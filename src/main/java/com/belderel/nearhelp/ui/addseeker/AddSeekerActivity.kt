/*
 * Presents a form for posting a help request and saves it to Firebase. A single Seeker object is
 * bound to the layout and collects every input: profile name and phone, chip choices, and
 * coordinates from either the last known device location or the picker screen. The map is a
 * display-only preview, and any tap on it goes to SelectLocationActivity, whose result replaces
 * the coordinates. Submitting checks the required inputs, pushes the seeker under "Post" and sends
 * a notification. bascInit must run before the listeners and the profile load, because those all
 * dereference seeker.
 */
package com.belderel.nearhelp.ui.addseeker

import android.content.Intent
import android.content.res.Resources
import android.location.Location
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.belderel.nearhelp.R
import com.belderel.nearhelp.auth.model.User
import com.belderel.nearhelp.databinding.ActivityAddSeekerBinding
import com.belderel.nearhelp.model.Seeker
import com.belderel.nearhelp.remotedata.SendNotification
import com.belderel.nearhelp.remotedata.model.Data
import com.belderel.nearhelp.ui.selectmap.SelectLocationActivity
import com.belderel.nearhelp.utils.CustomMarker
import com.belderel.nearhelp.utils.PermisstionManagement
import com.belderel.nearhelp.utils.getHelpName
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class AddSeekerActivity : AppCompatActivity() ,OnMapReadyCallback{
    private lateinit var binding: ActivityAddSeekerBinding
    private lateinit var firebaseDatabase: FirebaseDatabase
    private lateinit var firebaseAuth: FirebaseAuth
    private lateinit var postref: DatabaseReference
    private lateinit var userref: DatabaseReference
    private lateinit var permisstionManagement: PermisstionManagement
    private lateinit var fusedLocationProviderClient: FusedLocationProviderClient
    private lateinit var googleMap: GoogleMap
    /**
     * While true, onPrepareOptionsMenu replaces the submit item with a progress view;
     * submitFirebase sets it and its completion callback clears it.
     */
    private var isloading: Boolean = false
    private lateinit var viewModel: AddSeekerViewModel
    /**
     * The one form model: created in bascInit, bound to the layout, filled in by the chip
     * listeners and location callbacks, and written to the database as is.
     */
    lateinit var seeker: Seeker
    /**
     * Stays uninitialized until a last location arrives or the picker returns; submitFirebase
     * refuses to post while it is unset, and the map click handler checks isInitialized.
     */
    lateinit var latLng:LatLng
    companion object {
        const val TAG_ = "AddSeekerActivity"
        const val REQUEST_CODE = 3434
        /**
         * Extra key used in both directions: the outgoing Seeker carrying the start coordinates
         * and the Seeker returned by the picker.
         */
        const val LAT_LON_ARGS = "LAT_LON_ARGS"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_add_seeker)
        viewModel = ViewModelProvider(this).get(AddSeekerViewModel::class.java)
        bascInit()
        // The MapView gets onCreate and onResume at once here; among the later lifecycle
        // callbacks, only onDestroy is forwarded.
        binding.mapView2.onCreate(savedInstanceState)
        binding.mapView2.onResume()
        try {
            MapsInitializer.initialize(this)
        } catch (e: GooglePlayServicesNotAvailableException) {
            Toast.makeText(this, e.localizedMessage, Toast.LENGTH_SHORT).show()
        }
        // Permission handling comes after bascInit because it uses permisstionManagement and the
        // map view from the binding.
        managePermisstion()
        actionManage()
        userinfoset()
    }

    /**
     * Runs at startup and again whenever the "who needs help" chip with tag 1 is chosen; with no
     * signed-in user it does nothing, and the name and phone fields keep their values.
     */
    private fun userinfoset() {
        firebaseAuth = FirebaseAuth.getInstance()
        if (firebaseAuth.currentUser != null) {
            userref = FirebaseDatabase.getInstance().reference.child("User").child(firebaseAuth.currentUser!!.uid)
            // Read once each time, so later profile changes leave the form alone; null fields
            // leave the current values untouched.
            userref.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    val user = dataSnapshot.getValue(User::class.java)
                    if (user != null) {
                        // Passing the same seeker back to the binding makes the form show the
                        // newly copied name and phone.
                        binding.setSeeker(seeker.apply {
                            if (user.name != null) name = user.name.toString()
                            if (user.phone != null) phone = user.phone.toString()
                        })
                    }
                }

                // A cancelled read is ignored, so the form keeps whatever it showed.
                override fun onCancelled(error: DatabaseError) {}
            })
        }
    }

    private fun actionManage() {
        // Chip tags hold integers as text; tag 1 reloads the user's own name and phone, and any
        // other tag blanks both. When nothing is checked, checkedId finds no chip, and the
        // resulting exception is swallowed, leaving the previous value in seeker.
        binding.whoNeedHelp.setOnCheckedChangeListener(object : ChipGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: ChipGroup, checkedId: Int) {
                try {
                    val chip = group.findViewById<Chip>(checkedId)
                    // For a chip tagged "2", both the view model and seeker.whoNeedHelp receive 2.
                    viewModel.whoNeedHelp.postValue(chip.tag.toString().toInt())
                    seeker.whoNeedHelp = chip.tag.toString().toInt()
                    if (chip.tag.toString()
                            .toInt() == 1
                    ) {
                        userinfoset()
                    } else {
                        binding.setSeeker(seeker.apply {
                            name = ""
                            phone = ""
                        })
                    }
                } catch (ignored: Exception) {
                }
            }
        })
        binding.whatkind.setOnCheckedChangeListener(object : ChipGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: ChipGroup, checkedId: Int) {
                try {
                    val chip = group.findViewById<Chip>(checkedId)
                    // Same tag-to-int pattern: a chip tagged "3" stores 3; a missing chip or a
                    // non-numeric tag leaves the old value.
                    seeker.whatKindOfHelpNeed = chip.tag.toString().toInt()
                } catch (ignored: java.lang.Exception) {
                }
            }
        })
        binding.hideperson.setOnCheckedChangeListener(object : ChipGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: ChipGroup, checkedId: Int) {
                try {
                    val chip = group.findViewById<Chip>(checkedId)
                    seeker.hidePerson = chip.tag.toString().toInt()
                } catch (ignored: java.lang.Exception) {
                }
            }
        })
        // The view model's LiveData drives the name label and the hint of the name field; they
        // update whenever the values change.
        viewModel.nameText.observe(this, object : Observer<String?> {
            override fun onChanged(s: String?) {
                binding.nametext.setText(s)
            }
        })
        viewModel.orgnameHintnameText.observe(this, object : Observer<String?> {
            override fun onChanged(s: String?) {
                binding.nameet.setHint(s)
            }
        })
        val adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, this.resources.getStringArray(R.array.payment))
        binding.methoadname.setAdapter(adapter)
        // Each text change relabels the payment field, so typing "abc" shows "abc number/id".
        binding.methoadname.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                binding.paysdfsdfa.setText("$s number/id")
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    private fun bascInit() {
        seeker = Seeker()
        binding.setSeeker(seeker)
        // These calls throw if the activity's theme supplies no action bar.
        supportActionBar!!.setDisplayShowHomeEnabled(true)
        supportActionBar!!.setHomeButtonEnabled(true)
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        supportActionBar!!.setTitle("Need Help")
        firebaseDatabase = FirebaseDatabase.getInstance()
        postref = firebaseDatabase.getReference().child("Post")
        permisstionManagement = PermisstionManagement(this)
        fusedLocationProviderClient = FusedLocationProviderClient(this)
    }

    /**
     * invalidateOptionsMenu rebuilds the menu from donemenu, so once isloading is cleared the
     * plain submit item returns.
     */
    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        if (isloading) {
            val view =
                LayoutInflater.from(this).inflate(R.layout.progresss_bar_, null)
            menu.findItem(R.id.submit_post).actionView = view
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.donemenu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            // Every item returns true, marking the selection as handled here.
            R.id.submit_post -> submitFirebase()
        }
        return true
    }

    //now map
    private fun managePermisstion() {
        // The map is requested when permission is already granted; otherwise once it is granted.
        if (!permisstionManagement.checkPermission()) permisstionManagement.loadPermission() else binding.mapView2.getMapAsync(
            this
        )
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The map is requested only for request code 4573 and only if permission is now granted; a
        // denial leaves the map blank.
        if (requestCode == 4573 && permisstionManagement.checkPermission()) binding.mapView2.getMapAsync(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.mapView2.onDestroy()
    }

    override fun onMapReady(googleMap: GoogleMap?) {
        if (googleMap == null) return
        try {
            // Customise the styling of the base map using a JSON object defined
            // in a raw resource file.
            googleMap.setMapStyle(
                MapStyleOptions.loadRawResourceStyle(
                    this, R.raw.style_json
                )
            )
        } catch (e: Resources.NotFoundException) {
        }
        googleMap.uiSettings.setScrollGesturesEnabled(false)
        // All gestures, zoom controls, the toolbar and the indoor picker are turned off, so the
        // map serves as a static preview and only the click listeners below react.
        googleMap.uiSettings.setAllGesturesEnabled(false)
        googleMap.uiSettings.setZoomControlsEnabled(false)
        googleMap.uiSettings.setZoomGesturesEnabled(false)
        googleMap.uiSettings.setTiltGesturesEnabled(false)
        googleMap.uiSettings.setMapToolbarEnabled(false)
        googleMap.uiSettings.setIndoorLevelPickerEnabled(false)
        googleMap.uiSettings.setScrollGesturesEnabledDuringRotateOrZoom(false)
        this.googleMap = googleMap
        // Runs only when the last known location is non-null; otherwise latLng stays unset and no
        // marker is drawn.
        fusedLocationProviderClient.lastLocation.addOnSuccessListener(object : OnSuccessListener<Location?> {
            override fun onSuccess(location: Location?) {
                if (location != null) {
                    latLng = LatLng(location.latitude, location.longitude)
                    // The device location becomes the post's default coordinates until the picker
                    // returns others.
                    seeker.latitude = this@AddSeekerActivity.latLng.latitude
                    seeker.longitude = this@AddSeekerActivity.latLng.longitude
                    cameraandMarker(latLng)
                    // Tapping the marker opens the picker at the current latLng; returning true
                    // keeps the default marker behaviour from running.
                    googleMap.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {

                        override fun onMarkerClick(marker: Marker?): Boolean {
                            selectMap(this@AddSeekerActivity.latLng)
                            return true
                        }
                    })
                }
            }
        })
        // Tapping the map opens the picker at the current latLng, or at the tapped point while no
        // location is known.
        googleMap.setOnMapClickListener(object : GoogleMap.OnMapClickListener {
            override fun onMapClick(lng: LatLng?) {
                selectMap(if (this@AddSeekerActivity::latLng.isInitialized) latLng else lng!!)
            }
        })
    }

    fun cameraandMarker(latLng: LatLng) {
        // Zoom level 16 frames a street-level view around the point.
        val cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, 16f)
        googleMap.moveCamera(cameraUpdate)
        val markerOptions = MarkerOptions().position(latLng)
        try {
            // If the custom bitmap cannot be made, the marker keeps the default icon.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(CustomMarker.GetBitmapMarker(this)))
        } catch (ignored: Exception) {
        }
        // Clearing first keeps exactly one marker, so a newly picked location replaces the old
        // one.
        googleMap.clear()
        googleMap.addMarker(markerOptions)
    }

    /**
     * Wraps the coordinates in a fresh Seeker, so the form's own seeker is not sent; the picker
     * returns a Seeker under the same key and request code.
     */
    fun selectMap(latLng: LatLng) {
        val intent = Intent(this, SelectLocationActivity::class.java)
        val seeker = Seeker()
        seeker.latitude = latLng.latitude
        seeker.longitude = latLng.longitude
        intent.putExtra(LAT_LON_ARGS, seeker)
        startActivityForResult(intent, REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            // Only the coordinates are copied back; every other field of the form's seeker keeps
            // its value.
            val seeker = data?.getSerializableExtra(LAT_LON_ARGS) as Seeker
            this.seeker.latitude = seeker.latitude
            this.seeker.longitude = seeker.longitude
            this.latLng = LatLng(seeker.latitude!!, seeker.longitude!!)
            // Redraws the preview at the picked point, replacing the earlier marker.
            cameraandMarker(latLng)
        }
    }

    private fun submitFirebase() {
        // The checks run in the order phone, name, location, and the first failing one stops
        // submission.
        if (binding.phonenumber.text.toString().length == 0) {
            binding.phonenumber.error = "Required field"
            return
        }
        if (binding.nameet.text.toString().length == 0) {
            binding.nameet.error = "Required field"
            return
        }
        if (!::latLng.isInitialized) {
            Toast.makeText(this, "Pick the location on the map", Toast.LENGTH_SHORT).show()
            return
        }
        // Showing the spinner before the write gives feedback while the request is pending.
        isloading = true
        invalidateOptionsMenu()
        // The date is stored as text: two-digit day, abbreviated month and four-digit year, in the
        // device locale.
        val sdf = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
        seeker.date = sdf.format(Date())
        seeker.userid = firebaseAuth.currentUser?.uid

        val push = postref.push()
        // push() creates the unique child key before any write, and storing it as postid lets the
        // record carry its own key.
        seeker.postid = push.key
        // The spinner is cleared whether or not the write succeeds; the notification is sent and
        // the screen closed only on success, else the error is shown.
        push.setValue(seeker).addOnCompleteListener(object : OnCompleteListener<Void?> {
            override fun onComplete(task: Task<Void?>) {
                isloading = false
                invalidateOptionsMenu()
                if (task.isSuccessful) {
                    val data=Data().apply {
                        // The notification title comes from the kind-of-help code via getHelpName,
                        // and the body comes from the post's details.
                        title = getHelpName(seeker.whatKindOfHelpNeed!!)
                        body = seeker.details
                        userid = seeker.userid
                    }
                    SendNotification.sendNotification(data)
                    // Leaving the screen after a successful post returns the user to the previous
                    // screen.
                    onBackPressed()
                } else {
                    Toast.makeText(this@AddSeekerActivity, task.exception?.localizedMessage, Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
