package com.project.api.errors

import com.base.api.errors.BaseError

/**
 * Callers that pass only a request id get this default response text.
 */
data class AuthFailureError  constructor(
        override val requestId: String,
        override val response: String = "Authentication Failure"): BaseError(requestId, response)
