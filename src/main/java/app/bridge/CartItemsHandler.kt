/*
 * Routes a CartItemsRequest from the bridge to the cart listener held by PaymentClient.
 * CartItemsHandler builds one CartItemsDispatcher when it is constructed and forwards every
 * BridgeHandler call to it, so the dispatcher alone decides parsing, naming and what happens to
 * the data. The dispatcher's event name and method come from the first BridgeEvent that
 * ServiceFinder reports for CartItemsRequest.
 */
package app.bridge

import handler.BridgeEvent
import handler.BridgeHandler
import dispatch.Method
import execution.Executor
import model.CartItemsRequest
import payment.PaymentClient
import tech.cherri.tpdirect.exception.TPDEasyWalletException
import util.JsonParser
import util.ServiceFinder

/**
 * 將購物車內容交給 PaymentClient 的 cart listener
 */
class CartItemsHandler : BridgeHandler<CartItemsRequest> {

    // 建立委派
    private val delegate: BridgeHandler<CartItemsRequest> =
        ServiceFinder.find(CartItemsRequest::class.java)
            .asSequence()
            .filterIsInstance<BridgeEvent>()
            .firstOrNull().let { CartItemsDispatcher(it) }

    @Throws(TPDEasyWalletException::class)
    override fun handle(data: CartItemsRequest?, json: String?): String? {
        return delegate.handle(data, json)
    }

    override fun parse(json: String): CartItemsRequest? {
        return delegate.parse(json)
    }

    override fun attach(executor: Executor) {
        delegate.attach(executor)
    }

    @Throws(TPDEasyWalletException::class)
    override fun process(payload: String?, json: String?): String? {
        return delegate.process(payload, json)
    }

    override fun eventName(): String? {
        return delegate.eventName()
    }

    override fun getMethod(): Method? {
        return delegate.getMethod()
    }

    class CartItemsDispatcher(
        bridgeEvent: BridgeEvent?
    ) : BridgeHandler<CartItemsRequest> {

        // 取得 BridgeEvent 來獲取事件名稱
        private val eventName: String? = bridgeEvent?.let { it.eventName }

        // 取得 BridgeEvent 指定的 method
        private val method: Method? = bridgeEvent?.let { it.method }

        override fun attach(executor: Executor) {
            // 不需要 executor
        }

        override fun getMethod(): Method? {
            return method
        }

        override fun parse(json: String): CartItemsRequest? {
            return JsonParser.parse(json, "json", json, CartItemsRequest::class.java)
        }

        override fun handle(data: CartItemsRequest?, json: String?): String? {
            // A null request does nothing, and if cartListener is null the items are dropped.
            // Either way no reply text is returned.
            data?.also {
                // 將購物車項目交給 cart listener
                PaymentClient.getInstance().cartListener?.onCartItems(it.cartItemList)
            }
            return null
        }

        override fun eventName(): String? = this.eventName
    }

}
