/*
 * This widget's flags for editing, enabling and showing, each true by default.
 */
package com.jalberix.wiatag.data.models

data class ActualDataWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true
)
