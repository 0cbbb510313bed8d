/*
 * Runs the app-wide setup once Hilt has filled the injected fields. It keeps process-wide state
 * that the companion's instance exposes: a count of started activities for isAppInForeground, a
 * bounded set of handled command ids, and one BLE scan with its main-thread timeout loop.
 * restartBle and stopBle work as a pair: restartBle stops any earlier scan first, and stopBle
 * cancels every callback pending on the handler. The heartbeat and alarm methods pass their calls
 * on to AlarmsHelper; stopLiteMode also stops LiteModeService.
 */
package com.jalberix.wiatag

import android.app.Activity
import android.app.Application
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.PacketListener
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.receivers.AlarmsHelper
import com.jalberix.wiatag.receivers.BatteryLevelReceiver
import com.jalberix.wiatag.receivers.NetworkChangeReceiver
import com.jalberix.wiatag.services.LiteModeService
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.services.SendBleService
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.isServiceRunning
import com.jalberix.wiatagkit.MessageManager
import dagger.hilt.android.HiltAndroidApp
import java.nio.ByteBuffer
import java.util.UUID
import javax.inject.Inject

/**
 * The application: at start it migrates the previous version's data, connects the tracking
 * client with the saved unit and registers the handler of the server's commands. It also keeps
 * the alarms and the beacon (BLE) presence scan that the services and screens switch.
 */
@HiltAndroidApp
class MainApplication : Hilt_MainApplication() {

    @Inject lateinit var wiaTagLogger: WiaTagLogger
    @Inject lateinit var wiaTagRepository: WiaTagRepository
    @Inject lateinit var alarmsHelper: AlarmsHelper
    @Inject lateinit var eventObservable: EventObservable
    @Inject lateinit var analytics: Analytics
    @Inject lateinit var scheduleManager: ScheduleManager
    @Inject lateinit var preferences: Preferences
    @Inject lateinit var notificationHelper: NotificationsHelper

    /**
     * Goes up on each activity start and down on each stop, so a value above zero means some
     * activity is started; isAppInForeground reads it.
     */
    private var startedActivities = 0
    /**
     * Main-thread handler that runs the beacon-lost check loop posted by restartBle.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Keeps insertion order, so the first element is the oldest id and is the one dropped once the
     * set passes 100.
     */
    private val handledCommandIds = LinkedHashSet<String>()
    /**
     * The running scan's callback, or null when no scan runs; stopScan needs this same object to
     * stop it.
     */
    private var bleScan: ScanCallback? = null
    /**
     * Wall-clock time of the last matching advertisement; while it is 0 the first check, a minute
     * after the start, reports unseen.
     */
    private var beaconSeenAt = 0L

