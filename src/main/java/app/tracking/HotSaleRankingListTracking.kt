/*
 * Tracking with type HotSaleRankingList; everything else is inherited from BaseTracking.
 */
package app.tracking

import analytics.TrackingType

class HotSaleRankingListTracking: BaseTracking() {
    override val trackingType: TrackingType get() = TrackingType.HotSaleRankingList
}
