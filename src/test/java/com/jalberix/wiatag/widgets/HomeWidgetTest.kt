/*
 * Tests home widgets. A click on a placed widget's baseLayout broadcasts to WidgetReceiver, which
 * schedules job 1001 for WidgetJobService; the test then runs that work itself. The work either
 * opens MainActivity with a WIDGET_ACTION_EXTRA or starts or stops LocationTrackingService. The
 * SOS widget adds its action only once credentials exist. The status widget shows the service
 * state from a status broadcast, and a tap stops the service unless the config forbids turning it
 * off.
 */
package com.jalberix.wiatag.widgets

import android.app.ActivityManager
import android.app.job.JobScheduler
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.R
import com.jalberix.wiatag.TestApp
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.services.LocationTrackingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Home widgets: a tap broadcasts to WidgetReceiver, which enqueues WidgetJobService's work; the work opens the app or acts. */
@RunWith(RobolectricTestRunner::class)
class HomeWidgetTest {
    private val app get() = TestApp.context as MainApplication
    private val widgets get() = shadowOf(AppWidgetManager.getInstance(app))

    @Before
    fun setUp() {
        TestApp.grantOnboardingMinimum()
        // JobIntentService keeps its enqueuer, with the job scheduler of an earlier test's app, in a static map.
        (androidx.core.app.JobIntentService::class.java.getDeclaredField("sClassWorkEnqueuer")
            .apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /**
     * Places a widget of the given provider with the widget_base layout and returns its id.
     */
    private fun place(widget: Class<out AppWidgetProvider>) = widgets.createWidget(widget, R.layout.widget_base)

    /** Runs the work WidgetReceiver enqueued for the last broadcast it got, as the job scheduler would. */
    private fun runEnqueuedWork() {
        ShadowLooper.idleMainLooper()
        // A pending job 1001 for WidgetJobService proves that the receiver enqueued the work.
        assertEquals(WidgetJobService::class.java.name, app.getSystemService(JobScheduler::class.java).getPendingJob(1001)!!.service.className)
        // The work intent is taken to be a copy of the last broadcast WidgetReceiver received.
        val work = shadowOf(app).broadcastIntents.last { it.component?.className == WidgetReceiver::class.java.name }
        val service = Robolectric.buildService(WidgetJobService::class.java).create().get()
        // onHandleWork is not public, so it is called by reflection on this thread instead of
        // through the job scheduler.
        WidgetJobService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, Intent(work))
    }

    private fun tap(id: Int): Intent? {
        widgets.getViewFor(id).findViewById<View>(R.id.baseLayout).performClick()
        runEnqueuedWork()
        // Pops the activity the work opened, or null when the work started none.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun tapOpensTheAppWithTheWidgetsActionOnceLoggedIn() {
        val sos = place(SosWidget::class.java)
        // Before login the tap still opens the app, but without any widget action.
        assertNull(tap(sos)!!.extras?.get(WidgetUtils.WIDGET_ACTION_EXTRA))
        app.preferences.setCredentials(Credentials("4242", "secret", "127.0.0.1", 20963))
        val opened = tap(sos)!!
        assertEquals(MainActivity::class.java.name, opened.component?.className)
        assertEquals(WidgetJobService.ACTION_SOS, opened.getIntExtra(WidgetUtils.WIDGET_ACTION_EXTRA, 0))
    }

    @Test
    fun statusWidgetFollowsTheServiceAndStopsItWhenAllowed() {
        app.preferences.setCredentials(Credentials("4242", "secret", "127.0.0.1", 20963))
        val status = place(ServiceStatusWidget::class.java)
        // While tracking is stopped, a tap opens the app and asks it to start tracking.
        assertEquals(WidgetJobService.ACTION_START_SERVICE_FROM_WIDGET, tap(status)!!.getIntExtra(WidgetUtils.WIDGET_ACTION_EXTRA, 0))

        // The service runs (as the host reports) and tells the widget.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(ActivityManager.RunningServiceInfo().apply {
            service = ComponentName(app, LocationTrackingService::class.java)
        }))
        // The status update also goes through WidgetReceiver, so its work is run the same way.
        app.sendBroadcast(WidgetUtils.updateServiceStatusWidgetIntent(app, true))
        runEnqueuedWork()
        // The widget's info text now shows the R.string.on label.
        assertEquals(app.getString(R.string.on), widgets.getViewFor(status).findViewById<TextView>(R.id.widgetInfo).text.toString())

        // While the service runs, a tap opens nothing and stops tracking directly.
        assertNull(tap(status))
        assertEquals(LocationTrackingService.STOP_SERVICE, shadowOf(app).nextStartedService.action)
        // Where the config forbids turning tracking off, the app is opened with the request instead.
        app.preferences.setConfig(app, Config(canTurnOffService = false))
        assertEquals(WidgetJobService.ACTION_STOP_SERVICE_FROM_WIDGET, tap(status)!!.getIntExtra(WidgetUtils.WIDGET_ACTION_EXTRA, 0))
        // With canTurnOffService false, no stop command is issued.
        assertNull(shadowOf(app).nextStartedService)
    }
}
