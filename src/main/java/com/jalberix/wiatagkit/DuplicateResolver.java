package com.jalberix.wiatagkit;

/**
 * Tells whether a command with this id was already handled; such commands are dropped.
 */
public interface DuplicateResolver {
    boolean isDuplicate(String id);
}
