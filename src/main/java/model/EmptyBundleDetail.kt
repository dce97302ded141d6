package model

import wallet.BundlePayload

/**
 * Bundle details of a bundle that isn't a membership card, or whose details are missing.
 */
object EmptyBundleDetail : BundlePayload
