package com.torlanix.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import shop.ShopSettings

/** The host's screens: each opens the shop's settings before its own onCreate work. */
open class NyBaseActionBarActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        ShopSettings.init(this)
        super.onCreate(savedInstanceState)
    }
}
