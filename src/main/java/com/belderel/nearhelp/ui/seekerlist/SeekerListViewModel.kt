/*
 * Holds the selected search radius so it outlives the fragment's view.
 */
package com.belderel.nearhelp.ui.seekerlist

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SeekerListViewModel : ViewModel() {

  /**
   * Radius in kilometres posted by the chip group; it stays null until a chip is picked.
   */
  val distance: MutableLiveData<Int> by lazy { MutableLiveData<Int>() }

}
