package com.torlanix.data.bffmodel.salepage

import android.os.Parcel
import android.os.Parcelable

/** A shop category related to the sale page, listed on the second screen. */
class RelatedCategory(val categoryId: Int = 0, val name: String = "") : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(categoryId)
        dest.writeString(name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<RelatedCategory> {
        override fun createFromParcel(source: Parcel) = RelatedCategory(source.readInt(), source.readString().orEmpty())
        override fun newArray(size: Int) = arrayOfNulls<RelatedCategory>(size)
    }
}
