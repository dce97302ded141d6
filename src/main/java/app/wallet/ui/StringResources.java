/*
 * Holds int constants, one per named string, that code passes where a string resource ID is
 * expected, as PasscodeTitleFunction does with Context.getString. Each is a static final int set
 * from a literal, so it is a compile-time constant: javac copies the value into every class that
 * reads it, and a changed value reaches callers only once they are recompiled. The class has no
 * methods or state. Blank lines split the fields into groups by screen or feature.
 */
package app.wallet.ui;

/**
 * 字符資源值列表
 */
public final class StringResources {

    /**
     * Welcome group: welcome_title and welcome_description, then activate_wallet and cancel.
     * Values follow neither name nor position (welcome_title is larger than welcome_description),
     * so code must not assume the constants here are sequential or sorted.
     */
    public static final int welcome_title = 2131889797;
    public static final int welcome_description = 2131889791;
    public static final int activate_wallet = 2131886156;
    public static final int cancel = 2131886275;

    /**
     * Only a title constant exists for the biometrics activation dialog; no matching desc constant
     * appears in this class.
     */
    public static final int dialog_activate_biometrics_title = 2131886808;

    /**
     * Verification-code group: verify_code_invalid, verify_code_incorrect and
     * verify_code_restricted are three separate constants for three outcomes.
     * empty_credit_card_code and empty_stored_value_code split the empty case by card type.
     */
    public static final int verify_code_invalid = 2131889772;
    public static final int verify_code_incorrect = 2131889771;
    public static final int verify_code_restricted = 2131889773;
    public static final int verify_description = 2131889774;
    public static final int empty_credit_card_code = 2131886883;
    public static final int empty_stored_value_code = 2131886904;
    public static final int error_message_separator = 2131886923;
    public static final int error_message_suffix = 2131886924;
    public static final int verification_code = 2131889769;
    public static final int key_in_verification_code = 2131887831;
    public static final int next_step = 2131888364;
    public static final int resend_verify_code = 2131888788;
    public static final int resend_countdown_timer = 2131888787;
    public static final int cell_phone_number = 2131886282;
    /**
     * The restricted verification case has its own dialog title and desc pair, apart from
     * verify_code_restricted above.
     */
    public static final int error_dialog_verify_restricted_title = 2131886921;
    public static final int error_dialog_verify_restricted_desc = 2131886920;

    /**
     * Forget-verify dialog title and desc pair.
     */
    public static final int forget_verify_dialog_title = 2131887283;
    public static final int forget_verify_dialog_desc = 2131887282;

    /**
     * Standalone description with no title constant in this class.
     */
    public static final int back_interrupt_description = 2131886219;

    public static final int duplicated_verify_title = 2131886850;

    public static final int passcode_forget_title = 2131888455;

    /**
     * Its title, dialog_qr_code_error_title, is declared much later in the class, so a block does
     * not always hold every related constant.
     */
    public static final int dialog_qr_code_error_desc = 2131886835;

    public static final int dialog_temp_restricted_desc = 2131886838;

    /**
     * Dialog texts whose names tie them to no single screen; dialog_no, dialog_yes and
     * dialog_complete are declared in later groups.
     */
    public static final int dialog_confirm = 2131886814;
    public static final int dialog_close = 2131886812;
    public static final int dialog_return = 2131886837;

    /**
     * Passcode group, the largest block: entry screen, error dialogs, new-passcode rules, the two
     * title choices, biometrics prompts and reset results.
     */
    public static final int passcode_enter_error = 2131888452;
    public static final int passcode_enter_title = 2131888454;
    public static final int confirm_to_continue = 2131886365;
    public static final int error_dialog_passcode_invalid_title = 2131886917;
    public static final int error_dialog_passcode_incorrect = 2131886914;
    public static final int error_dialog_system_title = 2131886919;
    public static final int error_dialog_system_description = 2131886918;
    /**
     * This constant and error_dialog_passcode_incorrect_description on the next line are different
     * constants with different values; choose by full name, not by prefix.
     */
    public static final int error_dialog_passcode_incorrect_desc = 2131886915;
    public static final int error_dialog_passcode_incorrect_description = 2131886916;
    public static final int setting_new_passcode_title = 2131889075;
    public static final int error_dialog_no_consecutive_number = 2131886911;
    public static final int error_dialog_no_repeat_number = 2131886913;
    public static final int error_dialog_no_phone_number = 2131886912;
    /**
     * PasscodeTitleFunction returns this string when its input is true and
     * setting_your_passcode_title when it is false.
     */
    public static final int reenter_passcode_title = 2131888768;
    public static final int setting_your_passcode_title = 2131889104;
    public static final int passcode_enter_biometrics_entry = 2131888451;
    public static final int passcode_enter_forget_entry = 2131888453;
    /**
     * Biometrics constants: prompt, user-setting dialog, failure title, and separate encrypt and
     * decrypt failure texts, with decrypt split into again, fail and temp fail.
     */
    public static final int biometrics_prompt_title = 2131886237;
    public static final int biometrics_enter_passcode = 2131886235;
    public static final int set_new_passcode_success = 2131889063;
    public static final int biometrics_user_setting_dialog_title = 2131886239;
    public static final int biometrics_user_setting_dialog_desc = 2131886238;
    public static final int biometrics_fail_title = 2131886236;
    public static final int biometrics_encrypt_fail = 2131886234;
    public static final int biometrics_decrypt_again = 2131886231;
    public static final int biometrics_decrypt_fail_desc = 2131886232;
    public static final int biometrics_decrypt_temp_fail_desc = 2131886233;
    /**
     * Reset outcomes: a plain success text and one for a biometrics failure.
     */
    public static final int passcode_reset_success = 2131888457;
    public static final int passcode_reset_biometrics_fail = 2131888456;

