package com.project.api.errors

import com.base.api.errors.BaseError

/**
 * Leaving out the response falls back to the fixed text "Server error".
 */
data class ServerError constructor(
        override val requestId: String,
        override val response: String = "Server error"): BaseError(requestId, response)
