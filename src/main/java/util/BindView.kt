package util

import android.app.Activity
import android.view.View

/** A view of the activity's content, looked up by id on first use. */
fun <V : View> Activity.bindView(id: Int): Lazy<V> = lazy(LazyThreadSafetyMode.NONE) {
    findViewById<V>(id) ?: error("no view ${resources.getResourceEntryName(id)} in ${javaClass.simpleName}")
}
