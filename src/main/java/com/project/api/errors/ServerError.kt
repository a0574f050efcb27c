/*
 * Error for a request id whose response text defaults to "Server error".
 */
package com.project.api.errors

import com.base.api.errors.BaseError

data class ServerError constructor(
        val errorRequestId: String,
        val errorResponse: String = "Server error"): BaseError(errorRequestId, errorResponse)
