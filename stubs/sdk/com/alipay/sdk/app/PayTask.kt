/*
 * Stand-in for the Alipay SDK's H5 pay interception (com.alipay.sdk.app.PayTask, H5PayCallback,
 * com.alipay.sdk.util.H5PayResultModel), which no registry here serves: the members the cart calls
 * only. It takes Alipay's H5 pay URLs (its gateway, mapi.alipay.com/gateway.do or
 * openapi.alipay.com/gateway.do, and mclient.alipay.com) and answers as a person who cancels in
 * Alipay (result code 6001, no return URL); other URLs are left to the page.
 */
package com.alipay.sdk.app

import android.app.Activity
import android.net.Uri
import com.alipay.sdk.util.H5PayResultModel

fun interface H5PayCallback {
    fun onPayResult(result: H5PayResultModel)
}

class PayTask(private val activity: Activity) {
    /** True when url is Alipay's H5 payment, which then goes to Alipay; its result comes to callback. */
    fun payInterceptorWithUrl(url: String, isShowPayLoading: Boolean, callback: H5PayCallback): Boolean {
        val uri = Uri.parse(url)
        val host = uri.host.orEmpty()
        val isPay = (host == "mapi.alipay.com" || host == "openapi.alipay.com") && uri.path == "/gateway.do" || host == "mclient.alipay.com"
        if (!isPay) return false
        Thread { callback.onPayResult(H5PayResultModel("6001", "")) }.start()
        return true
    }
}
