/*
 * Reads the running application through reflection on ActivityThread; if that fails, debug mode
 * reports false and the version is empty. The flag test groups as (flags and FLAG_DEBUGGABLE) !=
 * 0.
 */
package config

import android.content.pm.ApplicationInfo

/** The app's build: its version and whether it is a debug build. */
class AppConfig private constructor() {
    fun isDebugMode(): Boolean =
        (app()?.applicationInfo?.flags ?: 0) and ApplicationInfo.FLAG_DEBUGGABLE != 0

    fun getAppVersion(): String = app()?.let { it.packageManager.getPackageInfo(it.packageName, 0).versionName }.orEmpty()

    private fun app(): android.app.Application? = runCatching {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as android.app.Application?
    }.getOrNull()

    companion object {
        val instance = AppConfig()
    }
}
