/*
 * Assembles the ordered sidebar list in one pass. The list holds an optional invite-code section,
 * then the about section with two share items and a shop-info item, then an optional external link
 * entry when a code is stored in shared preferences. An optional referee entry, settings, and
 * optional language and currency entries follow. The three boolean flags gate only the referee,
 * language and currency items. Items with the standard shape go through SidebarItemCreator, while
 * the link, referee, language and currency items are built inline because they need a different
 * analytics label, action type, label text or an icon.
 */
package navigation.sidebar

import android.content.Context
import collection.CollectionUtils
import invite.InviteCodeChecker
import language.LanguageSettingsHelper
import locale.PreferenceMapHelper
import locale.getLanguageTag
import menu.MultilayerMenu
import menuentry.SidebarEntryLabel
import menumodel.ContentState
import menumodel.ShareType
import menumodel.SidebarAction
import menumodel.SidebarActionType
import menumodel.SidebarAnalyticsInfo
import menumodel.SidebarNavType
import resources.R
import shop.ShopSettings
import text.StringUtils

/**
 * This class encapsulates the logic for building the dynamic sidebar menu,
 * including conditional menu items based on shop settings and app configuration.
 */
class SidebarItemsBuilder(val itemCreator: SidebarItemCreator) {

    /**
     * The list order is the order of the add calls below and nothing sorts it later. Example: with
     * all three flags false, no invite code and no stored code, the result is the about header,
     * two share items, the shop-info item and settings, five entries in all.
     */
    fun buildItems(
        showLanguage: Boolean,
        showCurrency: Boolean,
        showReferee: Boolean
    ): List<MultilayerMenu> {
        val items = mutableListOf<MultilayerMenu>()

        // Invite code
        items.addAll(
            if (InviteCodeChecker(itemCreator.context).isAvailable) {
                // The header and its one item are added together, so this section never shows a
                // header without an entry.
                CollectionUtils.asList(
                    itemCreator.createSectionHeader(itemCreator.context.getString(R.string.invite_code_sidebar_entrance_section_title)),
                    itemCreator.createNavItem(
                        itemCreator.context.getString(R.string.invite_code_sidebar_entrance_item_title),
                        SidebarNavType.SidebarInviteType
                    )
                )
            } else {
                // When the checker reports no availability, nothing is added, not even the header.
                emptyList<MultilayerMenu>()
            }
        )

        // About section
        val shopSettingsInstance = ShopSettings
        // The shop-info title depends on the shop's wording version: version 2 picks the v2
        // string, and any other value falls back to the about-us string.
        items.addAll(
            CollectionUtils.asList(
                itemCreator.createSectionHeader(itemCreator.context.getString(R.string.sidebar_section_about)),
                itemCreator.createShareItem(itemCreator.context.getString(R.string.share_app_sidebar_title), ShareType.ShareApp),
                itemCreator.createShareItem(itemCreator.context.getString(R.string.sidebar_badges_qrcode), ShareType.ShareAppWithQRCode),
                itemCreator.createNavItem(
                    itemCreator.context.getString(
                        if (shopSettingsInstance.wordingVersion == 2) {
                            R.string.sidebar_shop_info_wording_v2
                        } else {
                            R.string.sidebar_item_aboutus
                        }
                    ),
                    SidebarNavType.SidebarAboutType
                )
            )
        )

        // Add Line
        if (itemCreator.context.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE).contains("com.torlanix.shop.onlineCRMCode")) {
            // The entry is added only when the preference key exists; the stored code is appended
            // to a fixed URL prefix to form the link target.
            val prefs = itemCreator.context.getSharedPreferences("com.torlanix.shared.preference", Context.MODE_PRIVATE)
            val s = if (prefs.contains("com.torlanix.shop.onlineCRMCode")) {
                "https://line.naver.jp/ti/p/${prefs.getString("com.torlanix.shop.onlineCRMCode", "")}"
            } else {
                ""
            }
            val title = itemCreator.context.getString(R.string.sidebar_item_addline)
            // Built inline rather than via createNavItem because the analytics label is a
            // dedicated string, not the title, and one action instance is shared by the item and
            // its label.
            val action = SidebarAction.SidebarActionNavigate(SidebarNavType.SidebarLinkType(s))
            val analyticsInfo = SidebarAnalyticsInfo(
                itemCreator.context.getString(R.string.fa_side_bar_nav_menu),
                null,
                itemCreator.context.getString(R.string.ga_sidebar_label_add_to_line),
                null
            )
            val state = ContentState.SidebarEntryActionImpl(
                SidebarEntryLabel(title, action, analyticsInfo)
            )
            items.add(MultilayerMenu.NormalMenuItem(title, action, state, analyticsInfo = analyticsInfo))
        }

