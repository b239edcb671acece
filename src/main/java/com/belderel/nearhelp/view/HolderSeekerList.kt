/*
 * Keeps the row binding so AdaperSeekerList reaches its views without findViewById lookups.
 */
package com.belderel.nearhelp.view

import androidx.recyclerview.widget.RecyclerView
import com.belderel.nearhelp.databinding.RowSeekerAdapterBinding

class HolderSeekerList(val binding: RowSeekerAdapterBinding):
    RecyclerView.ViewHolder(binding.root) {
}
