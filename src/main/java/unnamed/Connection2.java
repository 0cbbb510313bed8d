package unnamed;

/**
 * A connection as its handlers hold it.
 */
public interface Connection2 {
}
