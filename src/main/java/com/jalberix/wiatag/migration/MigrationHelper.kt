/*
 * Carries settings from an old JSON config, and from old schedule and status entities, over into
 * the new Config model. convertOldConfig reads known keys from the old JsonObject through the
 * checkBoolean, checkInt, checkLong and checkString helpers and changes the given currentConfig in
 * place. It returns that config only when at least one value was taken over, and null otherwise.
 * Schedules go through convertSchedules, which turns "HH:MM-HH:MM" strings and weekday bitmasks
 * into per-day second intervals that unionCrossedScheduleIntervals then merges. The widget
 * builders clamp image quality to 0..1, and the class holds no state, so its methods can be called
 * in any order.
 */
package com.jalberix.wiatag.migration

import com.google.gson.JsonObject
import com.jalberix.wiatag.data.migration.Utils as OldUtils
import com.jalberix.wiatag.data.models.BeaconWidget
import com.jalberix.wiatag.data.models.ChatWidget
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.CustomMode
import com.jalberix.wiatag.data.models.DaysOfWeek
import com.jalberix.wiatag.data.models.Filtration
import com.jalberix.wiatag.data.models.Interval
import com.jalberix.wiatag.data.models.OperationMode
import com.jalberix.wiatag.data.models.Schedule
import com.jalberix.wiatag.data.models.SendImageWidget
import com.jalberix.wiatag.data.models.SendLocationWidget
import com.jalberix.wiatag.data.models.SendPhotoWidget
import com.jalberix.wiatag.data.models.SendQrWidget
import com.jalberix.wiatag.data.models.SosWidget
import com.jalberix.wiatag.data.models.Status
import com.jalberix.wiatag.data.models.StatusesWidget
import com.jalberix.wiatag.data.models.WidgetsList
import com.jalberix.wiatag.utils.checkBoolean
import com.jalberix.wiatag.utils.checkInt
import com.jalberix.wiatag.utils.checkLong
import com.jalberix.wiatag.utils.checkString
import com.jalberix.wiatag.utils.unionCrossedScheduleIntervals

class MigrationHelper {
    /**
     * Collects every entity's interval under each day whose bit is set, then merges overlaps per
     * day. The LinkedHashMap keeps days in the order they are first seen. For example,
     * "08:00-12:00" with bits 0 and 1 gives MONDAY and TUESDAY each Interval(28800, 43200).
     */
    fun convertSchedules(scheduleEntities: List<ScheduleEntity>): Map<DaysOfWeek, List<Interval>> {
        val intervals: MutableMap<DaysOfWeek, MutableList<Interval>> = LinkedHashMap()

        for (scheduleEntity in scheduleEntities) {
            val timeString = scheduleEntity.getTime()
            val interval = convertTimeStringToInterval(timeString)

            val weekDays = convertWeekDaysBitsToDayList(scheduleEntity.getWeekDays())
            for (weekDay in weekDays) {
                if (intervals[weekDay].isNullOrEmpty()) {
                    intervals[weekDay] = mutableListOf(interval)
                } else {
                    intervals[weekDay]?.add(interval)
                }
            }
        }

        return unionCrossedScheduleIntervals(intervals)
    }

    /**
     * Expects "from-to". For example, "08:30-17:00" becomes Interval(30600, 61200). A string
     * without "-" has no second part, so intervals[1] throws IndexOutOfBoundsException.
     */
    fun convertTimeStringToInterval(timeString: String): Interval {
        val intervals = splitScheduleTimeString(timeString)
        return Interval(
            from = convertTimeStringToSec(intervals[0]),
            to = convertTimeStringToSec(intervals[1])
        )
    }

    fun splitScheduleTimeString(timeString: String): List<String> {
        return timeString.split("-")
    }

    /**
     * Destructuring takes only the first two parts: "08:30" gives 8*3600 + 30*60 = 30600, and a
     * third part such as seconds is ignored. Fewer than two parts throws
     * IndexOutOfBoundsException, and non-digits throw NumberFormatException.
     */
    fun convertTimeStringToSec(timeString: String): Int {
        val (hours, min) = timeString.split(":".toRegex())
        return hours.toInt() * 3600 + min.toInt() * 60
    }

