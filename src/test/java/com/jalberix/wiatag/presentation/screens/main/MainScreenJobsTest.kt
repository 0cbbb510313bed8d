/*
 * Exercises the main screen's jobs end to end. saveUnit first saves unit 4242 and points
 * MessageManager at a local TrackingServer. A test then opens MainActivity, taps a widget, dialog
 * or menu item, and runs the service the app queued with run(). It hands that service a location
 * fix with handFix, and in most tests waits for the matching line in the server's log and for the
 * confirmation text that texts() finds on screen. tearDown undoes the static state the app keeps
 * between tests: the widgets event, the cached last fix, the database and the FileProvider roots.
 */
package com.jalberix.wiatag.presentation.screens.main

import com.jalberix.wiatag.presentation.screens.main.chat.ChatFragment
import com.jalberix.wiatag.services.ChatMessageService
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatMessageState
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.data.db.ChatMessageDirection
import android.widget.EditText
import android.app.ActivityManager
import android.content.ComponentName
import android.app.Service
import android.content.ClipboardManager
import android.content.Context
import android.location.Location
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.R
import com.jalberix.wiatag.TestApp
import com.jalberix.wiatag.forgetDatabase
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.services.ActionsBaseService
import com.jalberix.wiatag.services.CurrentLocationService
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.services.SosService
import com.jalberix.wiatagkit.MessageManager
import java.io.ByteArrayOutputStream
import java.io.PrintStream
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config as RobolectricConfig
import trackingserver.TrackingServer

/** The main screen's jobs, from MainActivity with a saved unit, checked at the tracking stand-in. */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(qualifiers = "en-rGB-w411dp-h2000dp")
class MainScreenJobsTest {
    private val printed = ByteArrayOutputStream()
    private val server = TrackingServer(0, mapOf("4242" to "secret"), PrintStream(printed, true))
    private val app get() = TestApp.context as MainApplication
    /**
     * Set by openMainScreen, or directly by tests that need their own intent or preferences before
     * the activity starts. tearDown checks isInitialized, since a test may end before setting it.
     */
    private lateinit var controller: ActivityController<MainActivity>
    /**
     * A getter, so it always follows the current controller.
     */
    private val activity get() = controller.get()

    @Before
    fun saveUnit() {
        // Credentials on the server's chosen port, so MainActivity opens on the main screen rather
        // than on login.
        app.preferences.setCredentials(Credentials("4242", "secret", "127.0.0.1", server.port))
        // What MainApplication does at the start with a saved unit.
        MessageManager.initWithHost(app, "127.0.0.1", server.port, "4242", "secret")
        // Onboarding's minimum is granted here. theSwitchSendsToOnboardingUntilItsMinimumIsGranted
        // denies one permission afterwards to undo it.
        TestApp.grantOnboardingMinimum()
    }

    @After
    fun tearDown() {
        // Its observers would otherwise keep the widgets list, a static SingleLiveEvent, from the next test.
        if (::controller.isInitialized) controller.pause().stop().destroy()
        server.close()
        TestApp.disconnectTrackingClient()
        TestApp.dropTrackingSource()
        // The last fix is cached statically, and the next test's app opens its own database.
        app.preferences.setLatestObtainedLocation(null)
        TestApp.forgetDatabase()
        // FileProvider keeps its roots statically, and each test has its own files folder.
        (androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
    }

    private fun openMainScreen() {
        // setup() runs the activity's create, start and resume steps. The grid fills later, so the
        // test waits for the Send location card.
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        TestApp.waitFor { widget("Send location") != null }
    }

    private fun widget(title: String): View? {
        // Null while no grid is on screen, as in map view, so callers can wait on null or
        // non-null.
        val grid = activity.findViewById<RecyclerView>(R.id.widgetsRecyclerView) ?: return null
        // Only rows attached to the RecyclerView are searched, and the tall screen in the class's
        // qualifiers leaves room for them. The result is the row's itemCard, so callers use its
        // parent to reach the row's other views.
        return (0 until grid.childCount).map { grid.getChildAt(it) }
            .find { it.findViewById<TextView>(R.id.textView)?.text == title }?.findViewById(R.id.itemCard)
    }

    /** The screen or dialog of type T that the app's navigation shows now. */
    private inline fun <reified T> shown(): T =
        activity.supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager.fragments.filterIsInstance<T>().single()

    /** Taps the row of a list that shows text. */
    private fun clickRow(list: RecyclerView, text: String) =
        click((0 until list.childCount).map { list.getChildAt(it) }.single { texts(it) == listOf(text) })

    /**
     * Walks the tree depth first. A TextView gives its own text, a ViewGroup gives its children's
     * texts in order, and any other view gives nothing. EditText and Button are TextViews, so
     * their text counts too.
     */
    private fun texts(view: View = activity.window.decorView): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> listOf()
    }

