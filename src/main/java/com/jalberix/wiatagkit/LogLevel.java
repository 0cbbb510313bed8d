/*
 * Verbosity levels that MessageManager.setLogLevel stores for the library's logging.
 */
package com.jalberix.wiatagkit;

public enum LogLevel {
    LOG_LEVEL_VERBOSE,

    LOG_LEVEL_INFO,

    LOG_LEVEL_DISABLED
}
