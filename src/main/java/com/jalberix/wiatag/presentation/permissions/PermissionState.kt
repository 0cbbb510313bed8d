package com.jalberix.wiatag.presentation.permissions

/** Where a runtime permission stands for this app. */
enum class PermissionState {
    PERMISSION_GRANTED,
    /** Not granted and never asked. */
    FIRST_TIME_PERMISSION,
    /** Not granted, asked before; the system will still show its dialog. */
    CAN_ASK_PERMISSION,
    /** Not granted and denied for good: only the app settings can grant it. */
    PERMISSION_DENIED
}
