package com.torlanix.navigationpage

import android.os.Bundle
import com.torlanix.activity.NyBaseActionBarActivity
import resources.R

/** The host's screen for the sidebar route (sidebar.SideBarRoute): it holds the navigation page. */
class NavigationPageActivity : NyBaseActionBarActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_navigation_page)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.navigationPageContainer, NavigationPageFragment()).commitNow()
        }
    }
}
