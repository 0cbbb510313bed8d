package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads by this name (the data-binding processor's
 * output, written by hand): it hands every layout to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.jalberix.wiatag.DataBinderMapperImpl());
    }
}
