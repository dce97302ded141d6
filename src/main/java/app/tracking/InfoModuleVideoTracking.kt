/*
 * Tracking with type InfoModuleVideo; everything else is inherited from BaseTracking.
 */
package app.tracking

import analytics.TrackingType

class InfoModuleVideoTracking: BaseTracking() {
    override val trackingType: TrackingType get() = TrackingType.InfoModuleVideo
}