        // Referee
        if (showReferee) {
            // A select action instead of navigation, which is why this entry does not go through
            // the item creator.
            val action = SidebarAction.SidebarActionSelect(SidebarActionType.Referee)
            val analyticsInfo = SidebarAnalyticsInfo(
                itemCreator.context.getString(R.string.fa_side_bar_nav_menu),
                null,
                itemCreator.context.getString(R.string.sidebar_referee),
                null
            )
            val refereeName = shopSettingsInstance.refereeName
            // The shop's referee name is shown when set, otherwise the generic referee string; the
            // analytics label stays the fixed referee string either way.
            val label = if (StringUtils.isEmpty(refereeName)) {
                itemCreator.context.getString(R.string.referee)
            } else {
                refereeName
            }
            val state = ContentState.SidebarEntryActionImpl(
                SidebarEntryLabel(label, action, analyticsInfo)
            )
            items.add(MultilayerMenu.NormalMenuItem(label, action, state, analyticsInfo = analyticsInfo))
        }

        // Settings
        items.add(itemCreator.createNavItem(itemCreator.context.getString(R.string.sidebar_item_settings), SidebarNavType.SidebarSettingsType))

        // Language
        if (showLanguage) {
            val languageSettingsHelper = LanguageSettingsHelper(itemCreator.context)
            val analyticsInfo = SidebarAnalyticsInfo(
                itemCreator.context.getString(R.string.fa_side_bar_nav_menu),
                null,
                itemCreator.context.getString(R.string.sidebar_language),
                null
            )
            val languageTag = languageSettingsHelper.getLanguageTag()
            // The visible title shows the current language tag as is, for example a tag such as
            // en, and falls back to the generic language string when it is null or empty; the
            // label inside the state always uses the switch-language title.
            val title = if (languageTag.isNullOrEmpty()) {
                itemCreator.context.getString(R.string.sidebar_language)
            } else {
                languageTag
            }
            val action = SidebarAction.SidebarActionNavigate(SidebarNavType.SidebarLanguageType)
            val state = ContentState.SidebarEntryActionImpl(
                SidebarEntryLabel(
                    itemCreator.context.getString(R.string.actionbar_title_switch_lang),
                    SidebarAction.SidebarActionNavigate(SidebarNavType.SidebarLanguageType),
                    analyticsInfo
                )
            )
            // Language and currency are the only entries here given an icon, whose value is read
            // from string resources.
            items.add(
                MultilayerMenu.NormalMenuItem(
                    title,
                    action,
                    state,
                    icon = itemCreator.context.getString(R.string.icon_common_globe),
                    analyticsInfo = analyticsInfo
                )
            )
        }

        // Currency
        if (showCurrency) {
            val languageSettingsHelper = LanguageSettingsHelper(itemCreator.context)
            val analyticsInfo = SidebarAnalyticsInfo(
                itemCreator.context.getString(R.string.fa_side_bar_nav_menu),
                null,
                itemCreator.context.getString(R.string.sidebar_currency),
                null
            )
            val currencyKey = languageSettingsHelper.getCurrencyKey()
            // Starts from the map the helper builds, then writes in each shop currency option
            // whose key is in the allowed set, replacing any existing value under the same key.
            val currencyMap = PreferenceMapHelper.createMap(languageSettingsHelper)
            val allowedCurrencies = languageSettingsHelper.allowedCurrencies
            // Keep only the shop's currency options that are allowed
            for ((optionKey, option) in shopSettingsInstance.getCurrencyOptions()) {
                if (allowedCurrencies.contains(optionKey)) {
                    currencyMap[optionKey] = option
                }
            }
            // The title stays empty when no map key equals the current currency key; the loop
            // stops at the first match. Example: current key USD with map keys EUR and USD gives
            // the USD option's title.
            var title: String? = ""
            for ((key, value) in currencyMap) {
                if (key == currencyKey) {
                    title = value.getTitle()
                    break
                }
            }
            val action = SidebarAction.SidebarActionNavigate(SidebarNavType.SidebarCurrencyType)
            val state = ContentState.SidebarEntryActionImpl(
                SidebarEntryLabel(
                    itemCreator.context.getString(R.string.actionbar_title_switch_currency),
                    SidebarAction.SidebarActionNavigate(SidebarNavType.SidebarCurrencyType),
                    analyticsInfo
                )
            )
            items.add(
                MultilayerMenu.NormalMenuItem(
                    title,
                    action,
                    state,
                    icon = itemCreator.context.getString(R.string.icon_common_currency),
                    analyticsInfo = analyticsInfo
                )
            )
        }

        // Each call builds and returns a new list, so callers never share one between calls.
        return items
    }
}
