/*
 * Gets the app's LocationFilter through the BaseTracker Hilt entry point and feeds it synthetic
 * fixes, checking which ones pass. Outside custom mode only accuracy decides. In custom mode the
 * enabled distance and course checks are measured against the last fix that passed. reset clears
 * that reference, so each test calls it before its sequence.
 */
package com.jalberix.wiatag.location

import android.location.Location
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.TestApp
import com.jalberix.wiatag.forgetDatabase
import org.junit.After
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.CustomMode
import com.jalberix.wiatag.data.models.Filtration
import com.jalberix.wiatag.data.models.OperationMode
import com.jalberix.wiatag.trackers.BaseTracker
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The filter the trackers put every fix through, as the app provides it. */
@RunWith(RobolectricTestRunner::class)
class LocationFilterTest {
    private val app get() = TestApp.context as MainApplication
    private lateinit var filter: LocationFilter

    @After
    fun tearDown() = TestApp.forgetDatabase()

    @Before
    fun setUp() {
        TestApp.database()
        filter = EntryPointAccessors.fromApplication(app, BaseTracker.BaseTrackerEntryPoint::class.java).locationFilter()
    }

    private fun fix(north: Double, accuracy: Float = 5f, speed: Float = 0f, bearing: Float = 0f, seconds: Long = 0) =
        Location("fused").apply {
            // Moves the fix north by about north metres, taking one degree of latitude as 111320
            // m.
            latitude = 53.9 + north / 111_320; longitude = 27.56
            this.accuracy = accuracy; this.speed = speed; this.bearing = bearing; time = 1_000_000L + seconds * 1000
        }

    private fun passes(vararg fixes: Location) = fixes.map { filter.isNextLocationMatchesFilter(it) }

    @Test
    fun outsideCustomModeOnlyAccuracyWithin50mCounts() {
        filter.reset()
        // The first fix after reset passes even at 80 m accuracy. The 51 m fix fails even though
        // it is 1000 m away, and exactly 50 m passes.
        assertEquals(listOf(true, false, true), passes(fix(0.0, accuracy = 80f), fix(1000.0, accuracy = 51f), fix(0.0, accuracy = 50f)))
    }

    @Test
    fun customModeChecksAreOrEdAgainstTheLastSentFix() {
        // Only distance (100 m) and course (30 degrees) are enabled, and a fix that meets either
        // one passes.
        val filtration = Filtration(minDistanceEnable = true, minDistance = 100, changeInCourseEnable = true, changeInCourse = 30)
        // Mode 2 with custom settings is what switches the filter from the plain accuracy rule to
        // these checks.
        app.preferences.setConfig(app, Config(operationMode = OperationMode(mode = 2, custom = CustomMode(filtration = filtration))))
        filter.reset()
        assertEquals(
            listOf(true, false, false, true, false, true),
            passes(
                fix(0.0),
                fix(60.0),                              // 60 m from the last sent fix
                fix(60.0, speed = 1f, bearing = 90f),   // course counts only above 2 m/s on both fixes
                fix(120.0, speed = 3f),                 // 120 m from the first: sent, the reference moves
                fix(170.0, speed = 3f),                 // 50 m on, same course
                fix(170.0, speed = 3f, bearing = 45f)   // turned 45 degrees at speed
            )
        )
    }
}
