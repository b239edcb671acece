/*
 * Holds a row_donaater binding so AdapterDonater can set row views directly.
 */
package com.belderel.nearhelp.view

import androidx.recyclerview.widget.RecyclerView
import com.belderel.nearhelp.databinding.RowDonaaterBinding

class HolderDonater(val binding: RowDonaaterBinding):
RecyclerView.ViewHolder(binding.root) {
}
