package i3

import androidx.lifecycle.MutableLiveData

/** An observable value under the shrunk name the product page uses (its loading state). */
typealias d_2<T> = MutableLiveData<T>
