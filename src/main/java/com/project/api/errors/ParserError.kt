/*
 * Error pairing a request id with a response text, by default "Parser error".
 */
package com.project.api.errors

import com.base.api.errors.BaseError

data class ParserError constructor(
    val errorRequestId: String,
    val errorResponse: String = "Parser error"): BaseError(errorRequestId, errorResponse)