    /**
     * Only bit positions 0 to 6 are checked, so higher bits are ignored. The result follows bit
     * order, from bit 0 (Monday) to bit 6 (Sunday).
     */
    fun convertWeekDaysBitsToDayList(weekDays: Int): List<DaysOfWeek> {
        val list = mutableListOf<DaysOfWeek>()
        val bits = (0..6)
            .filter { OldUtils.isBitSet(weekDays, it) }
            .toMutableList()
        bits
            .map { getCorrectDay(it) }
            .forEach { list.add(it) }
        return list
    }

    /**
     * Callers in this class pass only 0..6, so the else branch is not reached from
     * convertWeekDaysBitsToDayList.
     */
    private fun getCorrectDay(it: Int) = when (it) {
        0 -> DaysOfWeek.MONDAY    //Monday
        1 -> DaysOfWeek.TUESDAY    //Tuesday
        2 -> DaysOfWeek.WEDNESDAY    //Wednesday
        3 -> DaysOfWeek.THURSDAY    //Thursday
        4 -> DaysOfWeek.FRIDAY    //Friday
        5 -> DaysOfWeek.SATURDAY    //Saturday
        6 -> DaysOfWeek.SUNDAY    //Sunday
        else -> DaysOfWeek.MONDAY
    }

    /**
     * currentStatus -1 means no chosen status set: withLocation is false, activeStatusName is
     * null, and the "available" set is taken from index 0. currentStatusValue -1 also leaves
     * activeStatusName null. convertOldConfig calls this with (list, 0, -1), which gives location
     * on, no active name and the first set. An index outside the list throws, and the cast throws
     * if the chosen value is not a String.
     */
    fun getStatusWidget(
        statusList: List<StatusEntity>,
        currentStatus: Int,
        currentStatusValue: Int
    ): StatusesWidget {
        if (statusList.isEmpty()) {
            return StatusesWidget(isEnabled = true, withLocation = false)
        }
        val widget = StatusesWidget(
            isEnabled = true,
            withLocation = currentStatus != -1,
            activeStatusName = when {
                currentStatusValue == -1 || currentStatus == -1 -> null
                else -> statusList[currentStatus].values[currentStatusValue] as String
            },
            statusSets = mapOf(
                "available" to Status(
                    type = statusList[if (currentStatus == -1) 0 else currentStatus].nameParameter,
                    values = statusList[if (currentStatus == -1) 0 else currentStatus].values
                )
            )
        )
        return widget
    }

    /**
     * A null or blank phone becomes an empty string; any other value is kept unchanged.
     */
    fun getSosWidget(visible: Boolean, phone: String?) = SosWidget(
        isEnabled = visible,
        emergencyNumber = phone.let {
            if (it.isNullOrBlank()) ""
            else it
        }
    )

    fun getSendPhotoWidget(isVisible: Boolean, quality: Int) =
        SendPhotoWidget(
            isEnabled = isVisible,
            photoQuality = mapImageQuality(quality)
        )
    fun getSendLocationWidget(visible: Boolean) =
        SendLocationWidget(isEnabled = visible)
    fun getSendQRWidget(visible: Boolean, autosend: Boolean) =
        SendQrWidget(isEnabled = visible, autosend = autosend)
    fun getChatWidget(visible: Boolean, imagesQuality: Int) =
        ChatWidget(
            isEnabled = visible,
            outgoingImagesQuality = mapImageQuality(imagesQuality)
        )
    fun getSendImageWidget(isVisible: Boolean, quality: Int) =
        SendImageWidget(
            isEnabled = isVisible,
            imageQuality = mapImageQuality(quality)
        )
    fun getBleWidget(isVisible: Boolean, bleId: String?) =
        BeaconWidget(
            isEnabled = isVisible,
            bleid = bleId
        )

    /**
     * Maps into 0..1: -5 and -1 give 0, 0 stays 0, 1 stays 1, and 3 gives 1.
     */
    private fun mapImageQuality(quality: Int): Int {
        return when {
            quality <= -1 -> 0
            quality > 1 -> 1
            else -> quality
        }
    }

