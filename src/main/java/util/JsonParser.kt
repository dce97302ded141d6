package util

import android.util.Log
import com.squareup.moshi.Moshi
import jsonadapter.JsonAdapterFactory

/** Reads a payload's JSON into its model class; null (and a log line) when it can't be read. */
object JsonParser {
    private val moshi = Moshi.Builder().add(JsonAdapterFactory()).build()

    /** Reads text as type; name and source say what is read, for the log. */
    fun <T> parse(text: String, name: String, source: String, type: Class<T>): T? =
        runCatching { moshi.adapter(type).fromJson(text) }.onFailure { Log.w("JsonParser", "unreadable $name for ${type.simpleName}: $source", it) }.getOrNull()
}

/** The services (the page events) that a payload class declares: its annotations. */
object ServiceFinder {
    fun find(type: Class<*>): List<Annotation> = type.annotations.toList()
}
