package unnamed;

/**
 * Stand-in for the kit's once-a-day report, whose content this code does not show: it only logs
 * that the day's report is due and when the last one was.
 */
public final class DailyReportTask implements Runnable {
    private final long lastReportMillis;

    public DailyReportTask(long lastReportMillis) {
        this.lastReportMillis = lastReportMillis;
    }

    @Override
    public void run() {
        LogHolder.logger.info("Daily report due; last one at {} ms", lastReportMillis);
    }
}
