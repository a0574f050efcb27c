package unnamed

import com.project.services.model.ResponseBannerWord

/**
 * The banned-word lists, one per place where users write text, as the server sends them with
 * get_banned_word_v2 (DataFetcherService hands the response to update). Until a list arrives the
 * lists are empty and nothing is flagged.
 */
object BannedWords {
    /** The field names of the lists, as the server names them. */
    const val FIELD_CHAT = "chat"
    const val FIELD_PROFILE = "profile"
    const val FIELD_TIMELINE = "timeline"
    const val FIELD_APPEAL_COMMENT = "appeal_comment"

    @Volatile
    private var lists: Map<String, List<String>> = emptyMap()

    /** Words the server lets through outside review mode. */
    @Volatile
    private var uncheckedWords: Set<String> = emptySet()

    @Volatile
    @JvmStatic
    var version: Int = 0
        private set

    @JvmStatic
    fun update(response: ResponseBannerWord) {
        response.prepareData()
        lists = mapOf(
                FIELD_CHAT to response.listChatBanner.toList(),
                FIELD_PROFILE to response.listProfileBanner.toList(),
                FIELD_TIMELINE to response.listTimelineBanner.toList(),
                FIELD_APPEAL_COMMENT to response.listAppealCommentBanner.toList())
        uncheckedWords = response.listUncheckedWords.toSet()
        version = response.version
    }

    @JvmStatic
    fun wordsFor(field: String): MutableList<String> = lists[field].orEmpty().toMutableList()

    /** Timeline posts and comments. */
    @JvmStatic
    fun getWords(): MutableList<String> = wordsFor(FIELD_TIMELINE)

    @JvmStatic
    fun getBannedWords(): MutableList<String> = wordsFor(FIELD_TIMELINE)

    @JvmStatic
    fun chatWords(): MutableList<String> = wordsFor(FIELD_CHAT)

    @JvmStatic
    fun profileWords(): MutableList<String> = wordsFor(FIELD_PROFILE)

    @JvmStatic
    fun appealCommentWords(): MutableList<String> = wordsFor(FIELD_APPEAL_COMMENT)

    /**
     * The first word of [words] found in [text], ignoring case and full/half width; words of the
     * unchecked list count only in review mode.
     */
    @JvmStatic
    fun findIn(words: Collection<String>?, text: String?, reviewMode: Boolean?): String? {
        if (words == null || text.isNullOrEmpty()) return null
        val content = TextNormalizer.fold(text)
        val skipped = if (reviewMode == true) emptySet() else uncheckedWords
        return words.firstOrNull { word ->
            word.isNotBlank() && word !in skipped && content.contains(TextNormalizer.fold(word))
        }
    }
}
