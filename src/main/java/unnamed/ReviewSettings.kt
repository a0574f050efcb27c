package unnamed

/** The appeal comment of the call settings is checked against the appeal-comment list. */
object ReviewSettings {
    @JvmStatic
    fun reviewKey(): MutableList<String> = BannedWords.appealCommentWords()
}
