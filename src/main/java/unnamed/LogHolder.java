/*
 * One shared SLF4J logger named WiaTagKit, used by classes such as DailyReportTask.
 */
package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class LogHolder {
    public static final Logger logger = LoggerFactory.getLogger("WiaTagKit");
}
