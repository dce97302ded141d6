/* Stand-in for TapPay's (tech.cherri.tpdirect) Easy Wallet error, which no registry here serves. */
package tech.cherri.tpdirect.exception

class TPDEasyWalletException(message: String) : Exception(message)
