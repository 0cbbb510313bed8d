/*
 * Stores app log lines and stack traces in the database through logsDao, pruning old rows, and
 * exports a chosen time range to a temporary text file. Both log methods return at once and write
 * on a background IO scope. They share timeOfStart, so pruning is skipped until a day has passed
 * since the last prune, and because it starts at 0 the first write prunes. getLogsFilePath keeps
 * the last exported file in logFile, which clearLogs deletes together with the whole table.
 */
package com.jalberix.wiatag.utils

import android.content.Context
import android.os.Build
import com.jalberix.wiatag.data.db.LogEntity
import com.jalberix.wiatag.data.db.LogsDao
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.prefs.Preferences
import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class WiaTagLogger(
        private val context: Context,
        internal val logsDao: LogsDao,
        private val preferences: Preferences
) {
    companion object {
        private const val DAY = 1000L * 60 * 60 * 24
        private const val logFileName = "temp_logs"
    }

    private val scope = CoroutineScope(Job() + Dispatchers.IO)

    internal var timeOfStart = 0L
    private var logFile: File? = null

    fun log(message: String) {
        scope.launch(Dispatchers.IO) {
            logsDao.insertLog(LogEntity(0, message, Date().time))
            val currentTimeMillis = Date().time
            // Example: with DAY = 86,400,000 ms, pruning runs only when more than that has passed
            // since timeOfStart, and passes a cutoff of now minus 604,800,000 ms.
            if (currentTimeMillis - timeOfStart > DAY) {
                // clear logs older 7 days
                logsDao.clearOlderSevenDays(currentTimeMillis - 7L * DAY)
                timeOfStart = currentTimeMillis
            }
        }
    }

    /**
     * Same flow as the message overload but stores the full stack trace text, and any exception
     * from inserting or pruning is printed rather than propagated.
     */
    fun log(throwable: Throwable) {
        scope.launch(Dispatchers.IO) {
            try {
                val errors = StringWriter()
                throwable.printStackTrace(PrintWriter(errors))
                logsDao.insertLog(LogEntity(0, errors.toString(), Date().time))
                val currentTimeMillis = Date().time
                if (currentTimeMillis - timeOfStart > DAY) {
                    // clear logs older 7 days
                    try {
                        logsDao.clearOlderSevenDays(currentTimeMillis - 7L * DAY)
                        timeOfStart = currentTimeMillis
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getLogsFilePath(from: Long, to: Long, config: Config? = null): String {
        // from and to are in seconds and converted to milliseconds for the query; the header line
        // below writes them still in seconds.
        val logs = logsDao.getLogs(from * 1000, to * 1000)
        // With no logs in range no file is written, and the return value is the previous export's
        // path if one exists, otherwise an empty string.
        if (!logs.isNullOrEmpty()) {
            val tempFile = File.createTempFile(logFileName, "", context.cacheDir)
            logFile = tempFile
            val fos = FileOutputStream(tempFile)
            val writer = BufferedWriter(OutputStreamWriter(fos))
            var version = "unknown version"
            try {
                val packageInfo =
                        context.packageManager?.getPackageInfo(context.packageName, 0)
                // If the package lookup throws, the version stays as the placeholder text.
                packageInfo?.versionName?.let { version = it }
            } catch (e: Exception) {
            }
            val model = Build.MANUFACTURER + " " + Build.MODEL
            val sdkInt = Build.VERSION.SDK_INT.toString()
            val release = Build.VERSION.RELEASE
            writer.write("$from,$to")
            writer.newLine()
            writer.write("OS: Android $sdkInt($release)")
            writer.newLine()
            writer.write("App Version: $version")
            writer.newLine()
            writer.write("Device Model: $model")
            writer.newLine()
            writer.write(
                    "Battery optimisation white listed: ${context.isIgnoringBatteryOptimizations}"
            )
            writer.newLine()

            // The UID and mode block is written only when a config is passed, and the UID line
            // only when stored credentials hold a non-blank uid.
            if (config != null) {
                val uid = preferences.credentials?.uid
                if (!uid.isNullOrBlank()) {
                    writer.write("UID: $uid")
                    writer.newLine()
                }
                writer.write("Current mode: ${config.operationMode}")
                writer.newLine()
                writer.write("-----------------------------")
                writer.newLine()
            }

            writer.newLine()
            logs.forEach {
                writer.write(it.toString())
                writer.newLine()
            }
            writer.close()
            fos.close()
        }
        return logFile?.absolutePath ?: ""
    }

    @Throws(InterruptedException::class)
    fun clearLogs() {
        // Blocks the calling thread until the exported file is deleted and the table is cleared,
        // and throws InterruptedException if that thread is interrupted while waiting.
        runBlocking(scope.coroutineContext) {
            if (logFile != null) {
                logFile?.delete()
                logFile = null
            }
            logsDao.clearTable()
        }
    }

}
