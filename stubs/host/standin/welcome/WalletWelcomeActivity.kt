/*
 * Stand-in for the host app's wallet welcome screen (com.torlanix.base.router.args.WalletWelcomeActivity),
 * which is not rebuilt: a short welcome to the wallet and a button that goes on. Opened through
 * WalletWelcomeContract for a guest's wallet-redirect URL (WalletWelcomeActivityArgs), the button
 * hands that URL back (REDIRECT_URL, RESULT_OK) for the sign-in to go on with; back returns nothing.
 */
package com.torlanix.base.router.args

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.ComponentActivity

class WalletWelcomeActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val start = Button(this).apply { text = "Get started" }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 96, 48, 48)
            addView(TextView(this@WalletWelcomeActivity).apply { text = "Welcome to the wallet"; textSize = 22f })
            addView(TextView(this@WalletWelcomeActivity).apply { text = "Pay in stores with a code, and keep your cards and stored value in one place. Sign in to begin." })
            addView(start)
        })
        start.setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra("REDIRECT_URL", intent.getStringExtra("redirectUrl")))
            finish()
        }
    }
}
