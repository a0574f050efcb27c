package unnamed

import android.os.Build
import android.text.Html
import android.text.Spanned

/** Turns emoji markup (img tags) into text with the emoji images. */
object EmojiHelper {

    @JvmStatic
    fun fromHtml(html: String?, imageGetter: Html.ImageGetter?): Spanned =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(html.orEmpty(), Html.FROM_HTML_MODE_LEGACY, imageGetter, null)
            } else {
                @Suppress("DEPRECATION")
                Html.fromHtml(html.orEmpty(), imageGetter, null)
            }
}
