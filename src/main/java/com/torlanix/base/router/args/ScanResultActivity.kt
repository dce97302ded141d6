package com.torlanix.base.router.args

import androidx.activity.ComponentActivity

/** The host's page for a scanned barcode (route com.torlanix.base.router.args.ScanResultActivity); its content is not part of this project. */
class ScanResultActivity : ComponentActivity()
