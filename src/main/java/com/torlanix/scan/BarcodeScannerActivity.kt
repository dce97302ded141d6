package com.torlanix.scan

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import app.observer.LiveDataObserver
import app.wallet.ui.R
import com.torlanix.wallet.WalletLauncherActivityStore
import scanresult.ScanResult
import shop.ShopSettings
import wallet.WalletLauncher

/**
 * The host's barcode scanner. The camera is the device's: the code it reads comes in the "scan"
 * extra (the start's scan=...), and each read is handed to LiveDataObserver (kind 24), which opens
 * the wallet at a wallet URL, the scan result page for a barcode, and says so for anything else.
 */
class BarcodeScannerActivity : AppCompatActivity() {

    private val walletLauncherStore = WalletLauncherActivityStore(this)
    internal val walletLauncher: WalletLauncher by lazy(walletLauncherStore::createLauncher)

    val scanResult = MutableLiveData<ScanResult?>()
    private lateinit var message: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ShopSettings.init(this)
        message = TextView(this).apply { text = getString(R.string.scanner_hint) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 96, 48, 48)
            addView(message)
        })
        scanResult.observe(this, LiveDataObserver(this))
        intent.getStringExtra("scan")?.let { onCodeRead(it) }
    }

    /** A code the camera read. */
    fun onCodeRead(code: String?) {
        message.text = getString(R.string.scanner_read, code.orEmpty())
        scanResult.value = ScanResult.of(code)
    }

    fun handleUnsupportedResult() {
        message.text = getString(R.string.scanner_unsupported)
    }
}
