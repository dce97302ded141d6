package com.torlanix.retrofit

import retrofit2.HttpException
import retrofit2.Response

object ResponseUtils {
    /** The response's body; an unsuccessful or empty response is thrown. */
    fun <T> getBody(response: Response<T>): T = response.takeIf { it.isSuccessful }?.body() ?: throw HttpException(response)
}
