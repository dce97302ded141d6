package com.garravio.sdk.wallet

/** The stored-value card type, as the host's test menu names it. */
typealias d_2 = CardType
