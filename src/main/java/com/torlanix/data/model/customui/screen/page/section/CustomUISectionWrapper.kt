package com.torlanix.data.model.customui.screen.page.section

import org.json.JSONObject

/** A section of a custom page: its id, what it shows and where a tap on it leads. */
class CustomUISectionWrapper(val sectionBaseInfo: SectionBaseInfo) {

    class SectionBaseInfo(val sectionId: String, val title: String, val link: String?)

    companion object {
        fun fromJson(json: JSONObject) = CustomUISectionWrapper(
            SectionBaseInfo(json.getString("sectionId"), json.optString("title"), json.optString("link").ifEmpty { null }),
        )
    }
}
