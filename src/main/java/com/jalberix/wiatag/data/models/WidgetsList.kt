/*
 * Pairs a canManage flag, defaulting to true, with a default-filled Widgets container.
 */
package com.jalberix.wiatag.data.models

data class WidgetsList(var canManage: Boolean? = true, var widgets: Widgets? = Widgets())
