/*
 * Derives the add-seeker form's name label and hint from whoNeedHelp through Transformations.map.
 * A value of 3 gives the organization wording, and any other value, such as 2, gives "Name" and
 * "Enter name". Until whoNeedHelp is first set, neither derived LiveData holds a value.
 */
package com.belderel.nearhelp.ui.addseeker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

/**
 * The name label and hint follow whoNeedHelp; 3 means an organization.
 */
class AddSeekerViewModel : ViewModel() {

    val whoNeedHelp = MutableLiveData<Int>()

    val nameText: LiveData<String> =
        Transformations.map(whoNeedHelp) { if (it == 3) "Organization name" else "Name" }

    val orgnameHintnameText: LiveData<String> =
        Transformations.map(whoNeedHelp) { if (it == 3) "Enter organization name" else "Enter name" }
}