    /**
     * The same fix every time. Its 10 m/s speed shows as 36 km/h (10 × 3.6), its altitude as 220
     * m, and its time defaults to now.
     */
    private fun fix(time: Long = System.currentTimeMillis()) = Location("fused").apply {
        latitude = 53.9; longitude = 27.56; altitude = 220.0; speed = 10f; accuracy = 5f; this.time = time
    }

    /** Runs the services the app started, as Android would; the ones of other classes are dropped. */
    private fun <T : Service> run(type: Class<T>): List<T> {
        // Drains the queue of started services. Intents for type become created and started
        // services; all others are taken off the queue and dropped, so a later call no longer sees
        // them.
        val run = mutableListOf<T>()
        while (true) {
            // nextStartedService removes the intent it returns. Null means the queue is empty, and
            // the services built so far are returned.
            val intent = shadowOf(app).nextStartedService ?: return run
            // Flags 0 and start id 1, as for a service's first start.
            if (intent.component?.className == type.name) run += Robolectric.buildService(type, intent).create().startCommand(0, 1).get()
        }
    }

    /** Hands the service's location getter a fix, as the fused provider would. */
    private fun handFix(service: ActionsBaseService) {
        // The fix goes to the service's currentLocationGetter. Four seconds of main-looper time
        // then pass so the work it posts, even delayed work, runs.
        TestApp.handFix(service.currentLocationGetter, fix())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
    }

