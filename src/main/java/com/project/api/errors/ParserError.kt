package com.project.api.errors

import com.base.api.errors.BaseError

/**
 * When no response is given, the default text "Parser error" is used.
 */
data class ParserError constructor(
    override val requestId: String,
    override val response: String = "Parser error"): BaseError(requestId, response)
