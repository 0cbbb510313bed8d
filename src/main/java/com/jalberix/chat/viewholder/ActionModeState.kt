package com.jalberix.chat.viewholder

/** Shared by the adapter and its message holders: whether clicks select messages. */
class ActionModeState(var isActionMode: Boolean = false)
