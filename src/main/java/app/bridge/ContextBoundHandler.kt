/*
 * Passes a parsed SubmitResult, together with an Android Context, to PaymentClient.onSubmitResult.
 * ContextBoundHandler keeps no Context of its own: its constructor hands it straight to
 * ContextBoundDispatcher, which it builds once and forwards each call to. Event name and method
 * are taken from the first BridgeEvent that ServiceFinder returns for SubmitResult, and they are
 * null when there is none.
 */
package app.bridge

import android.content.Context
import handler.BridgeEvent
import handler.BridgeHandler
import dispatch.Method
import execution.Executor
import model.SubmitResult
import payment.PaymentClient
import tech.cherri.tpdirect.exception.TPDEasyWalletException
import util.JsonParser
import util.ServiceFinder

/**
 * 具備 context 的 SubmitResult 事件
 */
class ContextBoundHandler(context: Context) : BridgeHandler<SubmitResult> {

    // 建立委派
    private val delegate: BridgeHandler<SubmitResult> = ServiceFinder
        .find(SubmitResult::class.java)
        .asSequence()
        .filterIsInstance<BridgeEvent>()
        .firstOrNull()
        .let { ContextBoundDispatcher(it, context) }

    override fun parse(json: String): SubmitResult? {
        return delegate.parse(json)
    }

    @Throws(TPDEasyWalletException::class)
    override fun handle(data: SubmitResult?, json: String?): String? {
        return delegate.handle(data, json)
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

    class ContextBoundDispatcher(bridgeEvent: BridgeEvent?, private val context: Context) : BridgeHandler<SubmitResult> {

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

        override fun parse(json: String): SubmitResult? {
            return JsonParser.parse(json, "json", json, SubmitResult::class.java)
        }

        override fun handle(data: SubmitResult?, json: String?): String? {
            // Null data skips the call, and the method returns null whether or not onSubmitResult
            // ran.
            data?.also {
                PaymentClient.getInstance().onSubmitResult(context, it)
            }
            return null
        }

        override fun eventName(): String? = this.eventName
    }

}
