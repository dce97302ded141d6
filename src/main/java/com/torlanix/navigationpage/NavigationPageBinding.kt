package com.torlanix.navigationpage

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import resources.R

/** The views of the navigation page (layout fragment_navigation_page). */
class NavigationPageBinding(val root: View) {
    /** The first layer: the sidebar's items. */
    val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)

    /** The content that the selected item opens. */
    val contentList: RecyclerView = root.findViewById(R.id.contentList)
    val scrollTopButton: ImageView = root.findViewById(R.id.scrollTopButton)
    val closeButton: TextView = root.findViewById(R.id.closeButton)
    val title: TextView = root.findViewById(R.id.title)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) =
            NavigationPageBinding(inflater.inflate(R.layout.fragment_navigation_page, parent, false))
    }
}
