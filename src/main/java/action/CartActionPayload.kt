package action

import jsbridge.JsBridgeInfo

/** What the page asks the cart screen to do: {"action": "close" | "reload" | "checkout"}. */
@JsBridgeInfo("cartAction")
data class CartActionPayload(val action: String)
