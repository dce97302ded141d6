package com.torlanix.web

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.Fragment
import org.json.JSONObject

/**
 * A web page whose getContacts call is answered with a contact of the device: the picked contact's
 * name and, once one of its numbers is chosen, that number are handed back to the page.
 */
class WebViewWithGetContactsJSInterfaceFragment : Fragment() {
    var contactName: String = ""
    var contactNumbers: List<String> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(inflater.context).apply { settings.javaScriptEnabled = true }

    fun onContactPicked(name: String, number: String) {
        val contact = JSONObject().put("name", name).put("number", number)
        (view as? WebView)?.evaluateJavascript("window.onContactPicked && window.onContactPicked($contact)", null)
    }
}
