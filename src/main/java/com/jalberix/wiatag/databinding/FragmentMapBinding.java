/*
 * Holds the map screen's views without data binding. The constructor stores the root and looks up
 * a CatchTouchFrameLayout, the MapView, the widget RecyclerView and three floating buttons, plus a
 * nested binding for the SOS include. getRoot returns the stored root, and bind simply constructs
 * an instance on a view the caller has already inflated.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.google.android.gms.maps.MapView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jalberix.wiatag.R;
import com.jalberix.wiatag.presentation.views.CatchTouchFrameLayout;

/** View binding of fragment_map; the SOS card is its typed include. */
public class FragmentMapBinding implements ViewBinding {
  /**
   * Kept because ViewBinding requires getRoot; it is the view passed to the constructor.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final CatchTouchFrameLayout frameLayout;

  @NonNull
  public final MapView mapView;

  @NonNull
  public final ItemWidgetOnGridMaxBinding sosWidget;

  @NonNull
  public final RecyclerView widgetsRecyclerView;

  @NonNull
  public final FloatingActionButton compassImageView;

  @NonNull
  public final FloatingActionButton targetImageView;

  @NonNull
  public final FloatingActionButton layersImageView;

  public FragmentMapBinding(@NonNull View root) {
    this.rootView = root;
    this.frameLayout = root.findViewById(R.id.frameLayout);
    this.mapView = root.findViewById(R.id.mapView);
    // The SOS include's root view, found by its include id, backs the nested binding.
    this.sosWidget = ItemWidgetOnGridMaxBinding.bind(root.findViewById(R.id.sosWidget));
    this.widgetsRecyclerView = root.findViewById(R.id.widgetsRecyclerView);
    this.compassImageView = root.findViewById(R.id.compassImageView);
    this.targetImageView = root.findViewById(R.id.targetImageView);
    this.layersImageView = root.findViewById(R.id.layersImageView);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMapBinding bind(@NonNull View root) {
    return new FragmentMapBinding(root);
  }
}
