/*
 * Shows donation requests as RecyclerView rows, one DonateRequest per row. onBindViewHolder copies
 * the username, amount and date into the row and turns isAccept into a verification label.
 */
package com.belderel.nearhelp.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.belderel.nearhelp.R
import com.belderel.nearhelp.databinding.RowDonaaterBinding
import com.belderel.nearhelp.model.DonateRequest

class AdapterDonater(private val listofDonater: List<DonateRequest>) : RecyclerView.Adapter<HolderDonater>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HolderDonater {
        val binding =
            DataBindingUtil.inflate<RowDonaaterBinding>(
                LayoutInflater.from(parent.context),
                R.layout.row_donaater,
                parent,
                false
            )
        return HolderDonater(binding)
    }

    override fun onBindViewHolder(holder: HolderDonater, position: Int) {


        val data = listofDonater[position]
        if (data!=null){
            // A recycled row keeps the last texts, so an empty field is cleared.
            if (!data.username.isNullOrEmpty()){
                holder.binding.namedonater.text = data.username
            } else holder.binding.namedonater.text = ""
            if (!data.ammount.isNullOrEmpty()){
                // The amount goes into the view bound as comment.
                holder.binding.comment.text = data.ammount
            } else holder.binding.comment.text = ""
            if (!data.dateAndTime.isNullOrEmpty()){
                holder.binding.dateTime.text = data.dateAndTime
            } else holder.binding.dateTime.text = ""
            // A null or false value shows the waiting label; only true shows verified.
            if (data.isAccept != null && data.isAccept!!){
                holder.binding.textView4.text = "verified"
            }else
                holder.binding.textView4.text = "Waiting for verify"
        }


    }

    override fun getItemCount(): Int {
        return listofDonater.size
    }
}
