package com.torlanix.module.shoppingcart.v2.payment.alipay

import com.alipay.sdk.app.H5PayCallback
import com.alipay.sdk.app.PayTask
import com.alipay.sdk.util.H5PayResultModel

/** Makes the interceptor's PayTask for its activity. */
internal class PayTaskInitializer(private val interceptor: AlipayPayInterceptor) : () -> PayTask? {
    override fun invoke(): PayTask? = PayTask(interceptor.activity)
}

/** Alipay's result as (paid: result code 9000, the URL to return to, if any). */
internal class AlipayCallbackAdapter(private val callBack: (Boolean, String?) -> Unit) : H5PayCallback {
    override fun onPayResult(result: H5PayResultModel) {
        callBack(result.getResultCode() == "9000", result.getReturnUrl().takeIf { it.isNotEmpty() })
    }
}
