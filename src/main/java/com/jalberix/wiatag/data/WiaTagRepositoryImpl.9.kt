package com.jalberix.wiatag.data

import android.content.Context
import com.google.gson.Gson
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.utils.WiaTagLogger

/**
 * Repository backed by Preferences; the context is used only when saving the config.
 */
class WiaTagRepositoryImpl(
    private val wiaTagLogger: WiaTagLogger,
    private val preferences: Preferences,
    private val context: Context
) : WiaTagRepository {

    override suspend fun getCurrentStatus(): Result<String> {
        // Falls back to an empty string when no status config is stored.
        return Result.success(preferences.statusToSendConfig?.first ?: "")
    }

    override suspend fun setStatus(status: String, statusId: Int): Result<Any> {
        preferences.setStatusToSendConfig(status, statusId)
        return Result.success(Unit)
    }

    override suspend fun setCurrentMapLayer(layer: Int): Result<Any> {
        preferences.currentMapLayer = layer
        return Result.success(Unit)
    }

    override suspend fun getCurrentMapLayer(): Result<Int> {
        return Result.success(preferences.currentMapLayer)
    }

    /**
     * Always stores the new widget list, then copies only each widget's config fields into the
     * stored config. Returns true even when nothing in the config changed.
     */
    override suspend fun setWidgets(widgets: List<WidgetModel>): Result<Boolean> {
        // Read before preferences.widgets is written, so the comparisons below run against the
        // config as it was before this call.
        val oldConfig = preferences.getConfig()

        // Stores type, visibility, position and extended state only. Per-type settings such as
        // quality or emergency number go into the config below.
        preferences.widgets = widgets.map {
            com.jalberix.wiatag.data.models.WidgetModel(
                it.widgetType.type,
                it.isVisible,
                it.position,
                it.isExtended
            )
        }

        // Per-widget settings are checked field by field. A field is written and the change flag
        // set only when it differs, so resubmitting the same list neither saves nor sends.
        val offlineWidgets = oldConfig.widgetsList?.widgets
        var configChanged = false
        // Widgets of types not matched below don't touch the config. If a type appears twice, the
        // later entry's values are the ones left in place.
        widgets.forEach {
            if (it.widgetType.type == com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.SEND_SOS.type) {
                if (offlineWidgets?.sos?.isVisible != it.isVisible) {
                    offlineWidgets?.sos?.isVisible = it.isVisible
                    configChanged = true
                }
                if (offlineWidgets?.sos?.emergencyNumber != it.emergencyNumber) {
                    offlineWidgets?.sos?.emergencyNumber = it.emergencyNumber
                    configChanged = true
                }
            } else if (it.widgetType.type == com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.SEND_QR.type) {
                if (offlineWidgets?.sendQR?.autosend != it.autoSendQr) {
                    offlineWidgets?.sendQR?.autosend = it.autoSendQr
                    configChanged = true
                }
                if (offlineWidgets?.sendQR?.isVisible != it.isVisible) {
                    offlineWidgets?.sendQR?.isVisible = it.isVisible
                    configChanged = true
                }
            } else if (it.widgetType.type == com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.SEND_POSITION.type) {
                if (offlineWidgets?.sendLocation?.isVisible != it.isVisible) {
                    offlineWidgets?.sendLocation?.isVisible = it.isVisible
                    configChanged = true
                }
            } else if (it.widgetType.type == com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.BEACON.type) {
                if (offlineWidgets?.ble?.isVisible != it.isVisible) {
                    offlineWidgets?.ble?.isVisible = it.isVisible
                    configChanged = true
                }
                if (offlineWidgets?.ble?.bleid != it.bleid) {
                    offlineWidgets?.ble?.bleid = it.bleid
                    configChanged = true
                }
            } else if (it.widgetType.type == com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.STATUS.type) {
                if (offlineWidgets?.statuses?.isVisible != it.isVisible) {
                    offlineWidgets?.statuses?.isVisible = it.isVisible
                    configChanged = true
                }
                // Uses equals, so status sets with the same content are not a change.
                if (offlineWidgets?.statuses?.statusSets != it.statusSets) {
                    offlineWidgets?.statuses?.statusSets = it.statusSets
                    configChanged = true
                }
                if (offlineWidgets?.statuses?.activeStatusName != it.activeStatusName) {
                    offlineWidgets?.statuses?.activeStatusName = it.activeStatusName
                    configChanged = true
                }
                if (offlineWidgets?.statuses?.statusTriggerOnce != it.statusTriggerOnce) {
                    offlineWidgets?.statuses?.statusTriggerOnce = it.statusTriggerOnce
                    // Only a change to true clears the pending status to send. A value that was
                    // already true leaves it alone.
                    if (it.statusTriggerOnce == true) {
                        // Status name and id are stored together, so both are reset at once.
                        preferences.setStatusToSendConfig("", -1)
                    }
                    configChanged = true
                }
            } else if (it.widgetType.type == com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.CHAT.type) {
                if (offlineWidgets?.chat?.isVisible != it.isVisible) {
                    offlineWidgets?.chat?.isVisible = it.isVisible
                    configChanged = true
                }
                if (offlineWidgets?.chat?.outgoingImagesQuality != it.outgoingImagesQuality) {
                    offlineWidgets?.chat?.outgoingImagesQuality = it.outgoingImagesQuality
                    configChanged = true
                }
            } else if (it.widgetType.type == com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.SEND_IMAGE.type) {
                if (offlineWidgets?.sendImage?.isVisible != it.isVisible) {
                    offlineWidgets?.sendImage?.isVisible = it.isVisible
                    configChanged = true
                }
                if (offlineWidgets?.sendImage?.imageQuality != it.imageQuality) {
                    offlineWidgets?.sendImage?.imageQuality = it.imageQuality
                    configChanged = true
                }
            } else if (it.widgetType.type == com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.SEND_PHOTO.type) {
                if (offlineWidgets?.sendPhoto?.isVisible != it.isVisible) {
                    offlineWidgets?.sendPhoto?.isVisible = it.isVisible
                    configChanged = true
                }
                if (offlineWidgets?.sendPhoto?.photoQuality != it.photoQuality) {
                    offlineWidgets?.sendPhoto?.photoQuality = it.photoQuality
                    configChanged = true
                }
            } else if (it.widgetType.type == com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType.NFC.type) {
                if (offlineWidgets?.nfc?.isVisible != it.isVisible) {
                    offlineWidgets?.nfc?.isVisible = it.isVisible
                    configChanged = true
                }
            }
        }
        // The config is saved before sendConfig() is called, and sending happens only after a real
        // difference was found.
        if (configChanged) {
            oldConfig.widgetsList!!.widgets = offlineWidgets
            wiaTagLogger.log("saving config after widgets change")
            preferences.setConfig(context, oldConfig)
            // Logs the whole saved config serialized to JSON with Gson.
            wiaTagLogger.log("config saved = ${Gson().toJson(oldConfig)}")
            wiaTagLogger.log("sending config after widgets change")
            sendConfig()
        }
        return Result.success(true)
    }

    companion object
}
