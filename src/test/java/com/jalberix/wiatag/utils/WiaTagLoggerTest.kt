/*
 * Checks that WiaTagLogger stores a logged line through its logsDao, and that getLogsFilePath,
 * given a window in seconds, writes a file holding that line and an "OS: Android" line.
 */
package com.jalberix.wiatag.utils

import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.TestApp
import java.io.File
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class WiaTagLoggerTest {

    @Test
    fun logsAreKeptAndExportedForTheAskedPeriod() {
        val logger = (TestApp.context as MainApplication).wiaTagLogger
        val dao = logger.logsDao
        val now = System.currentTimeMillis()
        logger.log("tracking started")
        // Logging is asynchronous, so the test polls the DAO until the line is stored.
        TestApp.waitFor { dao.getLogs(0, now + 60_000).any { it.message == "tracking started" } }

        // The window is in seconds, not milliseconds: now/1000 ± 60 gives two minutes around the
        // logged line.
        val file = File(logger.getLogsFilePath(now / 1000 - 60, now / 1000 + 60))
        val text = file.readText()
        assertTrue(text, text.contains("tracking started") && text.contains("OS: Android"))
    }
}
