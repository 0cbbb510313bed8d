/*
 * Holds one custom tracking mode's timeouts, heartbeat, location source and filtration settings.
 * Equality compares these fields directly and compares the filtration fields one by one, and
 * hashCode combines the same top-level fields.
 */
package com.jalberix.wiatag.data.models

data class CustomMode(
    var dataCollectionTimeout: Long? = 0,
    var heartbeatEnable: Boolean = false,
    var heartbeatTimeout: Long = 3600,
    var dataSendingTimeout: Long? = 120,
    var locationSource: Int? = 2,
    var filtration: Filtration? = Filtration()
) {
    /**
     * Nullable settings read through these getters fall back to 0 and 120, the same values the
     * constructor uses as defaults.
     */
    val dataCollectionTimeoutValue get() = dataCollectionTimeout ?: 0L
    val dataSendingTimeoutValue get() = dataSendingTimeout ?: 120L

    override fun equals(other: Any?): Boolean {
        // other is expected to be a CustomMode or null. For null the result is false, because
        // heartbeatEnable can never equal null.
        val modeOther = other as CustomMode?
        return if (this.dataCollectionTimeout == modeOther?.dataCollectionTimeout &&
            this.dataSendingTimeout == modeOther?.dataSendingTimeout &&
            this.heartbeatEnable == modeOther?.heartbeatEnable &&
            this.heartbeatTimeout == modeOther?.heartbeatTimeout &&
            this.locationSource == modeOther?.locationSource &&
            this.filtration?.changeInCourseEnable == modeOther?.filtration?.changeInCourseEnable &&
            this.filtration?.changeInCourse == modeOther?.filtration?.changeInCourse &&
            this.filtration?.changeInSpeedEnable == modeOther?.filtration?.changeInSpeedEnable &&
            this.filtration?.changeInSpeed == modeOther?.filtration?.changeInSpeed &&
            this.filtration?.maxAccuracyEnable == modeOther?.filtration?.maxAccuracyEnable &&
            this.filtration?.maxAccuracy == modeOther?.filtration?.maxAccuracy &&
            this.filtration?.minDistanceEnable == modeOther?.filtration?.minDistanceEnable &&
            this.filtration?.minDistance == modeOther?.filtration?.minDistance &&
            this.filtration?.minTimeEnable == modeOther?.filtration?.minTimeEnable &&
            this.filtration?.minTime == modeOther?.filtration?.minTime) {
            true
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier combination; a null field contributes 0 at its step.
        var result = dataCollectionTimeout?.hashCode() ?: 0
        result = 31 * result + heartbeatEnable.hashCode()
        result = 31 * result + heartbeatTimeout.hashCode()
        result = 31 * result + (dataSendingTimeout?.hashCode() ?: 0)
        result = 31 * result + (locationSource?.hashCode() ?: 0)
        result = 31 * result + (filtration?.hashCode() ?: 0)
        return result
    }
}
