/*
 * Holds one API error: a numeric code and its reason text.
 */
package com.jalberix.wiatag.data.remote.wialonapi

data class Error(val code: Int = -1, val message: String = "")
