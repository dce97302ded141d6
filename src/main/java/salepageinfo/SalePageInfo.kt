package salepageinfo

import android.os.Parcel
import android.os.Parcelable

/** The sale page's description (HTML), its specification and its content blocks. */
class SalePageAdditionalInfo(
    val description: Description = Description(),
    val specInfo: SpecInfo = SpecInfo(),
    val blocks: List<Block> = emptyList(),
) {
    class Description(val html: String? = null)
    class SpecInfo(val content: String? = null)
}

/** A content block of the second screen: a title and its text. */
class Block(val title: String = "", val text: String = "") : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(text)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<Block> {
        override fun createFromParcel(source: Parcel) = Block(source.readString().orEmpty(), source.readString().orEmpty())
        override fun newArray(size: Int) = arrayOfNulls<Block>(size)
    }
}

/** The shop's best sellers beside the sale page. */
class SalePageHotList(val salePageIds: List<Int> = emptyList())
