/*
 * Hosts the sidebar. A first-layer RecyclerView lists menu rows, and a content RecyclerView shows
 * what the selected item opens. Both lists are fed by activity-scoped view models, so their state
 * outlives this fragment's view. On first use the items are built from ShopSettings, and
 * afterwards each state change rebuilds the adapter rows; taps go back to the view models through
 * reference objects. Route, link and share events are handled once and cleared. onPause stores
 * each list's first visible position and offset, which the next onViewCreated restores.
 */
package com.torlanix.navigationpage

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.torlanix.navigationpage.multilayer.GetContentInitStatusReference
import com.torlanix.navigationpage.multilayer.SelectContentItemReference
import com.torlanix.navigationpage.multilayer.SelectFirstLayerItemReference
import com.torlanix.navigationpage.multilayer.SetContentFirstVisibleStatusReference
import com.torlanix.navigationpage.multilayer.SetFirstLayerFirstVisibleStatusReference
import firstlayer.FirstLayerItem
import menu.MultilayerMenu
import menuentry.SidebarEntryLabel
import menumodel.ShareType
import models.ContentState
import navigation.sidebar.ContentViewModel
import navigation.sidebar.FirstLayerViewModel
import navigation.sidebar.NavigationClickListener
import navigation.sidebar.SidebarEventViewModel
import navigation.sidebar.SidebarItemCreator
import navigation.sidebar.SidebarItemsBuilder
import newsidebar.FirstVisibleSidebarStatus
import resources.R
import shop.ShopSettings

/**
 * The sidebar page: its first layer lists the items that SidebarItemsBuilder makes for the shop's
 * settings; a tap selects an item, shows its content beside it and goes where its action says. The
 * scroll-to-top button shows once the list is scrolled down. Where both lists were scrolled is kept
 * when the page goes away and restored when it comes back.
 */
class NavigationPageFragment : Fragment() {
    /**
     * The binding is non-null only between onCreateView and onDestroyView; getBinding throws
     * outside that window.
     */
    private var binding: NavigationPageBinding? = null

    /** Set by the scroll-to-top button, so the button stays hidden until the list is back at the top. */
    var isScrollTopClicked = false

    private val firstLayerViewModel: FirstLayerViewModel by activityViewModels()
    /**
     * The factory runs only when the activity has no ContentViewModel yet. It hands over the first
     * layer's repository, so both view models read the same status store and extra items.
     */
    private val contentViewModel: ContentViewModel by activityViewModels {
        viewModelFactory { initializer { ContentViewModel(firstLayerViewModel.repository) } }
    }
    /**
     * The adapters are fields, so they outlive a destroyed view and are attached to the new lists
     * when the view is recreated.
     */
    private val firstLayerAdapter = SidebarRowAdapter()
    private val contentAdapter = SidebarRowAdapter()

