package com.jalberix.wiatag.presentation

/** A screen that handles Back itself; true means it did, and the activity does nothing more. */
interface IOnBackPressed {
    fun onBackPressed(): Boolean
}
