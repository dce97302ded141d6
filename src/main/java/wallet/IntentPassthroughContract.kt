/*
 * An activity result contract that launches the given Intent unchanged and always reports null,
 * ignoring both the result code and any returned data.
 */
package wallet

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * 直接將 Intent 傳遞給 Activity 的通用 Contract
 */
class IntentPassthroughContract : ActivityResultContract<Intent, Intent?>() {
    override fun createIntent(context: Context, input: Intent) = input

    override fun parseResult(resultCode: Int, intent: Intent?) = null
}
