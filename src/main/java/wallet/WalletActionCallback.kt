package wallet

interface WalletActionCallback {
    /**
     * Receives the page type chosen by the user.
     */
    fun onTypeSelected(type: WalletPageType)
}
