package androidx.databinding;

/**
 * The binding component the data-binding processor generates; the app's layouts use no binding
 * adapters, so it declares nothing.
 */
public interface DataBindingComponent {
}
