/*
 * Writes count and then averageScore to a Parcel, and CREATOR reads them back in the same order.
 */
package com.torlanix.product.data

import android.os.Parcel
import android.os.Parcelable

/** The sale page's review summary: how many reviews and their average score. */
class SalePageReviewPreview(val count: Int = 0, val averageScore: Double = 0.0) : Parcelable {
    /**
     * createFromParcel must read in exactly this order: the int first, then the double.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(count)
        dest.writeDouble(averageScore)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SalePageReviewPreview> {
        override fun createFromParcel(source: Parcel) = SalePageReviewPreview(source.readInt(), source.readDouble())
        override fun newArray(size: Int) = arrayOfNulls<SalePageReviewPreview>(size)
    }
}
