/*
 * The two outcomes a parse can report.
 */
package com.jalberix.chat.linkpreview.transport

enum class ResultStatus { SUCCESS, FAIL }
