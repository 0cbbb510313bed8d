package unnamed;

/**
 * One received command: its type, text or JSON payload, id, and the minutes of a timed start.
 */
public final class Command {
    public int type;
    public String payload;
    public String target;
    public Integer argument;
}
