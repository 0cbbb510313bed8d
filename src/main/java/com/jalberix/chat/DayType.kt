/*
 * Four kinds of day that a date can be sorted into.
 */
package com.jalberix.chat

enum class DayType { TODAY, YESTERDAY, WEEK, OTHER }
