/* Stand-in for the Alipay SDK's H5 pay result (see com.alipay.sdk.app.PayTask): its code and return URL. */
package com.alipay.sdk.util

class H5PayResultModel(private val resultCode: String, private val returnUrl: String) {
    fun getResultCode() = resultCode

    fun getReturnUrl() = returnUrl
}
