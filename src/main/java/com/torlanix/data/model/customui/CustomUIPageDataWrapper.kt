package com.torlanix.data.model.customui

import com.torlanix.data.model.customui.screen.page.section.CustomUISectionWrapper
import org.json.JSONArray
import org.json.JSONObject

/**
 * A custom page of the shop's app (top bar, bottom navigation, frequently used entries): its
 * background, its sections and which sections stand left, right and centre (by section id).
 */
class CustomUIPageDataWrapper(
    val pageAttribute: PageAttribute?,
    val sections: List<CustomUISectionWrapper>,
    val layoutStructure: LayoutStructure?,
) {
    class PageAttribute(val backgroundColor: String?)

    class LayoutStructure(val left: List<String>?, val right: List<String>?, val center: List<String>?)

    companion object {
        /** Reads a page as the shop's web API gives it (webapi/customui/page). */
        fun fromJson(json: JSONObject): CustomUIPageDataWrapper {
            fun ids(array: JSONArray?) = array?.let { a -> (0 until a.length()).map { a.getString(it) } }
            val sections = json.optJSONArray("sections") ?: JSONArray()
            return CustomUIPageDataWrapper(
                json.optJSONObject("pageAttribute")?.let { PageAttribute(it.optString("backgroundColor").ifEmpty { null }) },
                (0 until sections.length()).map { CustomUISectionWrapper.fromJson(sections.getJSONObject(it)) },
                json.optJSONObject("layoutStructure")?.let { LayoutStructure(ids(it.optJSONArray("left")), ids(it.optJSONArray("right")), ids(it.optJSONArray("center"))) },
            )
        }
    }
}
