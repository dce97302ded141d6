package payment

import android.content.Context
import model.CartItem
import model.SubmitResult
import tech.cherri.tpdirect.api.TPDEasyWallet
import tech.cherri.tpdirect.exception.TPDEasyWalletException

/** A payment method of the checkout, e.g. TapPay's Easy Wallet. */
data class Payment(val type: String)

/** A card profile kept for the member, as the page syncs and updates it. */
data class CardProfile(
    val cardId: String,
    val nonce: String,
    val cardInfo: String,
    val remember: Boolean,
    val status: String,
    val fail: String,
    val apiType: String = "",
    val apiMethod: String = "",
    val apiResult: String = "",
)

fun interface CartListener {
    fun onCartItems(items: List<CartItem>)
}

/** Told of each payment made (payload, payment method, whether it was paid). */
fun interface PaymentListener {
    fun onPayment(payload: String, payment: Payment?, paid: Boolean)
}

/**
 * The cart's payments: the page's cart items (to cartListener), the payments of its payment method
 * (TapPay's Easy Wallet), the checkout's submit result and the member's card profiles.
 */
class PaymentClient private constructor() {
    var cartListener: CartListener? = null
    val paymentListeners = mutableListOf<PaymentListener>()
    var lastSubmitResult: SubmitResult? = null
        private set
    private var lastPaid: Pair<String, Boolean>? = null
    private val profiles = LinkedHashMap<String, CardProfile>()

    fun getCurrentPayment(): Payment? = EASY_WALLET

    fun onSubmitResult(context: Context, result: SubmitResult) {
        lastSubmitResult = result
    }

    /** Pays payload (the payment's URL) in Easy Wallet. */
    @Throws(TPDEasyWalletException::class)
    fun pay(context: Context, payload: String, payment: Payment?) {
        if (payload.isEmpty()) throw TPDEasyWalletException("No payment URL.")
        TPDEasyWallet(context).redirectWithUrl(payload) { paid, _ -> lastPaid = payload to paid }
    }

    fun notifyPayment(payload: String, payment: Payment?) {
        val paid = lastPaid?.takeIf { it.first == payload }?.second == true
        paymentListeners.forEach { it.onPayment(payload, payment, paid) }
    }

    fun profiles(): List<CardProfile> = profiles.values.toList()

    fun syncProfile(nonce: String, cardInfo: String, remember: Boolean, fail: String, status: String, cardId: String) {
        profiles[cardId] = CardProfile(cardId, nonce, cardInfo, remember, status, fail)
    }

    /** Updates the kept profile cardId; an unknown card is left alone. */
    fun updateProfile(status: String, fail: String, cardInfo: String, apiType: String, apiMethod: String, apiResult: String, cardId: String) {
        val profile = profiles[cardId] ?: return
        profiles[cardId] = profile.copy(status = status, fail = fail, cardInfo = cardInfo, apiType = apiType, apiMethod = apiMethod, apiResult = apiResult)
    }

    fun removeProfile(cardId: String) {
        profiles.remove(cardId)
    }

    companion object {
        private val instance = PaymentClient()
        private val EASY_WALLET = Payment("EasyWallet")

        @JvmStatic
        fun getInstance() = instance
    }
}
