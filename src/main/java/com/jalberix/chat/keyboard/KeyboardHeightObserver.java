package com.jalberix.chat.keyboard;

/**
 * Told by {@link KeyboardHeightProvider} when the soft keyboard shows or hides.
 */
public interface KeyboardHeightObserver {
    void onKeyboardVisibilityChanged(boolean isVisible, int orientation);
}
