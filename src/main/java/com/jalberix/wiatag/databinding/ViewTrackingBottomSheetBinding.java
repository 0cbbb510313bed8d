/*
 * Wraps the tracking section's root and keeps its service switch, attention icon and
 * copy-coordinates button. It also keeps the location, last message, altitude, speed and accuracy
 * texts, each found by id in the constructor. bind just calls the constructor, so callers pass a
 * root that is already inflated.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.jalberix.wiatag.R;

/** View binding of view_tracking_bottom_sheet, the tracking section included in fragment_main. */
public class ViewTrackingBottomSheetBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SwitchMaterial startServiceSwitch;

  @NonNull
  public final ImageView attentionView;

  @NonNull
  public final ImageView copyCoordinatesButton;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView lastMessageTextView;

  @NonNull
  public final TextView altitudeText;

  @NonNull
  public final TextView speedText;

  @NonNull
  public final TextView accuracyTextView;

  /**
   * Every lookup runs once here under root, and callers then use the fields instead of searching
   * the view tree again.
   */
  public ViewTrackingBottomSheetBinding(@NonNull View root) {
    this.rootView = root;
    this.startServiceSwitch = root.findViewById(R.id.startServiceSwitch);
    this.attentionView = root.findViewById(R.id.attentionView);
    this.copyCoordinatesButton = root.findViewById(R.id.copyCoordinatesButton);
    this.locationText = root.findViewById(R.id.locationText);
    this.lastMessageTextView = root.findViewById(R.id.lastMessageTextView);
    this.altitudeText = root.findViewById(R.id.altitudeText);
    this.speedText = root.findViewById(R.id.speedText);
    this.accuracyTextView = root.findViewById(R.id.accuracyTextView);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTrackingBottomSheetBinding bind(@NonNull View root) {
    // There is no tag or cache, so each call builds a new binding and repeats all eight lookups.
    return new ViewTrackingBottomSheetBinding(root);
  }
}