    /**
     * Every value is written straight into currentConfig, so the caller's object changes even when
     * null is returned. logMsg receives only the messages of exceptions raised while parsing
     * schedules or statuses.
     */
    fun convertOldConfig(
        oldConfigJo: JsonObject,
        currentConfig: Config,
        logMsg: (String) -> Unit = {},
    ): Config? {
        // needSave is set whenever a recognised key yields a value. canTurnOffService becomes
        // false only when use_admin_password is true and can_turn_off_service is false; in every
        // other case where use_admin_password is present, it becomes true.
        var needSave = false
        (oldConfigJo.checkBoolean("use_admin_password"))?.let { useAdminPassword ->
            currentConfig.canTurnOffService =
                if (useAdminPassword) oldConfigJo.checkBoolean("can_turn_off_service") ?: true
                else true
            needSave = true
        }
        (oldConfigJo?.checkBoolean("send_data_in_roaming"))?.let {
            currentConfig.sendDataInRoaming = it
            needSave = true
        }
        val dcMode = oldConfigJo?.checkInt("data_collection_mode")
        val dcTimeout= oldConfigJo?.checkInt("data_collection_timeout")
        // A missing mode gives null, which leaves the collection timeout untouched. Mode 1
        // multiplies the old timeout by 60 (10 becomes 600) and falls back to 5 when no timeout is
        // present; any other mode gives 5.
        val packagesCollectionInterval = when (dcMode) {
            null -> null
            1 -> dcTimeout?.let { it * 60 } ?: 5
            else -> 5
        }
        val smMode = oldConfigJo?.checkInt("data_sending_mode")
        val smTimeout= oldConfigJo?.checkInt("data_sending_timeout")
        // Uses the same rule as the collection interval, driven by the sending mode and sending
        // timeout keys.
        val packagesSendInterval = when (smMode) {
            null -> null
            1 -> smTimeout?.let { it * 60 } ?: 5
            else -> 5
        }
        val dcSource = oldConfigJo?.checkInt("location_source")
        // Old source 2 maps to the new source 1, any other value to 2
        val collectLocationSource = when (dcSource) {
            null -> null
            2 -> 1
            else -> 2
        }
        val filtrationModeEnabled =
            oldConfigJo?.checkBoolean("enable_filtration")
        // When any of these four keys is present, the operation mode is forced to 2 and a
        // CustomMode is created if needed. Only the values that are present overwrite fields; the
        // others keep what the config already had.
        if (packagesCollectionInterval != null || packagesSendInterval != null || collectLocationSource != null || filtrationModeEnabled != null) {
            if (currentConfig.operationMode == null) {
                currentConfig.operationMode = OperationMode(2, null, null)
            } else {
                currentConfig.operationMode!!.mode = 2
            }
            val operationMode = currentConfig.operationMode!!
            if (operationMode.custom == null)
                operationMode.custom = CustomMode()
            packagesCollectionInterval?.let {
                operationMode.custom!!.dataCollectionTimeout = it.toLong()
            }
            packagesSendInterval?.let {
                operationMode.custom!!.dataSendingTimeout = it.toLong()
            }
            collectLocationSource?.let {
                operationMode.custom!!.locationSource = it
            }
            // Filtration is touched only when enable_filtration is true. A false value leaves any
            // existing filtration settings as they are. Each of the five threshold keys that is
            // present sets its value and turns on its matching Enable flag; absent keys leave the
            // previous values.
            filtrationModeEnabled?.let { fME ->
                if (fME) {
                    if (operationMode.custom?.filtration == null) {
                        operationMode.custom?.filtration = Filtration()
                    }
                    operationMode.custom?.filtration?.let {
                    }
                    val maxAccuracy = oldConfigJo.checkLong("filtration_max_accuracy")
                    if (maxAccuracy != null) {
                        operationMode.custom?.filtration!!.apply {
                            maxAccuracyEnable = true
                            this.maxAccuracy = maxAccuracy
                        }
                    }
                    val minDistance = oldConfigJo.checkLong("filtration_min_distance")
                    if (minDistance != null) {
                        operationMode.custom?.filtration!!.apply {
                            minDistanceEnable = true
                            this.minDistance = minDistance
                        }
                    }
                    val changeInSpeed = oldConfigJo.checkLong("filtration_change_in_speed")
                    if (changeInSpeed != null) {
                        operationMode.custom?.filtration!!.apply {
                            changeInSpeedEnable = true
                            this.changeInSpeed = changeInSpeed
                        }
                    }
                    val changeInCourse = oldConfigJo.checkLong("filtration_change_in_course")
                    if (changeInCourse != null) {
                        operationMode.custom?.filtration!!.apply {
                            changeInCourseEnable = true
                            this.changeInCourse = changeInCourse
                        }
                    }
                    val minTime = oldConfigJo.checkLong("filtration_min_time")
                    if (minTime != null) {
                        operationMode.custom?.filtration!!.apply {
                            minTimeEnable = true
                            this.minTime = minTime
                        }
                    }
                }
            }
            needSave = true
        }
        oldConfigJo?.let {
            // The schedules array is handed to OldPreferences.readSchedules as JSON text. Any
            // exception in this block, including a value that is not an array, is logged through
            // logMsg when it has a message, and needSave is not set by the block. work_by_schedule
            // is read only after the schedules parse.
            if (it.has("schedules")) {
                if (!it.get("schedules").isJsonNull) {
                    try {
                        val schedules = OldPreferences.readSchedules(it.get("schedules").asJsonArray.toString())
                        if (currentConfig.schedule == null) {
                            currentConfig.schedule = Schedule()
                        }
                        currentConfig.schedule!!.schedules = convertSchedules(schedules)
                        it.checkBoolean("work_by_schedule")?.let { scheduleIsOn ->
                            currentConfig.schedule!!.scheduleIsOn = scheduleIsOn
                        }
                        needSave = true
                    } catch (e: Exception) {
                        e.message?.let(logMsg)
                    }
                }
            }
            // A WidgetsList is created before the widget keys are read so the following `!!`
            // accesses have an object. This step alone does not set needSave.
            if (currentConfig.widgetsList == null) {
                currentConfig.widgetsList = WidgetsList()
            }
            if (it.has("statuses")) {
                if (!it.get("statuses").isJsonNull) {
                    try {
                        val statusList = OldPreferences.readStatuses(it.get("statuses").asJsonArray.toString())
                        // An empty status list changes nothing. Otherwise the statuses widget is
                        // rebuilt from the first status set, with location on and no active name.
                        if (statusList.isNotEmpty()) {
                            currentConfig.widgetsList!!.widgets!!.statuses =
                                getStatusWidget(statusList, 0, -1)
                            needSave = true
                        }
                    } catch (e: Exception) {
                        e.message?.let(logMsg)
                    }
                }
            }
            (it.checkBoolean("enable_action_send_sos"))?.let { sos ->
                currentConfig.widgetsList!!.widgets!!.sos!!.isEnabled = sos
                (it.checkString("key_action_send_sos_phone"))?.let {
                    // The number is overwritten only when the phone key is present, so enabling
                    // SOS without it keeps the previous number.
                    currentConfig.widgetsList!!.widgets!!.sos!!.emergencyNumber = it
                }
                needSave = true
            }
            (it.checkBoolean("enable_action_send_photo"))?.let { sendPhoto ->
                currentConfig.widgetsList!!.widgets!!.sendPhoto!!.isEnabled = sendPhoto
                (it.checkInt("photo_quality"))?.let {
                    // photo_quality is copied as stored, without mapImageQuality, so values
                    // outside 0..1 pass through unchanged.
                    currentConfig.widgetsList!!.widgets!!.sendPhoto!!.photoQuality = it
                }
                needSave = true
            }
            (it.checkBoolean("enable_action_send_photo"))?.let { sendPhotoImage ->
                currentConfig.widgetsList!!.widgets!!.sendImage!!.isEnabled = sendPhotoImage
                (it.checkInt("photo_quality"))?.let {
                    // The same enable_action_send_photo and photo_quality keys drive both the
                    // send-photo and the send-image widgets.
                    currentConfig.widgetsList!!.widgets!!.sendImage!!.imageQuality = it
                }
                needSave = true
            }
            (it.checkBoolean("enable_action_send_position"))?.let { sendLocation ->
                currentConfig.widgetsList!!.widgets!!.sendLocation!!.isEnabled = sendLocation
                needSave = true
            }
            (it.checkBoolean("enable_action_send_qr"))?.let { sendQR ->
                currentConfig.widgetsList!!.widgets!!.sendQR!!.isEnabled = sendQR
                (it.checkBoolean("disable_send_qr_confirm"))?.let {
                    // autosend takes the value of disable_send_qr_confirm, so true means QR codes
                    // are sent without a confirmation step.
                    currentConfig.widgetsList!!.widgets!!.sendQR!!.autosend = it
                }
                needSave = true
            }
            (it.checkBoolean("KEY_CHAT_IS_ENABLED"))?.let { chat ->
                currentConfig.widgetsList!!.widgets!!.chat!!.isEnabled = chat
                (it.checkInt("photo_quality"))?.let {
                    // Outgoing chat image quality also comes from photo_quality, unmapped, and
                    // only when the chat key is present.
                    currentConfig.widgetsList!!.widgets!!.chat!!.outgoingImagesQuality = it
                }
                needSave = true
            }
        }
        // null means that nothing was taken over from the old config
        return if (needSave) currentConfig
        else null
    }
}
