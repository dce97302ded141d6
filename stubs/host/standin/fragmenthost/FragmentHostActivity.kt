/*
 * Stand-in for a host app's screen that holds a fragment: the start (./start NAME with a fragment's
 * name, StartRunner.fragments) shows a fragment that no screen of the project holds in this plain
 * activity, its arguments being the start's extras; a view (./start NAME with a view's name,
 * StartRunner.views) is shown the same way, made with its (Context) constructor.
 */
package host

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity

class FragmentHostActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(root)
        if (savedInstanceState != null) return
        intent.getStringExtra(VIEW)?.let { return root.addView(Class.forName(it).getConstructor(Context::class.java).newInstance(this) as View) }
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, intent.getStringExtra(FRAGMENT)!!)
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().replace(root.id, fragment).commitNow()
    }

    companion object {
        /** The extra naming the fragment's class. */
        const val FRAGMENT = "host.fragment"

        /** The extra naming the view's class. */
        const val VIEW = "host.view"
    }
}
