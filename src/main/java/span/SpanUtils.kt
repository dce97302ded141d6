package span

import android.text.SpannableStringBuilder
import android.text.Spanned

object SpanUtils {
    /** Appends text to the builder with span over just that text. */
    fun appendSpan(builder: SpannableStringBuilder, text: CharSequence, span: Any): SpannableStringBuilder {
        val start = builder.length
        builder.append(text)
        builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }
}
