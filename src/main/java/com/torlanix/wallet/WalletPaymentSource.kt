package com.torlanix.wallet

/** The wallet page a redirect came from, reopened when the page it opened returns. */
enum class WalletPaymentSource { Manage, PayOffline }
