package com.project.ui.emoticon.util

import android.text.TextUtils
import android.util.Patterns
import com.project.R

/**
 * Emoticons travel in messages as text codes such as "(smile)". On screen each code is an
 * `<img src="drawable name">` tag that Html.fromHtml turns into the drawable through an image
 * getter resolving drawable names (CustomEmoijStickerChatView.emoticonGetter, EmojiTextView).
 */
class EmoticonUtils {

    companion object {

        /**
         * Every emoticon as (code, drawable name, drawable id), in the order the panel shows them.
         */
        val emoticons: List<Triple<String, String, Int>> = listOf(
                Triple("(smile)", "emoticon_smile", R.drawable.emoticon_smile),
                Triple("(laugh)", "emoticon_laugh", R.drawable.emoticon_laugh),
                Triple("(wink)", "emoticon_wink", R.drawable.emoticon_wink),
                Triple("(love)", "emoticon_love", R.drawable.emoticon_love),
                Triple("(sad)", "emoticon_sad", R.drawable.emoticon_sad),
                Triple("(cry)", "emoticon_cry", R.drawable.emoticon_cry),
                Triple("(angry)", "emoticon_angry", R.drawable.emoticon_angry),
                Triple("(surprise)", "emoticon_surprise", R.drawable.emoticon_surprise),
                Triple("(sleep)", "emoticon_sleep", R.drawable.emoticon_sleep),
                Triple("(heart)", "emoticon_heart", R.drawable.emoticon_heart)
        )

        private val IMG_TAG = Regex("<img\\s+src=\"([^\"]*)\"\\s*/?>", RegexOption.IGNORE_CASE)

        private fun imgTag(name: String) = "<img src=\"$name\"/>"

        /**
         * Turns the emoticon images of an HTML text (as Html.toHtml writes an edited text) back
         * into their codes. Images that are not emoticons are left as they are.
         */
        fun convertEmojiToCode(html: String): String {
            return IMG_TAG.replace(html) { match ->
                val name = match.groupValues[1]
                emoticons.firstOrNull { it.second == name }?.first ?: match.value
            }
        }

        /**
         * Turns plain text with codes into HTML for Html.fromHtml: the text is escaped, line
         * breaks kept and every code becomes its image tag.
         */
        fun convertCodeToEmoticon(text: String): String {
            return replaceCodes(TextUtils.htmlEncode(text)).replace("\n", "<br/>")
        }

        fun hasEmojiCode(text: String): Boolean {
            return emoticons.any { text.contains(it.first) }
        }

        /**
         * The HTML a received or sent text message is rendered from (EmojiTextView.renderMessage):
         * the text escaped, codes as image tags and web addresses as links.
         */
        fun convertTag(message: String): String {
            val escaped = TextUtils.htmlEncode(message)
            val linked = StringBuilder()
            val matcher = Patterns.WEB_URL.matcher(escaped)
            var last = 0
            while (matcher.find()) {
                val url = matcher.group()
                linked.append(escaped, last, matcher.start())
                val href = if (url.contains("://")) url else "http://$url"
                linked.append("<a href=\"").append(href).append("\">").append(url).append("</a>")
                last = matcher.end()
            }
            linked.append(escaped.substring(last))
            return replaceCodes(linked.toString())
        }

        private fun replaceCodes(text: String): String {
            var result = text
            for ((code, name, _) in emoticons) {
                result = result.replace(TextUtils.htmlEncode(code), imgTag(name))
            }
            return result
        }
    }
}
