/*
 * Pairs a parameter name with its value, both of which can be reassigned.
 */
package com.project.ui.models

data class Parameter(var param: String, var value: String)
