/*
 * Hosts the coupon store picker. It builds the view model for the coupon id taken from the
 * navigation args, starts loading locations, and lays out a top bar, a store list and a submit bar
 * in a ConstraintLayout. The list and bar pass user actions to the view model through small
 * handler builders. The submit state they set is watched by a LaunchedEffect that hands off to
 * CouponEventCollector for dialogs. The wallet launcher is shared by the top bar's wallet actions
 * and by incoming wallet links.
 */
package com.torlanix.module.coupon.uiv2.take

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.navArgs
import com.torlanix.activity.NyBaseActionBarActivity
import com.torlanix.base.router.args.coupon.CouponStoreChooseActivityArg
import com.torlanix.module.coupon.R
import com.torlanix.wallet.WalletLauncherActivityStore
import coupon.storechoose.CouponStoreChooseViewModel
import coupon.storechoose.ViewModelFactory
import wallet.WalletDeepLinkHandler
import wallet.WalletLauncher
import wallet.WalletOptionsDialog

class CouponStoreChooseActivity : NyBaseActionBarActivity() {

    private val navArgs: CouponStoreChooseActivityArg by navArgs()
    internal lateinit var viewModel: CouponStoreChooseViewModel
    private val walletLauncherStore = WalletLauncherActivityStore(this)
    /**
     * The launcher is lazy, so it is made on first access, which happens when onCreate builds the
     * link handler.
     */
    internal val walletLauncher: WalletLauncher by lazy(walletLauncherStore::createLauncher)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The provider scopes the view model to this activity, so it outlives configuration
        // changes; the factory is given the coupon id.
        viewModel = ViewModelProvider(
            this,
            ViewModelFactory(navArgs.couponId)
        )[CouponStoreChooseViewModel::class.java]
        viewModel.fetchLocations()
        // A wallet link that opened this screen opens the wallet at the page it names.
        WalletDeepLinkHandler(walletLauncher).takeIf { it.canHandle(intent) }?.handle(intent)?.invoke()

        setContent {
            // The store list keeps this margin, equal to the bottom navigation height, between
            // itself and the parent's bottom.
            val bottomMargin = dimensionResource(R.dimen.bottom_navigation_view_height)

            ConstraintLayout(
                modifier = Modifier.fillMaxSize()
            ) {
                val (topBar, storeList, submitBar) = createRefs()

                CouponStoreChooseTopBar(
                    modifier = Modifier.constrainAs(topBar, ParentAnchorConstraints()),
                    onNavigationClick = NavToSideBarRef(this@CouponStoreChooseActivity),
                    onWalletOptions = {
                        WalletOptionsDialog(this@CouponStoreChooseActivity) { type, verify, welcome -> walletLauncher.launch(type, verify, welcome) }.show()
                    },
                    onWalletAction = MessageEventListener(this@CouponStoreChooseActivity)
                )
                CouponStoreList(
                    viewModel = viewModel,
                    modifier = Modifier.constrainAs(storeList, BelowReferenceConstraints(topBar, bottomMargin)),
                    onKeywordChange = KeywordFilterRef(viewModel),
                    onStoreSelect = SelectStoreRef(viewModel)
                )
                CouponStoreSubmitBar(
                    viewModel = viewModel,
                    modifier = Modifier.constrainAs(submitBar, BottomBarConstraints()),
                    onSubmit = SubmitCheckRef(viewModel)
                )
                // Re-runs whenever the submit state's value changes, including the reset to None.
                LaunchedEffect(viewModel.submitState.value) {
                    CouponEventCollector(this@CouponStoreChooseActivity)
                }
            }
        }
    }
}
