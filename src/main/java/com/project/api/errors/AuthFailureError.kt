/*
 * Error carrying a request id and a response text that defaults to "Authentication Failure".
 */
package com.project.api.errors

import com.base.api.errors.BaseError

data class AuthFailureError  constructor(
        val errorRequestId: String,
        val errorResponse: String = "Authentication Failure"): BaseError(errorRequestId, errorResponse)
