package com.jalberix.wiatag.presentation.screens.settings

import androidx.recyclerview.widget.RecyclerView

/** Told when the user grabs a row's drag handle. */
interface OnDragStartListener {
    fun onDragStarted(viewHolder: RecyclerView.ViewHolder?)
}
