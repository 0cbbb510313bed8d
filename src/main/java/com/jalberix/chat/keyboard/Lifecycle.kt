package com.jalberix.chat.keyboard

/** The screen's lifecycle and back presses, handed on by the screen that hosts the chat. */
interface Lifecycle {
    fun onCreate()
    fun onResume()
    fun onPause()
    fun onDestroy()
    /** True when the press was handled. */
    fun onBackPressed(): Boolean
}