    fun getBinding(): NavigationPageBinding = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        NavigationPageBinding.inflate(inflater, container).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding = getBinding()
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = firstLayerAdapter
        binding.contentList.layoutManager = LinearLayoutManager(requireContext())
        binding.contentList.adapter = contentAdapter
        // Both buttons use NavigationClickListener and are told apart by the second argument: 0
        // for scroll-to-top, 1 for close.
        binding.scrollTopButton.setOnClickListener(NavigationClickListener(this, 0))
        binding.closeButton.setOnClickListener(NavigationClickListener(this, 1))
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Position 0, or -1 for an empty list, counts as the top: the button hides and the
                // clicked flag resets. For example, with item 5 first the button shows, unless
                // scroll-to-top was pressed. Back at item 0 it hides, and a later scroll down can
                // show it again.
                if ((recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() <= 0) {
                    isScrollTopClicked = false
                    binding.scrollTopButton.visibility = View.GONE
                } else if (!isScrollTopClicked) {
                    binding.scrollTopButton.imageAlpha = 0xFF
                    binding.scrollTopButton.visibility = View.VISIBLE
                }
            }
        })

        // Items are built only when the shared state is empty. Coming back to the page therefore
        // keeps the existing items and selection instead of rebuilding them.
        if (firstLayerViewModel.firstLayerState.value == null) {
            firstLayerViewModel.setItems(
                SidebarItemsBuilder(SidebarItemCreator(requireContext())).buildItems(
                    ShopSettings.isMultiLanguage(),
                    ShopSettings.getCurrencyOptions().size > 1,
                    ShopSettings.isRefereeEnabled()
                )
            )
        }
        val statusStore = firstLayerViewModel.repository.statusStore
        // The saved first-layer spot is read once and applied after the first state arrives. The
        // content spot is handed to contentViewModel to apply.
        var firstLayerStatus = statusStore.firstLayerFirstVisibleStatus
        contentViewModel.pendingStatus = statusStore.contentFirstVisibleStatus
        val selectItem = SelectFirstLayerItemReference(firstLayerViewModel)
        // Normal items become tappable rows and any other item becomes a header row. A
        // NormalMenuItem's icon is joined before its title, so icon "★" and title "Cart" give "★
        // Cart", and a null icon leaves just the title. A row counts as selected by identity with
        // state.selected, not by equality.
        firstLayerViewModel.firstLayerState.observe(viewLifecycleOwner) { state ->
            firstLayerAdapter.rows = state?.items.orEmpty().map { item ->
                when (item) {
                    is FirstLayerItem.NormalItem -> SidebarRowAdapter.Row(
                        listOfNotNull((item as? MultilayerMenu.NormalMenuItem)?.icon, item.title).joinToString("  "),
                        isSelected = item === state?.selected,
                    ) { selectItem(item) }
                    else -> SidebarRowAdapter.Row(item.title.orEmpty(), isHeader = true)
                }
            }
            // where the list was left, once
            firstLayerStatus?.let { binding.recyclerView.scrollTo(it) }
            // This is cleared so later state updates, such as a new selection, do not jump the
            // list back to the saved spot.
            firstLayerStatus = null
        }
        firstLayerViewModel.selectedTitle.observe(viewLifecycleOwner) { title ->
            binding.title.text = title ?: getString(R.string.sidebar_page_title)
        }
        val selectEntry = SelectContentItemReference(contentViewModel)
        // Each content rebuild maps null labels to blank header rows and the others to rows that
        // send their action and analytics info to contentViewModel. The list is then scrolled to
        // the position that GetContentInitStatusReference returns.
        contentViewModel.contentState.observe(viewLifecycleOwner) { content ->
            contentAdapter.rows = contentRows(content).map { label ->
                if (label == null) SidebarRowAdapter.Row("", isHeader = true)
                else SidebarRowAdapter.Row(label.title.orEmpty()) { selectEntry(label.action, label.analyticsInfo) }
            }
            binding.contentList.scrollTo(GetContentInitStatusReference(contentViewModel).invoke())
        }
        // Both view models expose the same SidebarEventViewModel events, so one handler serves
        // both.
        observeEvents(firstLayerViewModel)
        observeEvents(contentViewModel)
    }

    /** The content's rows: an entry each; a group's extra items follow two blank rows (null). */
    private fun contentRows(content: ContentState?): List<SidebarEntryLabel?> = when (content) {
        is ContentState.Items -> content.items
        is ContentState.Grouped -> content.entries + firstLayerViewModel.repository.getExtraItems(content.key).orEmpty()
            .let { extras -> if (extras.isEmpty()) extras else listOf(null, null) + extras }
        is menumodel.ContentState.SidebarEntryActionImpl -> listOf(content.label)
        else -> emptyList()
    }

    /** Acts on a view model's events: opens the route or link, shows the share page; then clears them. */
    private fun observeEvents(viewModel: SidebarEventViewModel) {
        viewModel.routeEvent.observe(viewLifecycleOwner) { route ->
            route ?: return@observe
            // Clearing before acting stops a LiveData from replaying the event to an observer
            // attached later, such as after the view is recreated. The null this write delivers is
            // skipped by the check above.
            viewModel.routeEvent.value = null
            route.navigate(requireActivity(), null)
        }
        viewModel.linkEvent.observe(viewLifecycleOwner) { link ->
            link ?: return@observe
            viewModel.linkEvent.value = null
            // An app that handles ACTION_VIEW for the link opens it; if none does, startActivity
            // throws ActivityNotFoundException.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
        }
        viewModel.pageEvent.observe(viewLifecycleOwner) { page ->
            page ?: return@observe
            viewModel.pageEvent.value = null
            showSharePage(page)
        }
    }

    private fun showSharePage(page: ShareType) {
        val url = ShopSettings.getAppShareUrl()
        when (page) {
            // The share URL is sent as plain text through the system chooser, titled with the
            // sidebar share string.
            ShareType.ShareApp -> startActivity(
                Intent.createChooser(
                    Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, url),
                    getString(R.string.share_app_sidebar_title)
                )
            )
            // The QR variant shows the same URL as a code in a dialog, with a close button that
            // only dismisses it.
            ShareType.ShareAppWithQRCode -> AlertDialog.Builder(requireContext())
                .setTitle(R.string.sidebar_badges_qrcode)
                .setView(ImageView(requireContext()).apply { setImageBitmap(qrCode(url)) })
                .setPositiveButton(R.string.sidebar_page_close, null)
                .show()
        }
    }

    /** The QR code of text, black on white. */
    private fun qrCode(text: String): Bitmap {
        // The bitmap takes the matrix's own width and height rather than assuming 480.
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 480, 480)
        val bitmap = Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888)
        // Each module is written pixel by pixel; a 480 by 480 matrix means 230,400 setPixel calls
        // on the main thread.
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) {
            bitmap.setPixel(x, y, if (matrix[x, y]) Color.BLACK else Color.WHITE)
        }
        return bitmap
    }

    /** Where both lists were scrolled, kept for when the page comes back. */
    override fun onPause() {
        super.onPause()
        // The positions are saved in onPause, while the binding still exists, so they are kept
        // even when the page is only covered.
        SetFirstLayerFirstVisibleStatusReference(firstLayerViewModel).invoke(getBinding().recyclerView.firstVisibleStatus())
        SetContentFirstVisibleStatusReference(contentViewModel).invoke(getBinding().contentList.firstVisibleStatus())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view be collected; getBinding throws from here
        // until the next onCreateView.
        binding = null
    }

    private fun RecyclerView.firstVisibleStatus(): FirstVisibleSidebarStatus {
        val layoutManager = layoutManager as LinearLayoutManager
        // findFirstVisibleItemPosition returns -1 for an empty list, which is stored as 0. The
        // offset is the row's top minus the top padding, so a row 30px above the padded top stores
        // -30.
        val position = layoutManager.findFirstVisibleItemPosition().coerceAtLeast(0)
        return FirstVisibleSidebarStatus(position, layoutManager.findViewByPosition(position)?.let { it.top - paddingTop } ?: 0)
    }

    private fun RecyclerView.scrollTo(status: FirstVisibleSidebarStatus) =
        (layoutManager as LinearLayoutManager).scrollToPositionWithOffset(status.position, status.offset)
}
