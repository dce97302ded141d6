package util

import android.content.Context

/** The app's version name, as its package says (init with a context first). */
object AppVersionHelper {
    private var versionName = ""

    fun init(context: Context) {
        versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    }

    fun getAppVersionName() = versionName
}
