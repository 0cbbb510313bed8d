package unnamed;

/**
 * Declares nothing, so instances only carry the Handle type.
 */
public final class EmptyHandle implements Handle {}
