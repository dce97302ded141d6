package loginflow

import app.wallet.ui.R

/** The sign-in's analytics labels: the method and the status. */
object LoginStrings {
    val fa_login_method_facebook = R.string.fa_login_method_facebook
    val fa_login_method_line = R.string.fa_login_method_line
    val fa_login_method_shop_account = R.string.fa_login_method_shop_account
    val fa_login_method_phone = R.string.fa_login_method_phone
    val fa_login_status_finish = R.string.fa_login_status_finish
}
