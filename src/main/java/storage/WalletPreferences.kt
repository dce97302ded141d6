package storage

import android.content.Context
import android.content.SharedPreferences

/**
 * The wallet's own settings, kept in the "garravio.spfs" shared preferences: the publishable key,
 * server type, server domain and locale.
 */
class WalletPreferences(context: Context) {
    val sharedPreferences: SharedPreferences =
        context.applicationContext.getSharedPreferences("garravio.spfs", Context.MODE_PRIVATE)
}
