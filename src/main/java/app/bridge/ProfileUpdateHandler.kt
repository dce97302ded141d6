/*
 * Applies a bridge ProfileUpdateRequest through PaymentClient.updateProfile, passing status, fail,
 * cardInfo, apiType, apiMethod, apiResult and cardId. ProfileUpdateHandler builds a single
 * ProfileUpdateDispatcher at construction and forwards every BridgeHandler call to it. The
 * dispatcher takes its event name and method from the first BridgeEvent that ServiceFinder lists
 * for ProfileUpdateRequest, or null when there is none.
 */
package app.bridge

import handler.BridgeEvent
import handler.BridgeHandler
import dispatch.Method
import execution.Executor
import model.ProfileUpdateRequest
import payment.PaymentClient
import tech.cherri.tpdirect.exception.TPDEasyWalletException
import util.JsonParser
import util.ServiceFinder

/**
 * 將 ProfileUpdateRequest 交給 PaymentClient 更新 Profile
 */
class ProfileUpdateHandler : BridgeHandler<ProfileUpdateRequest> {

    // 建立委派
    private val delegate: BridgeHandler<ProfileUpdateRequest> =
        ServiceFinder.find(ProfileUpdateRequest::class.java)
            .asSequence()
            .filterIsInstance<BridgeEvent>()
            .firstOrNull().let { ProfileUpdateDispatcher(it) }

    @Throws(TPDEasyWalletException::class)
    override fun handle(data: ProfileUpdateRequest?, json: String?): String? {
        return delegate.handle(data, json)
    }

    override fun parse(json: String): ProfileUpdateRequest? {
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

    class ProfileUpdateDispatcher(
        bridgeEvent: BridgeEvent?
    ) : BridgeHandler<ProfileUpdateRequest> {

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

        override fun parse(json: String): ProfileUpdateRequest? {
            // The target type is ProfileUpdateRequest. The result is nullable, and handle accepts
            // a null.
            return JsonParser.parse(json, "json", json, ProfileUpdateRequest::class.java)
        }

        override fun handle(data: ProfileUpdateRequest?, json: String?): String? {
            // The request fields are passed one for one by name. Null data skips the update, and
            // the method returns null in every case.
            data?.also {
                PaymentClient.getInstance().updateProfile(
                    status = it.status,
                    fail = it.fail,
                    cardInfo = it.cardInfo,
                    apiType = it.apiType,
                    apiMethod = it.apiMethod,
                    apiResult = it.apiResult,
                    cardId = it.cardId
                )
            }
            return null
        }

        override fun eventName(): String? = this.eventName
    }

}
