package core

import android.content.Intent

/** A handler of the links that open the app: whether it takes an intent, and what taking it does. */
interface WalletLinkOutcome {
    fun canHandle(intent: Intent?): Boolean

    fun handle(intent: Intent?): () -> Boolean

    fun getPriority(): Int
}
