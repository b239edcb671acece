/*
 * Pairs each help category's number, 1 to 5, with the text shown for it.
 */
package com.belderel.nearhelp.utils

enum class HelpName(val number :Int,  val text : String) {
        Need_Relief(1, "Need Relief"),
        Need_hospital(2, "Need to go to the hospital"),
        The_tomb_needed(3, "The tomb of the dead is needed"),
          Need_mask(4, "Need mask and PPE"),
        Other(5, "Other");



    }
