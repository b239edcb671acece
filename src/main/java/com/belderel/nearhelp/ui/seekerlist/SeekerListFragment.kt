/*
 * Shows the help requests stored under the Firebase "Post" node as a list, optionally narrowed to
 * those within a radius picked from a chip group. A value listener fills two lists:
 * listofseekerref keeps every entry that mapped to Seeker, and listofSeeker is the subset the
 * adapter displays. Picking a chip writes the radius into the view model, and an observer rebuilds
 * listofSeeker from listofseekerref using the device's last known location. The adapter has to
 * exist before the listener or the observer fire, and the host activity must implement
 * MainActivityListiners.
 */
package com.belderel.nearhelp.ui.seekerlist

import android.content.Context
import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.belderel.nearhelp.R
import com.belderel.nearhelp.databinding.SeekerListFragmentBinding
import com.belderel.nearhelp.model.Seeker
import com.belderel.nearhelp.utils.MainActivityListiners
import com.belderel.nearhelp.view.AdaperSeekerList
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.material.chip.Chip
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseException
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

class SeekerListFragment : Fragment() {

    companion object {
        fun newInstance() = SeekerListFragment()
    }

    private lateinit var viewModel: SeekerListViewModel
    lateinit var binding: SeekerListFragmentBinding
    private lateinit var firebaseDatabase: FirebaseDatabase
    private lateinit var postref: DatabaseReference
    private lateinit var postListener: ValueEventListener
    val TAG_ = "SeekerListFragment"
    /**
     * Backing list of the adapter; it is cleared and refilled in place so the adapter keeps seeing
     * the same instance.
     */
    var listofSeeker = mutableListOf<Seeker>()
    /**
     * Every entry from the last snapshot, so each new radius filters from the full set instead of
     * an already filtered one.
     */
    var listofseekerref = mutableListOf<Seeker>()
    private lateinit var mainActivityListiners: MainActivityListiners
    lateinit var fusedLocationProviderClient: FusedLocationProviderClient

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding =
                DataBindingUtil.inflate(layoutInflater, R.layout.seeker_list_fragment, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement MainActivityListiners makes this cast throw
        // ClassCastException.
        mainActivityListiners = context as MainActivityListiners
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel = ViewModelProvider(this).get(SeekerListViewModel::class.java)
        fusedLocationProviderClient = activity?.let { FusedLocationProviderClient(it) }!!
        try {
            mainActivityListiners.SeekerListClick()
        } catch (e: Exception) {
        }
        firebaseInit()
        binding.chipGroup
                .setOnCheckedChangeListener { group, checkedId ->
                    try {
                        val chip: Chip = group.findViewById(checkedId)
                        // The chip's tag is read as a radius in kilometres; a non-numeric tag, or
                        // no checked chip (findViewById returns null), ends in the catch and
                        // leaves the radius unchanged.
                        val value = chip.tag.toString().toInt()
                        viewModel.distance.postValue(value)
                    } catch (e: Exception) {
                    }
                }
        // The adapter must be created first, because the data callback and the distance observer
        // both call adapter.notifyDataSetChanged().
        loadRecycler()
        loadData()
        searchData()
        try {
            (activity as AppCompatActivity).supportActionBar?.apply {
                isHideOnContentScrollEnabled = false
                title = "Help list"
                show()
            }
        } catch (e: Exception) {
        }


    }

    private fun searchData() {
        viewModel.distance.observe(viewLifecycleOwner, Observer { value: Int? ->
            if (value == null || value != 0) {
                fusedLocationProviderClient.lastLocation.addOnSuccessListener { location ->
                    // With no last known location no distance can be measured, so the list stays.
                    if (location == null) return@addOnSuccessListener
                    var filtered: MutableList<Seeker> = mutableListOf()
                    listofseekerref.forEach {
                        val seekerLocation = Location("")
                        seekerLocation.latitude = it.latitude!!
                        seekerLocation.longitude = it.longitude!!
                        // distance in kilometres
                        val distance = location.distanceTo(seekerLocation) / 1000
                        Log.i(TAG_, distance.toString())
                        // The distance is stored on the shared Seeker object, so it also shows on
                        // the same entry in listofseekerref.
                        it.distance = distance
                        if (distance <= value!!) {
                            filtered.add(it)
                        }
                    }
                    // Farthest entry within the radius comes first.
                    filtered = filtered.sortedByDescending { it.distance }.toMutableList()
                    if (filtered.size == 0) {
                        binding.textView3.visibility = View.VISIBLE
                    } else {
                        binding.textView3.visibility = View.GONE
                    }
                    listofSeeker.clear()
                    listofSeeker.addAll(filtered)
                    adapter.notifyDataSetChanged()
                }
            } else {
                listofSeeker.clear()
                listofSeeker.addAll(listofseekerref)
                binding.textView3.visibility = if (listofSeeker.isEmpty()) View.VISIBLE else View.GONE
                adapter.notifyDataSetChanged()
            }

        })
    }

    private fun firebaseInit() {
        firebaseDatabase = FirebaseDatabase.getInstance()
        postref = firebaseDatabase.reference.child("Post")

    }

    private fun loadData() {

        binding.progressBar.visibility = View.VISIBLE
        // This listener fires on every change under "Post", so each call rebuilds both lists from
        // scratch and applies the chosen radius again. Entries that fail to map to Seeker are
        // skipped. It is removed with the view.
        postListener = postref.addValueEventListener(object : ValueEventListener {
            override fun onCancelled(p0: DatabaseError) {
                binding.progressBar.visibility = View.GONE

            }

            override fun onDataChange(snapshot: DataSnapshot) {
                binding.progressBar.visibility = View.GONE
                listofSeeker.clear()
                listofseekerref.clear()
                snapshot.children.forEach {
                    try {
                        val seeker = it?.getValue(Seeker::class.java)
                        listofSeeker.add(seeker!!)
                        listofseekerref.add(seeker)
                    } catch (ex: DatabaseException) {

                    }
                }
                if (listofSeeker.size == 0) {
                    binding.textView3.visibility = View.VISIBLE
                } else {
                    binding.textView3.visibility = View.GONE
                }
                adapter.notifyDataSetChanged()
                // Setting the same value again makes the observer run on the fresh data with the
                // current radius; before any chip is picked the value is null and nothing happens.
                viewModel.distance.value?.let { viewModel.distance.value = it }
            }


        })
    }

    private fun loadRecycler() {
        // An adapter without location exists right away, so callbacks that arrive before the
        // location request finishes have an adapter to notify.
        setAdapter(listofSeeker, null)
        activity?.run {
            fusedLocationProviderClient.lastLocation.addOnSuccessListener {
                // asReversed returns a live reversed view, so later clear and addAll calls on
                // listofSeeker appear in reverse order in this second adapter, which replaces the
                // first one.
                val reversedList = listofSeeker.asReversed()
                setAdapter(reversedList, it)

            }
        }

    }

    lateinit var adapter: AdaperSeekerList
    private fun setAdapter(list: MutableList<Seeker>, location: Location?) {

        adapter = activity?.let {
            AdaperSeekerList(it, list, location)
        }!!
        binding.recycler.adapter = adapter
        binding.recycler.layoutManager = LinearLayoutManager(activity)
        if (list.size == 0) {
            binding.textView3.visibility = View.VISIBLE
        } else {
            binding.textView3.visibility = View.GONE
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops snapshot callbacks that would otherwise write to the binding after its view has
        // been destroyed.
        postref.removeEventListener(postListener)
    }
}
