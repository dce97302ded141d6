/*
 * Stand-in for a host app's screen that holds a fragment: the start (./start NAME with a fragment's
 * name, StartRunner.fragments) shows a fragment that no screen of the project holds in this plain
 * activity, its arguments being the start's extras; a view (./start NAME with a view's name,
 * StartRunner.views) is shown the same way, made with its (Context) constructor, and a list adapter
 * in a plain list, its screen's live data standing in the start's "lists" extra (see showList, feed).
 */
package host

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.observer.LiveDataObserver
import bankcard.BankCardAdapter
import bankcard.BankCardEvent
import com.torlanix.cms.views.buyagain.CmsBuyAgainProductCardComponentView
import com.torlanix.product.sku.RegularOrderTimesLayout
import categorybanner.CategoryBannerView
import categorybanner.OrderItem
import categorybanner.OrderListAdapter
import selection.SelectionItem
import selection.SelectionListAdapter

class FragmentHostActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = FrameLayout(this).apply { id = View.generateViewId() }
        setContentView(root)
        if (savedInstanceState != null) return
        intent.getStringExtra(VIEW)?.let { name ->
            val cls = Class.forName(name)
            if (RecyclerView.Adapter::class.java.isAssignableFrom(cls)) return showList(root, cls.getConstructor().newInstance() as RecyclerView.Adapter<*>)
            return feed((cls.getConstructor(Context::class.java).newInstance(this) as View).also { root.addView(it) })
        }
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, intent.getStringExtra(FRAGMENT)!!)
        fragment.arguments = intent.extras
        supportFragmentManager.beginTransaction().replace(root.id, fragment).commitNow()
    }

    /** The start's "lists" extra: ";" between lists, "," between items. */
    private fun lists() = intent.getStringExtra("lists").orEmpty().split(";").map { list -> list.split(",").filter { it.isNotBlank() } }

    /**
     * Gives a view that fetches nothing itself what its screen's live data would: the start's "lists"
     * extra (banners, or the buy-again card's products, each with an order id) or its "times" extra.
     */
    private fun feed(view: View) {
        when (view) {
            is CategoryBannerView -> lists().forEach { view.banners.value = it }
            is CmsBuyAgainProductCardComponentView -> view.setProducts(lists().flatten().mapIndexed { i, title -> Triple(title, 1, "TG-${i + 1}") })
            is RegularOrderTimesLayout -> view.reorderTimes.value = intent.getStringExtra("times")?.toIntOrNull()
        }
    }

    /**
     * Shows [adapter] in a plain list and hands it each list of the "lists" extra in turn (";" between
     * lists, "," between items) through its LiveDataObserver, as its screen's live data would: titles
     * for the text lists, selection items and orders with the title as id, a bank card list loaded.
     */
    private fun showList(root: FrameLayout, adapter: RecyclerView.Adapter<*>) {
        root.addView(RecyclerView(this).apply { layoutManager = LinearLayoutManager(this@FragmentHostActivity); this.adapter = adapter })
        val data = MutableLiveData<Any?>()
        data.observeForever(LiveDataObserver::class.java.getConstructor(adapter.javaClass).newInstance(adapter))
        lists().forEach { items ->
            data.value = when (adapter) {
                is SelectionListAdapter -> items.map { SelectionItem(it, it) }
                is OrderListAdapter -> items.map { OrderItem(it, it) }
                is BankCardAdapter -> BankCardEvent.Loaded(items)
                else -> items
            }
        }
    }

    companion object {
        /** The extra naming the fragment's class. */
        const val FRAGMENT = "host.fragment"

        /** The extra naming the view's class. */
        const val VIEW = "host.view"
    }
}
