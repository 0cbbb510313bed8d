package com.jalberix.chat.keyboard;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.jalberix.chat.UtilsKt;

/**
 * The keyboard height provider, this class uses a PopupWindow
 * to calculate the window height when the floating keyboard is opened and closed.
 */
public class KeyboardHeightProvider extends PopupWindow {

    /** The tag for logging purposes */
    private final static String TAG = "sample_KeyboardHeightProvider";

    /** Keys for SharedPreferences */
    private static final String KEY_LAND_HEIGHT = KeyboardHeightProvider.class.getName() + ".key_land_height";
    private static final String KEY_PORT_HEIGHT = KeyboardHeightProvider.class.getName() + ".key_port_height";

    /** The view that is used to calculate the keyboard height */
    private View popupView;

    /** The parent view */
    private View parentView;

    /** The keyboard height observer */
    private KeyboardHeightObserver observer;

    /** Shared Preferences to store keyboard height */
    private SharedPreferences prefs;


    private Activity activity;

    /**
     * Null until the first layout pass, so the first pass always notifies the observer, whether or
     * not the keyboard is open.
     */
    private Boolean isPrevKeyboardVisible = null;

    private int keyboardPortHeight;
    private int keyboardLandHeight;

    public KeyboardHeightProvider(Activity activity) {
        super(activity);

        this.activity = activity;

        // Using SharedPrefs to keep actual keyboard height if app is reopened
        prefs = activity.getSharedPreferences("keyboard", 0);
        // Heights are kept per orientation and default to 240dp until a real keyboard has been
        // measured in that orientation.
        keyboardLandHeight = prefs.getInt(KEY_LAND_HEIGHT, UtilsKt.dpToPx(240.0F));
        keyboardPortHeight = prefs.getInt(KEY_PORT_HEIGHT, UtilsKt.dpToPx(240.0F));

        popupView = new FrameLayout(activity);
        popupView.setLayoutParams(new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));

        setContentView(popupView);

        // Resize the popup with the soft input so its visible frame reflects the keyboard
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        parentView = activity.findViewById(android.R.id.content);

        // Zero width keeps the popup from covering or taking touches from the activity. Full
        // height lets its visible frame still shrink when the keyboard opens.
        setWidth(0);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);

        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (popupView != null) {
                    handleOnGlobalLayout();
                }
            }
        });
    }

    /**
     * Start the keyboard height provider, this must be called when the application has an active visible activity.
     */
    public void start() {
        // The popup is shown only once the content view is attached and has a window token.
        // Earlier calls do nothing, so start must be called again later.
        if (!isShowing() && parentView.getWindowToken() != null) {
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0);
        }
    }

    /**
     * Close the keyboard height provider,
     * this provider will not be used anymore.
     */
    public void close() {
        // The observer is cleared before dismissing, so any layout pass after close notifies no
        // one.
        this.observer = null;
        dismiss();
    }

    /**
     * Set the keyboard height observer to this provider. The
     * observer will be notified when the keyboard visibility has changed.
     */
    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    private int getScreenOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    private void handleOnGlobalLayout() {

        final Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        final Rect rect  = new Rect();

        popupView.getWindowVisibleDisplayFrame(rect);

        int orientation = getScreenOrientation();
        // For example, a 1920 px screen with a visible frame ending at 1100 gives 820 px of
        // keyboard.
        int keyboardHeight = screenSize.y - rect.bottom;
        // Gaps of 200 px or less count as a hidden keyboard.
        boolean isShowing = keyboardHeight > 200;

        if(isShowing) {
            if(orientation == Configuration.ORIENTATION_PORTRAIT){
                if(keyboardPortHeight != keyboardHeight){
                    keyboardPortHeight = keyboardHeight;
                    // The height is written only when it changes, not on every layout pass.
                    prefs.edit().putInt(KEY_PORT_HEIGHT, keyboardPortHeight).apply();
                }
            }else{
                if(keyboardLandHeight != keyboardHeight){
                    keyboardLandHeight = keyboardHeight;
                    prefs.edit().putInt(KEY_LAND_HEIGHT, keyboardLandHeight).apply();
                }
            }
        }

        // Only visibility changes are reported. An orientation change or resize while the keyboard
        // stays open does not notify.
        if(isPrevKeyboardVisible == null || isPrevKeyboardVisible != isShowing){
            notifyKeyboardHeightChanged(isShowing, orientation);

            isPrevKeyboardVisible = isShowing;
        }
    }

    public int getKeyboardHeight(){
        int orientation = getScreenOrientation();
        // Any orientation other than portrait, including undefined, uses the landscape height.
        return orientation == Configuration.ORIENTATION_PORTRAIT ? keyboardPortHeight : keyboardLandHeight;
    }

    private void notifyKeyboardHeightChanged(boolean isVisible, int orientation) {
        if (observer != null) {
            observer.onKeyboardVisibilityChanged(isVisible, orientation);
        }
    }

}
