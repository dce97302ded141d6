package com.torlanix.data.model.multipass

/** The shop's answer to a multipass token request; the token is null for a guest. */
data class MultiPassData(
    val returnCode: String = "",
    val message: String? = null,
    val multipassToken: String? = null,
)
