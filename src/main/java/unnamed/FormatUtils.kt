package unnamed

import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/** Builds texts with a tappable part. */
object FormatUtils {

    /** [text] as one tappable span that calls [onClick]. */
    fun makeClickableSpan(text: String, onClick: View.OnClickListener?): SpannableString {
        val span = SpannableString(text)
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                onClick?.onClick(widget)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /** Shows [format] with its first "%s" replaced by [span], spans kept. */
    fun setFormattedSpanText(textView: TextView, format: String, span: CharSequence) {
        val index = format.indexOf("%s")
        val builder = SpannableStringBuilder()
        if (index < 0) {
            builder.append(format).append(span)
        } else {
            builder.append(format, 0, index).append(span).append(format, index + 2, format.length)
        }
        textView.text = builder
    }

    /** Lets the spans of [textView] receive taps. */
    fun enableLinkClick(textView: TextView) {
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = android.graphics.Color.TRANSPARENT
    }
}
