/*
 * Hosts the bottom-navigation screens and requires Firebase sign-in before the add-seeker form can
 * open, launching the FirebaseUI sign-in flow when no user is cached. onCreate runs firebaseinit
 * first, so firebaseAuth, firebaseUser and databaseReference are set before the donate-request
 * check reads them. That check loads the user's donaterequest children once and shows one
 * confirmation dialog per entry. Yes deletes the entry and then writes it under donate with
 * isAccept set, while No only deletes it. Fragments call the MainActivityListiners methods to show
 * or hide the add button, and the options menu swaps login and logout by the current auth state.
 */
package com.belderel.nearhelp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.ui.setupWithNavController
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.IdpResponse
import com.belderel.nearhelp.auth.UserNameInputActivity
import com.belderel.nearhelp.model.DonateRequest
import com.belderel.nearhelp.ui.AboutActivity
import com.belderel.nearhelp.ui.addseeker.AddSeekerActivity
import com.belderel.nearhelp.utils.MainActivityListiners
import com.belderel.nearhelp.utils.PermisstionManagement
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging

class MainActivity : AppCompatActivity(), MainActivityListiners {
    private val TAG_: String =  "MainActivity"
    /**
     * Request code that onActivityResult matches to recognise the result of the sign-in intent
     * started in openFirebaseAuthUi.
     */
    private val RC_SIGN_IN = 234
    private lateinit var firebaseAuth: FirebaseAuth
    /**
     * Cached signed-in user. It is set in firebaseinit, refreshed after a successful sign-in and
     * cleared on logout, and the add-seeker click reads it to choose between the form and sign-in.
     */
    private var firebaseUser: FirebaseUser? = null
    private lateinit var databaseReference: DatabaseReference
    private lateinit var permissionManager: PermisstionManagement

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        //For Database purpose
        firebaseinit()

        //for navigation between fragment
        val navView: BottomNavigationView = findViewById(R.id.nav_view)
        // Ties the bottom navigation items to the nav host, so selecting an item switches the
        // fragment.
        val navController: NavController = findNavController(R.id.nav_host_fragment)
        navView.setupWithNavController(navController)

        val addseeker:AppCompatButton=findViewById(R.id.addseeker)

        //open seeker add activity
        addseeker.setOnClickListener {
            // Uses the cached field rather than asking FirebaseAuth, so it reflects the state as
            // of the last firebaseinit, sign-in result or logout.
            if (firebaseUser!=null){
                val intent = Intent(this, AddSeekerActivity::class.java)
                startActivity(intent)
            }
            else{
                openFirebaseAuthUi()
            }
        }

        //for push notifications
        FirebaseMessaging.getInstance().subscribeToTopic("notification").addOnSuccessListener {
            // Logged only on success; a failed subscription is not reported.
            Log.i(TAG_,"Done")
        }