    override fun onCreate() {
        FirebaseApp.initializeApp(this)
        // super.onCreate runs the Hilt injection, so every @Inject field is set from here on.
        super.onCreate()
        // Both companion references are set only after injection, so code that reaches the app
        // through them sees its injected members.
        instance = this
        mainApplication = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) { startedActivities++ }
            override fun onActivityStopped(activity: Activity) { startedActivities-- }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        wiaTagRepository.migrateIfNeeded()
        // With no saved credentials the client is not connected here, but the listener and the
        // resolver below are still registered.
        preferences.credentials?.let {
            MessageManager.initWithHost(this, it.host, it.port, it.uid, it.pass)
        }
        MessageManager.registerMessageListener(
            PacketListener(this, wiaTagLogger, eventObservable, alarmsHelper, preferences, notificationHelper)
        )
        // A command can come both as a push and over the TCP connection; its id is handled once.
        MessageManager.registerDuplicateResolver { id ->
            synchronized(handledCommandIds) {
                // add returns false for an id already in the set, so seen is true: id "a" gives
                // false the first time and true the second.
                val seen = !handledCommandIds.add(id)
                // Keeps at most 100 ids: adding the 101st drops the oldest, so an id older than
                // the last 100 would count as new again.
                if (handledCommandIds.size > 100) handledCommandIds.remove(handledCommandIds.first())
                seen
            }
        }
        scheduleManager.setScheduleAlarms()
        registerReceiver(NetworkChangeReceiver(), IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        registerReceiver(BatteryLevelReceiver(), IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }

    fun setDozeAndCheckerAlarms() = alarmsHelper.setAlarms()

    fun cancelAlarms() = alarmsHelper.cancelAlarms()

    /**
     * Sets the first heartbeat alarm and its checker together; cancelHeartBeatMode cancels the
     * same pair.
     */
    fun startHeartBeatMode() {
        alarmsHelper.setHeartBeatAlarmFirstTime()
        alarmsHelper.setHeartBeatCheckerAlarm()
    }

    fun cancelHeartBeatMode() {
        alarmsHelper.cancelHeartBeatAlarm()
        alarmsHelper.cancelHeartBeatCheckerAlarm()
    }

    fun stopLiteMode() {
        alarmsHelper.cancelLiteModeAlarm()
        stopService(Intent(this, LiteModeService::class.java))
    }

    /** Scans while the beacon widget is shown and on, with a beacon id set. */
    fun bleRestartIfNeed() {
        // A missing widgets list or beacon widget counts as shown and on, because null is not
        // equal to false.
        val ble = preferences.config.widgetsList?.widgets?.ble
        if (ble?.isVisible != false && ble?.isEnabled != false) restartBle()
    }

    /** The tracking service keeps the scan running while it runs. */
    fun bleStopIfNeed() {
        if (!isServiceRunning(this, LocationTrackingService::class.java)) stopBle()
    }

    /**
     * Looks for the beacon whose UUID is bleId, kept as the beacon id: the proximity UUID of an
     * iBeacon advertisement or a service UUID. Named, it counts as unseen (0) until seen (1);
     * unseen for a minute, 0 again. Each change from one to the other is sent.
     */
    fun restartBle(bleId: String = preferences.bleUUID) {
        // Stopping first keeps one scan and one check loop at a time; otherwise an earlier
        // callback would go on scanning with nothing left to stop it.
        stopBle()
        // The id is saved even when it is not a valid UUID, so a later call with no argument reads
        // the same id and again does not scan.
        preferences.setBleUUID(bleId)
        val uuid = runCatching { UUID.fromString(bleId) }.getOrNull() ?: return
        // Sets the status to unseen (0) only when none is stored, so an earlier state survives a
        // restart.
        if (preferences.bleStatusToSend == null) preferences.setBleStatusToSend(0)
        // When isBluetoothGranted is false, or there is no adapter or LE scanner, the method
        // returns after saving the id, with no scan and no check loop.
        if (!isBluetoothGranted(this)) return
        val scanner = (getSystemService(BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.bluetoothLeScanner ?: return
        val callback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                if (isBeacon(result, uuid)) {
                    // The time is taken before the state change, so the next check measures from
                    // this sighting.
                    beaconSeenAt = System.currentTimeMillis()
                    setBeaconState(1)
                }
            }
        }
        bleScan = callback
        // With no filters every advertisement is reported, and isBeacon does the matching.
        scanner.startScan(null, ScanSettings.Builder().build(), callback)
        handler.postDelayed(object : Runnable {
            override fun run() {
                // The first check runs a minute after the start and then every 30 s. For a beacon
                // seen at the start, the check at 60 s is not over the limit, and the one at 90 s
                // is over it, so it reports 0.
                if (System.currentTimeMillis() - beaconSeenAt > BEACON_LOST_MS) setBeaconState(0)
                // The runnable posts itself again, so the loop only ends when stopBle calls
                // removeCallbacksAndMessages.
                handler.postDelayed(this, BEACON_LOST_MS / 2)
            }
        }, BEACON_LOST_MS)
    }

    fun stopBle() {
        // Cancels the check loop even when no scan is running.
        handler.removeCallbacksAndMessages(null)
        val callback = bleScan ?: return
        // Cleared before the stop call, so a second stopBle returns early.
        bleScan = null
        if (isBluetoothGranted(this)) {
            (getSystemService(BLUETOOTH_SERVICE) as? BluetoothManager)?.adapter?.bluetoothLeScanner?.stopScan(callback)
        }
    }

    private fun isBeacon(result: ScanResult, uuid: UUID): Boolean {
        // An advertisement without a scan record never matches.
        val record = result.scanRecord ?: return false
        val data = record.getManufacturerSpecificData(APPLE_COMPANY_ID)
        // Needs the two prefix bytes 0x02 and 0x15 followed by the 16-byte proximity UUID; 18 is
        // the shortest array that holds both.
        if (data != null && data.size >= 18 && data[0].toInt() == 0x02 && data[1].toInt() == 0x15) {
            // Reads big-endian, ByteBuffer's default, as the most and then the least significant
            // 64 bits, which is the order UUID's constructor takes.
            val buffer = ByteBuffer.wrap(data, 2, 16)
            if (UUID(buffer.long, buffer.long) == uuid) return true
        }
        // Otherwise any advertised service UUID may match; a record with no service UUIDs gives
        // false.
        return record.serviceUuids?.any { it.uuid == uuid } == true
    }

    private fun setBeaconState(state: Int) {
        // Repeated sightings or checks with the same state neither write nor send; only a change
        // goes out through SendBleService.
        if (preferences.bleStatusToSend == state) return
        preferences.setBleStatusToSend(state)
        SendBleService.sendBeaconState(this)
    }

    companion object {
        private const val APPLE_COMPANY_ID = 0x004C
        /**
         * One minute without a sighting counts as lost; checks run every half of that.
         */
        private const val BEACON_LOST_MS = 60_000L

        /**
         * Both names point to the same object, set in onCreate; reading either one before then
         * throws.
         */
        lateinit var instance: MainApplication
        lateinit var mainApplication: MainApplication

        /**
         * Throws if called before onCreate has set instance.
         */
        fun isAppInForeground() = instance.startedActivities > 0
    }
}
