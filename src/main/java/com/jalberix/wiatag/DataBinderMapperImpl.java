/*
 * Lets DataBindingUtil create bindings for the app's layouts. A static table maps each layout
 * resource id to its binding class's constructor, which takes the root view; getDataBinder looks
 * up the id and calls it. Layouts missing from the table, multi-root views, tag lookups and BR ids
 * get null or 0, so binding them through this mapper yields no binding.
 */
package com.jalberix.wiatag;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Maps each data-binding layout to the constructor of its binding (the data-binding processor's
 * output, written by hand). The layouts hold no variables, so ids are all the mapper knows.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Filled once when the class loads and only read afterwards; each value builds a binding over
     * an inflated root view.
     */
    private static final Map<Integer, Function<View, ViewDataBinding>> BINDINGS = new HashMap<>();

    static {
        // Each bindable layout needs one entry; getDataBinder gives no binding for a layout that
        // is missing here.
        BINDINGS.put(R.layout.activity_main, com.jalberix.wiatag.databinding.ActivityMainBinding::new);
        BINDINGS.put(R.layout.fragment_splash, com.jalberix.wiatag.databinding.FragmentSplashBinding::new);
        BINDINGS.put(R.layout.fragment_chat, com.jalberix.wiatag.databinding.FragmentChatBinding::new);
        // One line a layout, for example:
        // BINDINGS.put(R.layout.activity_main, com.jalberix.wiatag.databinding.ActivityMainBinding::new);
        // Settings and onboarding screens
        BINDINGS.put(R.layout.fragment_settings, com.jalberix.wiatag.databinding.FragmentSettingsBinding::new);
        BINDINGS.put(R.layout.fragment_change_mode, com.jalberix.wiatag.databinding.FragmentChangeModeBinding::new);
        BINDINGS.put(R.layout.fragment_custom_mode_settings, com.jalberix.wiatag.databinding.FragmentCustomModeSettingsBinding::new);
        BINDINGS.put(R.layout.fragment_send_logs, com.jalberix.wiatag.databinding.FragmentSendLogsBinding::new);
        BINDINGS.put(R.layout.fragment_widgets_settings, com.jalberix.wiatag.databinding.FragmentWidgetsSettingsBinding::new);
        BINDINGS.put(R.layout.fragment_bottom_sheet_dialog_widget_setting, com.jalberix.wiatag.databinding.FragmentBottomSheetDialogWidgetSettingBinding::new);
        BINDINGS.put(R.layout.fragment_onboarding, com.jalberix.wiatag.databinding.FragmentOnboardingBinding::new);
        BINDINGS.put(R.layout.fragment_login, com.jalberix.wiatag.databinding.FragmentLoginBinding::new);
        BINDINGS.put(R.layout.fragment_qr_reader, com.jalberix.wiatag.databinding.FragmentQrReaderBinding::new);
        BINDINGS.put(R.layout.fragment_oauth, com.jalberix.wiatag.databinding.FragmentOauthBinding::new);
        BINDINGS.put(R.layout.fragment_oauth_local, com.jalberix.wiatag.databinding.FragmentOauthLocalBinding::new);
        BINDINGS.put(R.layout.fragment_unit_list, com.jalberix.wiatag.databinding.FragmentUnitListBinding::new);
        BINDINGS.put(R.layout.fragment_create_unit, com.jalberix.wiatag.databinding.FragmentCreateUnitBinding::new);
        BINDINGS.put(R.layout.fragment_main, com.jalberix.wiatag.databinding.FragmentMainBinding::new);
        BINDINGS.put(R.layout.fragment_widgets_list, com.jalberix.wiatag.databinding.FragmentWidgetsListBinding::new);
        BINDINGS.put(R.layout.fragment_send_image, com.jalberix.wiatag.databinding.FragmentSendImageBinding::new);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unknown layout id gives null. The component argument is passed to no constructor
        // here.
        Function<View, ViewDataBinding> binding = BINDINGS.get(layoutId);
        return binding == null ? null : binding.apply(view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Always null: no binding is built from several root views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // 0 for every tag: no layout is found by tag.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Null for every id.
        return null;
    }
}
