/*
 * Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no registry here
 * serves: a plain recorder of what the app sends, the events (name and parameters) and the current
 * screen, kept in memory for a run (events, screens; clear).
 */
package com.google.firebase.analytics

import android.app.Activity
import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {
    fun logEvent(name: String, params: Bundle?) {
        synchronized(events) { events += name to Bundle(params ?: Bundle()) }
    }

    fun setCurrentScreen(activity: Activity?, screenName: String?, screenClassOverride: String?) {
        synchronized(screens) { screens += screenName.orEmpty() }
    }

    companion object {
        private val instance = FirebaseAnalytics()

        /** What was sent, in order: (event name, parameters). */
        val events = mutableListOf<Pair<String, Bundle>>()
        val screens = mutableListOf<String>()

        @JvmStatic
        fun getInstance(context: Context) = instance

        fun clear() {
            synchronized(events) { events.clear() }
            synchronized(screens) { screens.clear() }
        }
    }
}
