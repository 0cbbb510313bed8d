/*
 * Holds an optional type string for a link preview.
 */
package com.jalberix.chat.linkpreview

data class AdditionInfo(val type: String?)
