/*
 * Adds the update_telop JSON flag to ApiResponse and passes the code and data to the base
 * constructor.
 */
package com.project.ui.screens.telop.response

import com.google.gson.annotations.SerializedName

import unnamed.ApiResponse

data class ApiTeLopResponse<T>(
    private var apiCode: Int = 0,
    private var apiData: T? = null,
    @SerializedName("update_telop")
    var updateTelop: Boolean = false
) : ApiResponse<T>(apiCode, apiData)