    private fun click(view: View) {
        view.performClick()
        // Runs what the click posted to the main looper without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Waits until the whole log so far contains the text. It cannot tell which message printed it.
     */
    private fun waitPrinted(text: String) = TestApp.waitFor { printed.toString().contains(text) }

    @Test
    fun trackingSwitchStartsAndStopsTrackingWithSOn() {
        openMainScreen()
        val switch = activity.findViewById<View>(R.id.startServiceSwitch)
        switch.performClick()
        // Android lists the started service as running.
        shadowOf(activity.getSystemService(ActivityManager::class.java)).setServices(
            listOf(ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, LocationTrackingService::class.java) })
        )
        // Exactly one LocationTrackingService start was queued by the switch.
        val service = run(LocationTrackingService::class.java).single()
        // s_on=1 in the log is the server's side of the switch turning tracking on.
        waitPrinted("s_on=1")
        switch.performClick()
        // Turning tracking off queues an intent with the STOP_SERVICE action. The test delivers it
        // to the running instance with start id 2, as Android would.
        val stop = shadowOf(app).nextStartedService
        assertEquals(LocationTrackingService.STOP_SERVICE, stop.action)
        service.onStartCommand(stop, 0, 2)
        waitPrinted("s_on=0")
    }

    @Test
    fun trackingStaysOnWhereTheConfigForbidsTurningItOff() {
        app.preferences.setConfig(app, com.jalberix.wiatag.data.models.Config(canTurnOffService = false))
        openMainScreen()
        val switch = activity.findViewById<android.widget.CompoundButton>(R.id.startServiceSwitch)
        // The single tap is expected to turn tracking on and leave the switch checked and
        // disabled.
        click(switch)
        assertTrue(switch.isChecked && !switch.isEnabled)
        assertEquals(LocationTrackingService.START_SERVICE, shadowOf(app).nextStartedService.action)
    }

    @Test
    fun theSwitchSendsToOnboardingUntilItsMinimumIsGranted() {
        // This withdraws one permission of the minimum that saveUnit granted, so the minimum is no
        // longer met.
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val nav = androidx.navigation.Navigation.findNavController(activity, R.id.nav_host)
        TestApp.waitFor { activity.findViewById<View>(R.id.skipButton) != null }
        // Skipping onboarding reaches the main screen, but the switch sends the user back to
        // onboarding while the minimum is missing.
        click(activity.findViewById(R.id.skipButton))
        TestApp.waitFor { activity.findViewById<View>(R.id.startServiceSwitch) != null }
        click(activity.findViewById(R.id.startServiceSwitch))
        TestApp.waitFor { nav.currentDestination?.id == R.id.onboarding_fragment }
        // The switch queued no LocationTrackingService start.
        assertTrue(run(LocationTrackingService::class.java).isEmpty())
    }

    @Test
    fun infoPanelShowsTheLastFixAndCopiesIt() {
        openMainScreen()
        // Storing the last fix in preferences is enough for the info panel to update.
        app.preferences.setLatestObtainedLocation(fix())
        // Coordinates are shown with six decimals, so 53.9 becomes 53.900000.
        TestApp.waitFor { activity.findViewById<TextView>(R.id.locationText).text == "53.900000, 27.560000" }
        assertEquals("36 km/h", activity.findViewById<TextView>(R.id.speedText).text)
        assertEquals("220 m", activity.findViewById<TextView>(R.id.altitudeText).text)
        activity.findViewById<View>(R.id.copyCoordinatesButton).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("53.900000, 27.560000", clipboard.primaryClip!!.getItemAt(0).text)
    }

    @Test
    fun sosDialsAndIsSentAfterTheCountdownAndCancelSendsNothing() {
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE)
        // The stored config is changed and saved back, so the SOS widget has a number to call.
        val config = app.preferences.config
        config.widgetsList!!.widgets!!.sos!!.emergencyNumber = "112"
        app.preferences.setConfig(app, config)
        openMainScreen()
        click(widget("SOS")!!)
        // Cancel is pressed before the countdown ends. Seven seconds later no SosService start has
        // been queued.
        activity.findViewById<View>(R.id.cancelTv).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7))
        assertTrue(run(SosService::class.java).isEmpty())

        click(widget("SOS")!!)
        // The countdown starts at 5. No SosService is queued before it runs out.
        assertEquals("5", activity.findViewById<TextView>(R.id.timerTv).text)
        assertTrue(run(SosService::class.java).isEmpty())
        // Six seconds cover the five-second countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val call = shadowOf(activity).nextStartedActivity
        // With CALL_PHONE granted, the end of the countdown dials the configured 112 with
        // ACTION_CALL.
        assertEquals(android.content.Intent.ACTION_CALL to "tel:112", call.action to call.data.toString())
        handFix(run(SosService::class.java).single())
        // "; SOS" in the log is the server's record of the SOS message, and the fix's position is
        // expected with it.
        waitPrinted("; SOS")
        assertTrue(printed.toString(), printed.toString().contains("position 53.900000, 27.560000"))
        TestApp.waitFor { activity.getString(R.string.sos_sent) in texts() }
    }

    @Test
    fun theSosHomeWidgetOpensTheAppOnTheSosCountdown() {
        // With the widget action extra set to ACTION_SOS, the activity opens straight on the
        // countdown, with no tap needed.
        controller = Robolectric.buildActivity(MainActivity::class.java, android.content.Intent(app, MainActivity::class.java)
            .putExtra(com.jalberix.wiatag.widgets.WidgetUtils.WIDGET_ACTION_EXTRA, com.jalberix.wiatag.widgets.WidgetJobService.ACTION_SOS)).setup()
        TestApp.waitFor { activity.findViewById<TextView>(R.id.timerTv) != null }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        handFix(run(SosService::class.java).single())
        waitPrinted("; SOS")
    }

    @Test
    fun positionIsSentAsItsCoordinates() {
        openMainScreen()
        click(widget("Send location")!!)
        handFix(run(CurrentLocationService::class.java).single())
        // The message text is the fix's coordinates in their shortest form, joined by "; ". The
        // log shows the position with six decimals.
        waitPrinted("text=\"53.9; 27.56\"; position 53.900000, 27.560000")
        TestApp.waitFor { activity.getString(R.string.location_sent) in texts() }
    }

    @Test
    fun twoPositionsAskedBeforeTheFixAreBothSent() {
        openMainScreen()
        click(widget("Send location")!!)
        // The intent is taken by hand instead of through run() so the same intent can be delivered
        // twice.
        val intent = shadowOf(app).nextStartedService
        val service = Robolectric.buildService(CurrentLocationService::class.java, intent).create().startCommand(0, 1).get()
        // The second ask reaches the same running service, as Android delivers it.
        service.onStartCommand(intent, 0, 2)
        handFix(service)
        // Splitting on the position text gives 3 parts when it occurs twice, so one fix answered
        // both asks.
        TestApp.waitFor { printed.toString().split("position 53.900000, 27.560000").size == 3 }
    }

    @Test
    fun aPositionTheServerRefusesIsReportedAsNotSent() {
        // MessageManager is set up again with a password the server doesn't accept for 4242, so
        // the send is refused.
        MessageManager.initWithHost(app, "127.0.0.1", server.port, "4242", "stale")
        openMainScreen()
        click(widget("Send location")!!)
        handFix(run(CurrentLocationService::class.java).single())
        waitPrinted("login uid 4242: wrong password")
        TestApp.waitFor { activity.getString(R.string.couldnt_send_position) in texts() }
        // The info panel's black box keeps the error with the count of messages still unsent.
        TestApp.waitFor { activity.findViewById<View>(R.id.blackBox).visibility == View.VISIBLE }
        // The refused position is still queued, so the count reads 1.
        assertEquals("Unsent messages: 1", activity.findViewById<TextView>(R.id.unsentMessagesTextView).text.toString())
    }

    @Test
    fun chatShowsTheHistoryMarksItReadAndSendsText() {
        val chat = AppDatabase.getAppDatabase(app).chatDao()
        // An unread incoming row saved before the screen opens.
        chat.insertMessage(ChatMessageEntity(direction = ChatMessageDirection.INCOMING.value, time = 1_000, text = "come back", state = ChatMessageState.UNREAD.value))
        openMainScreen()
        // The unread message marks the chat widget.
        assertEquals(View.VISIBLE, (widget("Chat")!!.parent as View).findViewById<View>(R.id.dotView).visibility)
        click(widget("Chat")!!)
        // Opening the chat is expected to show the row and mark it read, leaving no unread
        // messages.
        TestApp.waitFor { "come back" in texts() && chat.getUnreadMessagesCount() == 0 }
        // Deleting it, as the chat's action mode hands the selection to the screen.
        var screen = shown<ChatFragment>()
        // The selection is built from the saved row's time and text, as the action mode would hand
        // it over.
        screen.onDeleteMessagesClick(mutableListOf(com.jalberix.chat.base.ChatMessage(1_000L, "come back", 1_000L,
            com.jalberix.chat.base.MessageType.INCOMING, com.jalberix.chat.base.MessageState.NORMAL, null)))
        TestApp.waitFor { chat.getAllMessages().isEmpty() && "come back" !in texts() }
        // Opened again, the chat shows the deleted message no more.
        activity.onBackPressedDispatcher.onBackPressed()
        TestApp.waitFor { widget("Chat") != null }
        click(widget("Chat")!!)
        screen = shown<ChatFragment>()
        TestApp.waitFor { "come back" !in texts() }

        activity.findViewById<EditText>(R.id.inputEditText).setText("on my way")
        click(activity.findViewById(R.id.sendButton))
        // Sending text queues one ChatMessageService, which is handed a fix like the other send
        // services.
        val service = run(ChatMessageService::class.java).single()
        handFix(service)
        waitPrinted("on my way")

        // A location chosen in the attachment panel is sent and shown in the chat as sent.
        screen.onAttachmentTypeSelected(com.jalberix.chat.attachpanel.AttachmentType.LOCATION)
        // Idling lets the chosen attachment type queue CurrentLocationService.
        shadowOf(Looper.getMainLooper()).idle()
        handFix(run(CurrentLocationService::class.java).single())
        waitPrinted("text=\"53.9; 27.56\"")
        // The sent location shows in the chat as its coordinate text.
        TestApp.waitFor { "53.9; 27.56" in texts() }
    }

    /** A small picture, as the camera or the gallery would leave it. */
    private fun picture(out: java.io.OutputStream) =
        android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888)
            .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out)

    // The app decodes the picture with ImageDecoder, which only Robolectric's native graphics runs.
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun aTakenPhotoIsSent() {
        // With CAMERA granted, Send photo goes straight to the camera intent.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        openMainScreen()
        click(widget("Send photo")!!)
        takeAndSendPhoto()
        TestApp.waitFor { activity.getString(R.string.photo_sent) in texts() }
    }

    /** The camera writes the picture where the app's FileProvider URI points; the app sends it. */
    private fun takeAndSendPhoto() {
        // Takes the camera intent the widget launched. Its EXTRA_OUTPUT names where the picture
        // must be written.
        val camera = shadowOf(activity).nextStartedActivityForResult
        val uri = camera.intent.getParcelableExtra<android.net.Uri>(android.provider.MediaStore.EXTRA_OUTPUT)!!
        assertEquals("com.jalberix.wiatag.provider", uri.authority)
        // Writing through the contentResolver needs the FileProvider to map this URI to a file.
        // tearDown clears its cached roots for the next test.
        app.contentResolver.openOutputStream(uri)!!.use { picture(it) }
        // RESULT_OK with no data: the app reads the picture from the output URI, not from the
        // result.
        shadowOf(activity).receiveResult(camera.intent, android.app.Activity.RESULT_OK, null)
        handFix(run(com.jalberix.wiatag.services.SendImageService::class.java).single())
        // "; image " in the log shows the server received a picture message.
        waitPrinted("; image ")
    }

    /** Answers the photo request dialog that a server command opens. */
    private fun answerPhotoRequest(id: String, button: Int) {
        // The command is handed to MessageManager as a push message's data map, and the dialog it
        // opens is answered below.
        MessageManager.handleFcmMessage(mapOf("msg" to """{"p":{"f":7,"id":"$id"}}"""))
        TestApp.waitFor { org.robolectric.shadows.ShadowDialog.getLatestDialog()?.isShowing == true }
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(button).performClick()
        // One second of main-looper time lets the answer's work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun aServersPhotoRequestIsDeclinedOrAnsweredWithAPhoto() {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        openMainScreen()
        // Declining request 70 is logged by the server as query_photo_decline=1.
        answerPhotoRequest("70", android.content.DialogInterface.BUTTON_NEGATIVE)
        waitPrinted("query_photo_decline=1")
        answerPhotoRequest("71", android.content.DialogInterface.BUTTON_POSITIVE)
        // Accepting request 71 launches the camera, which is answered as in aTakenPhotoIsSent.
        takeAndSendPhoto()
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun aPickedImageIsSentWithItsCaption() {
        // The picture is written to cacheDir, and the picker below returns it as a file URI.
        val file = java.io.File(app.cacheDir, "holiday.jpg").apply { outputStream().use { picture(it) } }
        openMainScreen()
        click(widget("Send image")!!)
        val picker = shadowOf(activity).nextStartedActivityForResult
        // Send image opens the document picker, which is answered with the file.
        assertEquals(android.content.Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK,
            android.content.Intent().setData(android.net.Uri.fromFile(file)))
        shadowOf(Looper.getMainLooper()).idle()
        // The caption is typed after sendImageTextView and sent with addTextButton.
        click(activity.findViewById(R.id.sendImageTextView))
        activity.findViewById<EditText>(R.id.addTextEditText).setText("the gate")
        click(activity.findViewById(R.id.addTextButton))
        handFix(run(com.jalberix.wiatag.services.SendImageService::class.java).single())
        waitPrinted("; image ")
        // The caption reaches the server along with the image.
        assertTrue(printed.toString(), printed.toString().contains("the gate"))
        TestApp.waitFor { activity.getString(R.string.image_sent) in texts() }
    }

    /** Grants the one permission the screen asked Android for, as the user would. */
    private fun grantAsked(permission: String) {
        // The request shows up as the next activity started for result, carrying the names asked
        // for. Exactly the one expected permission must be among them.
        val asked = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(listOf(permission), asked.getStringArrayExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.toList())
        shadowOf(app).grantPermissions(permission)
        // The result mirrors what the permission screen returns: the names, and one
        // PERMISSION_GRANTED for each name.
        shadowOf(activity).receiveResult(asked, android.app.Activity.RESULT_OK, android.content.Intent()
            .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, arrayOf(permission))
            .putExtra(android.content.pm.PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(android.content.pm.PackageManager.PERMISSION_GRANTED)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theBeaconWidgetTurnsBluetoothOnAndASeenBeaconIsSent() {
        val beacon = "fda50693-a4e2-4fb1-afcf-c6eb07647825"
        // The beacon id reaches the app as a server text command prefixed with bleid:, before the
        // screen opens.
        MessageManager.handleFcmMessage(mapOf("msg" to """{"p":{"f":1,"s":"bleid:$beacon","id":"50"}}"""))
        val adapter = app.getSystemService(android.bluetooth.BluetoothManager::class.java).adapter
        // Bluetooth starts off, so the Beacon widget shows its attention mark.
        shadowOf(adapter).setEnabled(false)
        openMainScreen()
        val attention = (widget("Beacon")!!.parent as View).findViewById<View>(R.id.attentionView)
        assertEquals(View.VISIBLE, attention.visibility)
        click(attention)
        // Scan permission is asked first, then connect, each as its own request.
        grantAsked(android.Manifest.permission.BLUETOOTH_SCAN)
        grantAsked(android.Manifest.permission.BLUETOOTH_CONNECT)
        // With both granted, the app asks Android to enable Bluetooth. The test then turns the
        // adapter on, as if the user had agreed.
        assertEquals(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE, shadowOf(activity).nextStartedActivityForResult.intent.action)
        shadowOf(adapter).setEnabled(true)
        // The prompt took the window's focus; given back, the scan starts.
        controller.windowFocusChanged(false).windowFocusChanged(true)
        // Exactly one scan callback is registered once focus returns.
        val scan = shadowOf(adapter.bluetoothLeScanner).scanCallbacks.single()
        // An iBeacon advertisement: flags, then Apple's manufacturer data with the proximity UUID.
        val uuid = java.util.UUID.fromString(beacon)
        // Thirty bytes in all: 9 header bytes, 16 for the UUID's two longs, 4 for the int and 1
        // for the last byte.
        val record = java.nio.ByteBuffer.allocate(30).put(byteArrayOf(2, 1, 6, 26, -1, 0x4c, 0, 2, 0x15))
            .putLong(uuid.mostSignificantBits).putLong(uuid.leastSignificantBits).putInt(0x00010002).put(-59).array()
        // ScanResult takes the device, the parsed record, the RSSI -60 and a timestamp of 0.
        scan.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, android.bluetooth.le.ScanResult(
            adapter.getRemoteDevice("00:11:22:33:44:55"), android.bluetooth.le.ScanRecord.parseFromBytes(record), -60, 0))
        // The beacon seen in the scan queues SendBleService, which is handed a fix like the
        // others.
        handFix(run(com.jalberix.wiatag.services.SendBleService::class.java).single())
        waitPrinted("beacon=1")
    }

    @Test
    fun theToolbarSwitchesBetweenGridAndMapAndKeepsTheChoice() {
        openMainScreen()
        val menu = activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.topAppBar).menu
        // map_view toggles the view. The first tap shows the map and stores screen 1; the second
        // shows the grid again and stores 0.
        menu.performIdentifierAction(R.id.map_view, 0)
        // widget() returns null once the grid is gone.
        TestApp.waitFor { activity.findViewById<View>(R.id.layersImageView) != null && widget("Send location") == null }
        assertEquals(1, app.preferences.getCurrentScreen())
        menu.performIdentifierAction(R.id.map_view, 0)
        TestApp.waitFor { widget("Send location") != null }
        assertEquals(0, app.preferences.getCurrentScreen())
    }

    @Test
    fun theMapKeepsTheLayerChosenInItsDialogAndItsSosCardSends() {
        // Screen 1 saved beforehand makes the activity open on the map.
        app.preferences.setCurrentScreen(1)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        TestApp.waitFor { activity.findViewById<View>(R.id.layersImageView) != null }
        click(activity.findViewById(R.id.layersImageView))
        clickRow(shown<com.jalberix.wiatag.presentation.screens.main.map.LayerFragmentDialog>().requireView().findViewById(R.id.layersRecycler), "OpenStreetMap")
        // The choice is kept in preferences as the layer number checked here.
        TestApp.waitFor { app.preferences.getCurrentMapLayer() == 12 }

        // The map has its own SOS card. Its countdown is covered by the six seconds below.
        click(activity.findViewById<View>(R.id.sosWidget).findViewById(R.id.itemCard))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        handFix(run(SosService::class.java).single())
        waitPrinted("; SOS")
    }

    @Test
    fun aStatusChosenInTheStatusDialogIsSent() {
        val config = app.preferences.config
        // The config's statuses are replaced by one set whose options are busy and free.
        config.widgetsList!!.widgets!!.statuses = com.jalberix.wiatag.data.models.StatusesWidget(
            statusSets = mapOf("available" to com.jalberix.wiatag.data.models.Status("state", listOf("busy", "free"))))
        app.preferences.setConfig(app, config)
        openMainScreen()
        click(widget("Status")!!)
        // clickRow needs a row whose only text is busy.
        clickRow(shown<StatusFragmentDialog>().requireView().findViewById(R.id.statusRecycler), "busy")
        handFix(run(com.jalberix.wiatag.services.SendStatusService::class.java).single())
        waitPrinted("status=\"busy\"")
        TestApp.waitFor { activity.getString(R.string.status_sent) in texts() }
    }

    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun aQrCodeInAPickedPictureIsSent() {
        // The QR matrix is drawn pixel by pixel, black where a module is set, into a 200 × 200
        // bitmap and saved as PNG. The app decodes DOCK-12 back from it.
        val code = com.google.zxing.qrcode.QRCodeWriter().encode("DOCK-12", com.google.zxing.BarcodeFormat.QR_CODE, 200, 200)
        val image = android.graphics.Bitmap.createBitmap(200, 200, android.graphics.Bitmap.Config.ARGB_8888)
        for (x in 0 until 200) for (y in 0 until 200) image.setPixel(x, y, if (code[x, y]) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
        val file = java.io.File(app.cacheDir, "dock.png").apply { outputStream().use { image.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it) } }
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        openMainScreen()
        click(widget("Send QR code")!!)
        TestApp.waitFor { activity.findViewById<View>(R.id.openImageButton) != null }
        click(activity.findViewById(R.id.openImageButton))
        val picker = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(picker.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(android.net.Uri.fromFile(file)))
        // The grid returns once the picked picture has been read.
        TestApp.waitFor { widget("Send QR code") != null }
        handFix(run(com.jalberix.wiatag.services.SendQRService::class.java).single())
        waitPrinted("DOCK-12")
    }

    @Test
    fun theScannerOpensOnceTheFirstLocationAskIsAnsweredWithTheCameraGranted() {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        // Fine location is denied, so tapping Send QR code asks for it before the scanner opens.
        shadowOf(app).denyPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)
        // Onboarding is marked as skipped directly in main_preferences.
        app.getSharedPreferences("main_preferences", Context.MODE_PRIVATE).edit().putBoolean("key_onboarding_skip_clicked", true).commit()
        openMainScreen()
        click(widget("Send QR code")!!)
        // The scanner opens only after that single request is answered as granted.
        grantAsked(android.Manifest.permission.ACCESS_FINE_LOCATION)
        TestApp.waitFor { activity.findViewById<View>(R.id.openImageButton) != null }
    }

    @Test
    fun aScannedQrCodeAndAReadNfcTagAreSent() {
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA)
        // The NFC feature and an enabled adapter are both set up before the screen opens.
        shadowOf(app.packageManager).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true)
        shadowOf(android.nfc.NfcAdapter.getDefaultAdapter(app)).setEnabled(true)
        openMainScreen()

        click(widget("Send QR code")!!)
        TestApp.waitFor { activity.findViewById<View>(R.id.openImageButton) != null }
        // What the scanner view hands its result handler for a decoded code.
        shown<com.jalberix.wiatag.presentation.QrReaderFragment>()
            .handleResult(com.google.zxing.Result("PARCEL-77", null, null, com.google.zxing.BarcodeFormat.QR_CODE))
        // Once the code is handled, the screen returns to the grid.
        TestApp.waitFor { widget("Send NFC") != null }
        handFix(run(com.jalberix.wiatag.services.SendQRService::class.java).single())
        waitPrinted("PARCEL-77")

        // No tag within 30 s ends the scan.
        click(widget("Send NFC")!!)
        // Tapping Send NFC shows a dialog while the app waits for a tag.
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)
        // Thirty-one seconds of looper time pass the 30-second limit. The timeout text then shows
        // and the dialog is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertTrue(activity.getString(R.string.nfc_timeout) in texts())
        assertTrue(!org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing)

        click(widget("Send NFC")!!)
        // Android hands the tag to the activity that asked for foreground dispatch.
        controller.newIntent(android.content.Intent(android.nfc.NfcAdapter.ACTION_TAG_DISCOVERED)
            .putExtra(android.nfc.NfcAdapter.EXTRA_ID, byteArrayOf(0x0a, 0x1b, 0x2c)))
        // The tag queues one SendNFCService. Unlike the other send services, it is not handed a
        // fix here.
        run(com.jalberix.wiatag.services.SendNFCService::class.java).single()
        // The tag id bytes 0x0a, 0x1b and 0x2c appear in the log as lowercase hex.
        waitPrinted("0a1b2c")
        TestApp.waitFor { activity.getString(R.string.nfc_data_sent) in texts() }
    }
}
