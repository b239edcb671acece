/*
 * Binds a list of Seeker records into RecyclerView rows. onBindViewHolder fills the text views
 * through textSetting, shows or hides the distance through distanceSet, and wires two actions.
 * Tapping the card opens PostDetailsActivity with the Seeker as an extra, and the phone button
 * places a call to the seeker's number.
 */
package com.belderel.nearhelp.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.app.ActivityCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.belderel.nearhelp.R
import com.belderel.nearhelp.databinding.RowSeekerAdapterBinding
import com.belderel.nearhelp.model.Seeker
import com.belderel.nearhelp.ui.postdetails.PostDetailsActivity

/**
 * One row per seeker. With myLocation null, the distance view is hidden.
 */
class AdaperSeekerList(
    val context: Context,
    private val listOfSeeker: List<Seeker>,
    private val myLocation: Location? = null
) : RecyclerView.Adapter<HolderSeekerList>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HolderSeekerList {
        val binding =
            DataBindingUtil.inflate<RowSeekerAdapterBinding>(
                LayoutInflater.from(parent.context),
                R.layout.row_seeker_adapter,
                parent,
                false
            )
        return HolderSeekerList(binding)
    }

    override fun onBindViewHolder(holder: HolderSeekerList, position: Int) {
        val data = listOfSeeker[position]
        textSetting(holder, data)
        distanceSet(holder, data)

        holder.binding.card.setOnClickListener {
            val intent = Intent(context, PostDetailsActivity::class.java)
            // The whole Seeker is passed under the key PostDetailsActivity.
            intent.putExtra("PostDetailsActivity", data)
            context.startActivity(intent)
        }
        holder.binding.imageButton.setOnClickListener {
            val dialIntent = Intent(Intent.ACTION_CALL, Uri.parse("tel:" + data.phone))
            // ACTION_CALL needs CALL_PHONE. Without that permission, the click only requests it
            // with code 3434 and returns, so the user must tap again to dial.
            if (ActivityCompat.checkSelfPermission(
                    context,
                    Manifest.permission.CALL_PHONE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // This cast requires the adapter's context to be an Activity.
                ActivityCompat.requestPermissions(
                    context as Activity,
                    arrayOf(Manifest.permission.CALL_PHONE),
                    3434
                )
                return@setOnClickListener
            }
            context.startActivity(dialIntent)
        }
    }

    private fun distanceSet(holder: HolderSeekerList, data: Seeker) {
        if (myLocation != null){
            holder.binding.distance.visibility = View.VISIBLE
            val locationA = Location("post")
            // When myLocation is set, each seeker must have non-null coordinates.
            locationA.latitude = data.latitude!!
            locationA.longitude = data.longitude!!

            // distanceTo returns metres, so dividing by 1000 gives kilometres, and toInt then
            // truncates. For example, 1850 m becomes 1.85, which shows as 1 KM.
            val distance = locationA.distanceTo(myLocation)/1000

            holder.binding.distance.text = "${distance.toInt()} KM"

        }else{
            holder.binding.distance.visibility = View.GONE
        }
    }

    private fun textSetting(holder: HolderSeekerList, data: Seeker) {

        try {
            holder.binding.timeago.text = "${data.date}"
        } catch (e: Exception) {
        }
        holder.binding.name.text = "${data.name}"
        holder.binding.phone.text = "${data.phone}"
        // A null code leaves the text null, which shows as empty, and an unknown code maps to an
        // empty string.
        holder.binding.helptype.text = data.whatKindOfHelpNeed?.let { getName(it) }

        // Only code 3 counts as an organization; null or any other value shows Person.
        if (data.whoNeedHelp != null && data.whoNeedHelp == 3) {
            holder.binding.category.text = "Organization"
            holder.binding.categoryimage.setImageResource(R.drawable.ic_account_balance_black_24dp)
        } else {
            holder.binding.category.text = "Person"
            holder.binding.categoryimage.setImageResource(R.drawable.ic_account_circle_black_24dp)
        }
    }

    override fun getItemCount(): Int {
        return listOfSeeker.size
    }

    /**
     * Uses the same code table as HelpName and getHelpName, except that an unknown code yields an
     * empty string.
     */
    fun getName(number: Int): String {

        val data = when (number) {
            1 -> "Need Relief"
            2 -> "Need to go to the hospital"
            3 -> "The tomb of the dead is needed"
            4 -> "Need mask and PPE"
            5 -> "Other"
            else -> ""
        }
        return data
    }


}
