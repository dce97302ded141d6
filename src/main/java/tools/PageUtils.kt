package tools

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import coil.imageLoader
import com.torlanix.data.model.salepagev2info.SalePageWrapper

object PageUtils {
    /** Empties the image loader's memory cache. */
    fun clearMemoryCache(context: Context) {
        context.imageLoader.memoryCache?.clear()
    }

    /**
     * Opens the device's calendar on a new event for the page's selling start (activateDate, in
     * milliseconds), with the page's title and an id of the event (eventHashValue) in its text.
     */
    fun addCalendarEvent(activity: Activity, action: String, wrapper: SalePageWrapper, eventHashValue: String, activateDate: String) {
        val start = activateDate.toLong()
        val intent = Intent(action).setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.Events.TITLE, wrapper.title)
            .putExtra(CalendarContract.Events.DESCRIPTION, "#$eventHashValue")
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, start)
            .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, start + 60 * 60 * 1000L)
        activity.startActivity(intent)
    }
}