        // Must run after firebaseinit because it reads databaseReference and firebaseUser.
        showDonateDialog()
    }

    private fun openFirebaseAuthUi() {
        // The sign-in screen offers exactly these methods: phone, Google and email.
        val providers = listOf(
            AuthUI.IdpConfig.PhoneBuilder().build(),
            AuthUI.IdpConfig.GoogleBuilder().build(),
            AuthUI.IdpConfig.EmailBuilder().build()
        )
        val signInIntent = AuthUI.getInstance().createSignInIntentBuilder()
            .setLogo(R.drawable.ic_help_large)
            .setAvailableProviders(providers).build()
        // The outcome is delivered to onActivityResult under RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN)
    }

    private fun showDonateDialog(){
        val reference= databaseReference.child("User")
        // A single read rather than a live listener, so pending requests are checked once per
        // onCreate; read errors reach onCancelled and are ignored.
        reference.child(firebaseUser?.uid.toString()).child("donaterequest").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onCancelled(p0: DatabaseError) {}
            override fun onDataChange(p0: DataSnapshot) {
                // Each child gets its own dialog, so two pending entries open two dialogs.
                for (sn in p0.children) {
                    val donate=sn?.getValue(DonateRequest::class.java)
                    // Children whose value maps to null are skipped without a dialog.
                    if (donate != null) {
                        showDialog(donate,sn)
                    }
                }
            }
        })
    }

    /**
     * Both buttons remove the request node, so each request is asked about once whichever answer
     * is chosen.
     */
    private fun showDialog(donate: DonateRequest,sn:DataSnapshot){
        val builder = AlertDialog.Builder(this)
        //set title for alert dialog
        builder.setTitle("Did You get donate?")
        //set message for alert dialog
        builder.setMessage("Did You get donate from ${donate.username}" +
                "\n\n${donate.ammount}")
        //performing positive action
        builder.setPositiveButton("Yes") { dialogInterface, _ ->
            sn.ref.removeValue().addOnSuccessListener {
                // The accepted copy is written only after the delete has succeeded.
                addtoPost(donate,sn)
            }
            dialogInterface.dismiss()
        }
        //performing cancel action
        builder.setNegativeButton("No"){ dialogInterface, _ ->
            sn.ref.removeValue()
            dialogInterface.dismiss()
        }
        // Any exception from show() is caught and ignored, and that dialog is then not shown.
        try {builder.show() } catch (ignored:Exception){}
    }

    fun addtoPost(d:DonateRequest,sn:DataSnapshot) {
        // The accepted request is stored under donate, keyed by its requestid, so a second write
        // with the same requestid overwrites the first.
        val reference=databaseReference.child("donate").child(d.requestid.toString())

        // Changes the passed object before writing, so the stored copy carries isAccept true.
        d.isAccept=true
        reference.setValue(d)
    }

    // Init firebase auth and database objects
    private fun firebaseinit(){
        firebaseAuth=FirebaseAuth.getInstance()
        // currentUser is null when nobody is signed in, which makes the add button open sign-in
        // instead of the form.
        firebaseUser=firebaseAuth.currentUser
        databaseReference= FirebaseDatabase.getInstance().reference
    }

    //When nearby clicked in bottom navigation
    override fun nearbyClick() {
        val addseeker:AppCompatButton=findViewById(R.id.addseeker)
        // Only the nearby screen shows the add button; the other two listener callbacks hide it.
        addseeker.visibility=View.VISIBLE
    }

    //When help seeker list screen click in bottom navigation
    override fun SeekerListClick() {
        val addseeker:AppCompatButton=findViewById(R.id.addseeker)
        addseeker.visibility=View.GONE
    }

    //When profile screen click in bottom navigation
    override fun profileClick() {
        val addseeker:AppCompatButton=findViewById(R.id.addseeker)
        addseeker.visibility=View.GONE
    }

    //action happened after firebase authUi intent activity
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_SIGN_IN) {
            IdpResponse.fromResultIntent(data)
            // On a cancelled or failed sign-in nothing changes, and the cached user keeps its
            // previous value.
            if (resultCode == Activity.RESULT_OK) {
                firebaseUser=FirebaseAuth.getInstance().currentUser
                // Every successful sign-in leads to the name input screen.
                startActivity(Intent(this, UserNameInputActivity::class.java))
                // Rebuilds the menu so onPrepareOptionsMenu swaps login for logout.
                invalidateOptionsMenu()
            }
        }
    }

    // for menu setup
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.logout,menu)
        return true
    }

    // for menu setup
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        if (menu !=null){
            val logout:MenuItem = menu.findItem(R.id.logout)
            // Exactly one of logout and login is visible. The choice reads FirebaseAuth when the
            // menu is prepared, not the cached field.
            logout.isVisible= FirebaseAuth.getInstance().currentUser != null
            val login:MenuItem = menu.findItem(R.id.login)
            login.isVisible= FirebaseAuth.getInstance().currentUser==null
        }
        return true
    }

    //for menu item select
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // share the app link
            R.id.share -> {
                val share = Intent()
                share.action = Intent.ACTION_SEND
                share.putExtra(Intent.EXTRA_SUBJECT, "Help4Near")
                share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.belderel.nearhelp")
                share.type = "text/plain"
                // The chooser is created with no title.
                startActivity(Intent.createChooser(share, null))
            }

            // open the about screen
            R.id.about -> startActivity(Intent(this, AboutActivity::class.java))

            R.id.login->{
                openFirebaseAuthUi()
            }

            R.id.logout->{
                FirebaseAuth.getInstance().signOut()
                firebaseUser=null
                // The menu refresh is posted to run 500 ms later instead of at once.
                Handler().postDelayed({  invalidateOptionsMenu() }, 500)
            }

            else ->{

            }
        }
        // Returns true for every item, including unmatched ones, so every selection counts as
        // handled.
        return true
    }
}
