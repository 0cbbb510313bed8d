package unnamed;

public abstract class NullChecks {
    /**
     * Returns the same reference, so the check can wrap an expression inline.
     */
    public static <T> T checkNotNull(T reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }
}
