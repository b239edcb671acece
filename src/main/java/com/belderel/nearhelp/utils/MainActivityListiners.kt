/*
 * Declares three no-argument click callbacks for an implementing class to supply.
 */
package com.belderel.nearhelp.utils

interface MainActivityListiners {
    fun nearbyClick()

    fun SeekerListClick()
    fun profileClick()



}
