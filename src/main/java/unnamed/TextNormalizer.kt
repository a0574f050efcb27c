package unnamed

import java.text.Normalizer
import java.util.Locale

/**
 * Cleans text typed into a chat box before it is sent, and folds text for word matching.
 */
object TextNormalizer {

    /**
     * Full-width spaces become ASCII spaces, line ends are unified and the ends are trimmed, so a
     * text of blanks comes out empty.
     */
    @JvmStatic
    fun normalize(text: String?): String =
            text.orEmpty().replace('\u3000', ' ').replace("\r\n", "\n").trim()

    /** NFKC (full/half width) and lower case, for comparing words. */
    @JvmStatic
    fun fold(text: String): String = Normalizer.normalize(text, Normalizer.Form.NFKC).lowercase(Locale.ROOT)
}
