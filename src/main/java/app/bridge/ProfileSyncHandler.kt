/*
 * Forwards a ProfileSyncRequest from the bridge to PaymentClient.syncProfile, copying its nonce,
 * cardInfo, remember, fail, status and cardId fields one by one. ProfileSyncHandler holds one
 * ProfileSyncDispatcher built at construction and delegates every BridgeHandler call to it, so
 * changes to parsing or to the sync call belong in the dispatcher.
 */
package app.bridge

import handler.BridgeEvent
import handler.BridgeHandler
import dispatch.Method
import execution.Executor
import model.ProfileSyncRequest
import payment.PaymentClient
import tech.cherri.tpdirect.exception.TPDEasyWalletException
import util.JsonParser
import util.ServiceFinder

/**
 * 將 ProfileSyncRequest 交給 PaymentClient 同步 Profile
 */
class ProfileSyncHandler : BridgeHandler<ProfileSyncRequest> {

    // 建立委派
    private val delegate: BridgeHandler<ProfileSyncRequest> =
        ServiceFinder.find(ProfileSyncRequest::class.java)
            .asSequence()
            .filterIsInstance<BridgeEvent>()
            .firstOrNull().let { ProfileSyncDispatcher(it) }

    @Throws(TPDEasyWalletException::class)
    override fun handle(data: ProfileSyncRequest?, json: String?): String? {
        return delegate.handle(data, json)
    }

    override fun parse(json: String): ProfileSyncRequest? {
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
     * Holds no Context. If ServiceFinder finds no BridgeEvent for ProfileSyncRequest, eventName and
     * getMethod return null.
     */
    class ProfileSyncDispatcher(
        bridgeEvent: BridgeEvent?
    ) : BridgeHandler<ProfileSyncRequest> {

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

        override fun parse(json: String): ProfileSyncRequest? {
            // Parsing goes through JsonParser with ProfileSyncRequest as the target class.
            return JsonParser.parse(json, "json", json, ProfileSyncRequest::class.java)
        }

        override fun handle(data: ProfileSyncRequest?, json: String?): String? {
            data?.also {
                // Named arguments keep each request field bound to its parameter whatever the
                // parameter order. With null data nothing is synced, and the result is still null.
                PaymentClient.getInstance().syncProfile(
                    nonce = it.nonce,
                    cardInfo = it.cardInfo,
                    remember = it.remember,
                    fail = it.fail,
                    status = it.status,
                    cardId = it.cardId
                )
            }
            return null
        }

        override fun eventName(): String? = this.eventName
    }

}
