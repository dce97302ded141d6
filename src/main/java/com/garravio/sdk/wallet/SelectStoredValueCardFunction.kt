package com.garravio.sdk.wallet
