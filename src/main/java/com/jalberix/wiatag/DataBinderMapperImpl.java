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
    private static final Map<Integer, Function<View, ViewDataBinding>> BINDINGS = new HashMap<>();

    static {
        // One line a layout, for example:
        // BINDINGS.put(R.layout.activity_main, com.jalberix.wiatag.databinding.ActivityMainBinding::new);
        BINDINGS.put(R.layout.fragment_main, com.jalberix.wiatag.databinding.FragmentMainBinding::new);
        BINDINGS.put(R.layout.fragment_widgets_list, com.jalberix.wiatag.databinding.FragmentWidgetsListBinding::new);
        BINDINGS.put(R.layout.fragment_send_image, com.jalberix.wiatag.databinding.FragmentSendImageBinding::new);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Function<View, ViewDataBinding> binding = BINDINGS.get(layoutId);
        return binding == null ? null : binding.apply(view);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
