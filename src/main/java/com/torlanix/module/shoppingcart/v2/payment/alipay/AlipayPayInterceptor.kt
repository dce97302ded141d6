/*
 * Lets the Alipay SDK's PayTask check whether a URL is a payment it handles; the task is built
 * lazily by PayTaskInitializer on first use.
 */
package com.torlanix.module.shoppingcart.v2.payment.alipay

import android.app.Activity
import androidx.compose.runtime.internal.StabilityInferred
import com.alipay.sdk.app.PayTask

@StabilityInferred(parameters = 0)
internal class AlipayPayInterceptor(val activity: Activity) {
    private val payTaskLazy: Lazy<PayTask?> = lazy(PayTaskInitializer(this))
    private val payTask: PayTask? by payTaskLazy

    fun interceptPayUrl(url: String, callBack: (Boolean, String?) -> Unit): Boolean {
        val alipayCallBack = AlipayCallbackAdapter(callBack)
        // If no task could be created, this returns false and the callback is never called.
        return payTask?.payInterceptorWithUrl(url, true, alipayCallBack) ?: false
    }
}