    /**
     * Settings group: entry, page title and biometrics title.
     */
    public static final int settings_entry_title = 2131889108;
    public static final int settings_title = 2131889115;
    public static final int settings_biometrics_title = 2131889105;

    public static final int records_entry_title = 2131888766;

    /**
     * Wallet management group: page title and member-card entry.
     */
    public static final int wallet_manage_title = 2131889780;
    public static final int manage_member_cards_entry = 2131887984;

    /**
     * Credit-card management: list, expiry, delete and default-card actions with their confirm
     * texts and results. dialog_no and dialog_yes are declared here, though their names are not
     * card-specific.
     */
    public static final int credit_card = 2131886699;
    public static final int credit_card_manage_title = 2131886706;
    public static final int credit_card_manage_empty = 2131886704;
    public static final int credit_card_expired = 2131886702;
    public static final int delete_credit_card = 2131886742;
    public static final int delete_credit_card_confirm = 2131886743;
    public static final int dialog_no = 2131886832;
    public static final int dialog_yes = 2131886840;
    public static final int default_credit_card = 2131886736;
    public static final int delete_default_credit_card_confirm = 2131886744;
    public static final int credit_card_set_default_success = 2131886708;
    public static final int credit_card_set_default_fail = 2131886707;
    public static final int credit_card_delete_success = 2131886701;
    public static final int switch_card_entry = 2131889712;
    public static final int manage_credit_card_section_title = 2131887982;
    public static final int manage_credit_card_entry = 2131887981;

    /**
     * Adding a credit card: default, title, entry and success; the failure text is
     * dialog_desc_add_credit_card_fail further down.
     */
    public static final int add_default_credit_card = 2131886166;
    public static final int add_credit_card_title = 2131886165;
    public static final int add_credit_card_entry = 2131886163;
    public static final int add_credit_card_success = 2131886164;

    /**
     * Title and desc pair for the no-credit-card dialog.
     */
    public static final int dialog_no_credit_card_title = 2131886834;
    public static final int dialog_no_credit_card_desc = 2131886833;

    public static final int stored_online_empty_credit_card = 2131889665;

    public static final int stored_value_action = 2131889666;

    public static final int dialog_transaction_verfiy_error_desc = 2131886839;

    /**
     * Confirm-to-pay group; confirm_to_pay_expiry_date is declared apart from it, near
     * credit_card_manage_expiry_date.
     */
    public static final int confirm_to_pay = 2131886366;
    public static final int confirm_to_pay_title = 2131886368;
    public static final int dialog_complete = 2131886813;
    public static final int dialog_desc_add_credit_card_fail = 2131886816;
    public static final int instalment_accept_cards = 2131887793;

    /**
     * Title and desc pair for the pay-timeout dialog.
     */
    public static final int pay_timeout_dialog_title = 2131888491;
    public static final int pay_timeout_dialog_desc = 2131888490;

    /**
     * Pending-status texts; pending_status_success_desc is declared separately below.
     */
    public static final int pending_status_timeout_desc = 2131888517;
    public static final int pending_status_fail_title = 2131888515;
    public static final int pending_status_fail_desc = 2131888514;
    public static final int dialog_desc_no_stored_card = 2131886824;
    public static final int stored_value_select_credit_card = 2131889677;

    /**
     * Success-page texts for payment and stored value, including amount, note and pay-type
     * constants.
     */
    public static final int pay_success = 2131888484;
    public static final int stored_value_success = 2131889678;
    public static final int stored_value_success_desc = 2131889680;
    public static final int pay_success_note = 2131888486;
    public static final int pay_success_pay_type = 2131888487;
    public static final int pay_success_total_amount = 2131888489;
    public static final int pay_success_amount_title = 2131888485;
    public static final int stored_amount_title = 2131889664;

