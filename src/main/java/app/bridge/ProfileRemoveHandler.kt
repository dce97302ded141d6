/*
 * Removes a stored profile by card id when the bridge sends a ProfileRemoveRequest.
 * ProfileRemoveHandler builds one ProfileRemoveDispatcher at construction and forwards every call
 * to it. The dispatcher parses JSON into the request, reports the event name and method of the
 * first BridgeEvent that ServiceFinder finds, and calls PaymentClient.removeProfile.
 */
package app.bridge

import handler.BridgeEvent
import handler.BridgeHandler
import dispatch.Method
import execution.Executor
import model.ProfileRemoveRequest
import payment.PaymentClient
import tech.cherri.tpdirect.exception.TPDEasyWalletException
import util.JsonParser
import util.ServiceFinder

/**
 * 將 ProfileRemoveRequest 交給 PaymentClient 移除 Profile
 */
class ProfileRemoveHandler : BridgeHandler<ProfileRemoveRequest> {

    // 建立委派
    private val delegate: BridgeHandler<ProfileRemoveRequest> =
        ServiceFinder.find(ProfileRemoveRequest::class.java)
            .asSequence()
            .filterIsInstance<BridgeEvent>()
            .firstOrNull().let { ProfileRemoveDispatcher(it) }

    @Throws(TPDEasyWalletException::class)
    override fun handle(data: ProfileRemoveRequest?, json: String?): String? {
        return delegate.handle(data, json)
    }

    override fun parse(json: String): ProfileRemoveRequest? {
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

    class ProfileRemoveDispatcher(
        bridgeEvent: BridgeEvent?
    ) : BridgeHandler<ProfileRemoveRequest> {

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

        override fun parse(json: String): ProfileRemoveRequest? {
            // Hands the raw text to JsonParser with ProfileRemoveRequest as the target type. What
            // a malformed string yields is decided by JsonParser.
            return JsonParser.parse(json, "json", json, ProfileRemoveRequest::class.java)
        }

        override fun handle(data: ProfileRemoveRequest?, json: String?): String? {
            // Only the cardId field is used. A null request skips removal, and the method always
            // returns null.
            data?.also {
                PaymentClient.getInstance().removeProfile(cardId = it.cardId)
            }
            return null
        }

        override fun eventName(): String? = this.eventName
    }

}
