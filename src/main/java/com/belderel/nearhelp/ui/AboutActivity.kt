package com.belderel.nearhelp.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.belderel.nearhelp.R

/**
 * Shows the app's name and a line on what it is.
 */
class AboutActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
    }
}