    /**
     * Offline payment: title, refresh, expired code, pay type by card kind, and carrier code.
     */
    public static final int pay_offline_title = 2131888478;
    public static final int pay_offline_entry_title = 2131888469;
    public static final int pay_offline_refresh_code = 2131888475;
    public static final int pay_offline_code_expired_title = 2131888467;
    public static final int pay_offline_code_expired_desc = 2131888466;
    public static final int pay_offline_type_stored_value = 2131888480;
    public static final int pay_offline_type_credit_card = 2131888479;
    public static final int pay_offline_carrier_title = 2131888465;
    public static final int pay_offline_carrier_not_set = 2131888464;
    public static final int pay_offline_refresh_carrier_code = 2131888474;

    /**
     * Instalment group; names use both instalment and installment (credit_card_installment_entry),
     * so search for both spellings.
     */
    public static final int open_instalment_success = 2131888414;
    public static final int open_instalment_title = 2131888415;
    public static final int open_instalment_description = 2131888413;
    public static final int pay_offline_instalment_entry = 2131888471;
    public static final int credit_card_installment_entry = 2131886703;
    public static final int pay_offline_instalment_desc = 2131888470;
    public static final int dialog_desc_incorrect_instalment = 2131886819;
    public static final int dialog_desc_invalid_instalment = 2131886820;

    public static final int pending_status_success_desc = 2131888516;

    /**
     * Error descriptions for a method that is not found, unsupported or failing, and for a feature
     * error.
     */
    public static final int dialog_desc_method_not_found = 2131886822;
    public static final int dialog_desc_feature_error = 2131886817;
    public static final int dialog_desc_method_unsupported = 2131886823;
    public static final int dialog_desc_method_error = 2131886821;

    public static final int dialog_desc_grant_incorrect = 2131886818;

    public static final int dialog_desc_transaction_exist = 2131886826;

    public static final int stored_value_instore = 2131889669;
    public static final int stored_value_online = 2131889670;

    public static final int no_valid_transaction_method = 2131888372;

    /**
     * Activation success page: a general title and desc, per-type pairs for credit card and stored
     * value, then continue-pay and exit.
     */
    public static final int activate_success_title = 2131886155;
    public static final int activate_success_description = 2131886151;
    public static final int activate_success_credit_card_title = 2131886150;
    public static final int activate_success_credit_card_desc = 2131886149;
    public static final int activate_success_stored_value_title = 2131886154;
    public static final int activate_success_stored_value_desc = 2131886153;
    public static final int activate_success_continue_pay = 2131886148;
    public static final int activate_success_exit = 2131886152;

    /**
     * Mixed group: user status, restricted page, and stored-value online warnings, selection,
     * amounts and restart.
     */
    public static final int user_status_incorrect_desc = 2131889768;
    public static final int restricted_page_title = 2131888809;
    public static final int restricted_page_description = 2131888808;
    public static final int stored_value_online_warning = 2131889674;
    public static final int stored_value_online_desc = 2131889671;
    public static final int stored_value_online_full_warning = 2131889672;
    public static final int stored_value_select_card = 2131889676;
    public static final int stored_value_card_number = 2131889668;
    public static final int stored_value_amount = 2131889667;
    public static final int confirm_to_pay_expiry_date = 2131886367;
    public static final int credit_card_manage_expiry_date = 2131886705;
    public static final int stored_value_restart = 2131889675;
    public static final int pending_payment_status_incorrect = 2131888513;
    public static final int stored_value_online_method = 2131889673;
    public static final int pay_success_title = 2131888488;
    public static final int stored_value_success_balance = 2131889679;

    /**
     * Passcode-change entry and the SMS-not-received pair, one of which has a countdown.
     */
    public static final int settings_modify_passcode_entry = 2131889110;
    public static final int no_receive_sms = 2131888370;
    public static final int no_receive_sms_countdown_timer = 2131888371;

    public static final int manage_stored_value_section_title = 2131887985;
    public static final int manage_empty_credit_card = 2131887983;

    /**
     * Descriptions for the duplicate login and duplicate verification dialogs.
     */
    public static final int dialog_duplicated_login_desc = 2131886828;
    public static final int dialog_duplicated_verify_fail = 2131886829;
    public static final int dialog_duplicated_detected_desc = 2131886827;

    /**
     * Trailing group of mixed constants, including the offline pay entries and the
     * restricted-to-forget entry.
     */
    public static final int default_stored_card = 2131886740;
    public static final int dialog_desc_reselect = 2131886825;
    public static final int dialog_qr_code_error_title = 2131886836;
    public static final int direct_pay = 2131886841;
    public static final int error_token_abandoned = 2131886925;
    public static final int pay_offline_add_credit_card = 2131888463;
    public static final int pay_offline_coupon_entry = 2131888468;
    public static final int pay_offline_manage_entry = 2131888472;
    public static final int pay_offline_no_credit_card = 2131888473;
    public static final int pay_offline_stored_value_amount = 2131888476;
    public static final int pay_offline_stored_value_entry = 2131888477;
    public static final int restricted_to_forget_entry = 2131888815;
    public static final int restricted_toolbar_title = 2131888816;
}
