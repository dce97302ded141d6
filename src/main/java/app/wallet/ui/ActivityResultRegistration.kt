package app.wallet.ui

import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContract

/** registerForActivityResult with its arguments named, as LocaleController passes them. */
internal fun <I, O> ActivityResultCaller.registerForActivityResult(contract: ActivityResultContract<I, O>, callback: ActivityResultCallback<O>) =
    registerForActivityResult(contract, callback)
