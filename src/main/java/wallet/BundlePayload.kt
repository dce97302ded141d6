package wallet

/**
 * The details a user's bundle carries, such as MembershipCardBundleData.
 */
interface BundlePayload
