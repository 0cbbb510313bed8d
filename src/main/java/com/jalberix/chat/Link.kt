/*
 * Immutable value that pairs a text string with start and end positions.
 */
package com.jalberix.chat

data class Link(
        val start: Int,
        val end: Int,
        val text: String
)
