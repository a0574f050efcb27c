package unnamed

/** Reports a failed request that the screen has nothing more to do about. */
object ErrorHandler {
    @JvmStatic
    fun handle(error: Any?) {
        AppLogger.error("request failed: $error")
    }
}
