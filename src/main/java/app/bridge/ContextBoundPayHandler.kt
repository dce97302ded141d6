/*
 * Starts a payment from a bridge PayRequest. The payload goes to PaymentClient.pay along with the
 * client's current payment and a Context, and then the same pair is reported through
 * notifyPayment. ContextBoundPayHandler only forwards each BridgeHandler call to one
 * ContextBoundPayDispatcher created at construction, which owns the Context and the event name and
 * method taken from ServiceFinder.
 */
package app.bridge

import android.content.Context
import handler.BridgeEvent
import handler.BridgeHandler
import dispatch.Method
import execution.Executor
import model.PayRequest
import payment.PaymentClient
import tech.cherri.tpdirect.exception.TPDEasyWalletException
import util.JsonParser
import util.ServiceFinder

/**
 * 具備 context 的 PayRequest 事件
 */
class ContextBoundPayHandler(context: Context) : BridgeHandler<PayRequest> {

    // 建立委派
    private val delegate: BridgeHandler<PayRequest> =
        ServiceFinder.find(PayRequest::class.java)
            .asSequence()
            .filterIsInstance<BridgeEvent>()
            .firstOrNull().let { ContextBoundPayDispatcher(it, context) }

    @Throws(TPDEasyWalletException::class)
    override fun handle(data: PayRequest?, json: String?): String? {
        return delegate.handle(data, json)
    }

    override fun parse(json: String): PayRequest? {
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

    /**
     * Takes the first BridgeEvent found for PayRequest. With none, eventName and getMethod
     * return null.
     */
    class ContextBoundPayDispatcher(
        bridgeEvent: BridgeEvent?,
        private val context: Context
    ) : BridgeHandler<PayRequest> {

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

        override fun parse(json: String): PayRequest? {
            return JsonParser.parse(json, "json", json, PayRequest::class.java)
        }

        override fun handle(data: PayRequest?, json: String?): String? {
            data?.also {
                // 取出目前的 payment，連同 payload 交給 PaymentClient
                val client = PaymentClient.getInstance()
                // Read once before pay, so notifyPayment receives the same object pay was given,
                // even if pay changes what getCurrentPayment would now return.
                val currentPayment = client.getCurrentPayment()
                client.pay(context, it.payload, currentPayment)
                // Runs only after pay returns; if pay throws, no notification is sent.
                client.notifyPayment(it.payload, currentPayment)
            }
            return null
        }

        override fun eventName(): String? = this.eventName
    }

}
