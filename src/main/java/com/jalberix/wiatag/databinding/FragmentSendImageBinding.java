/*
 * Holds the send-image screen's toolbar, preview ImageView, TextView, text field, a second
 * ImageView and a send Button, each found once by id in the constructor. No inflate or bind
 * factory exists here, so instances come only from that constructor. Every override is empty or
 * returns false because no variable or observable is declared.
 */
package com.jalberix.wiatag.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.appbar.MaterialToolbar;
import com.jalberix.wiatag.R;

/** Binding of fragment_send_image (the data-binding processor's output, written by hand). */
public class FragmentSendImageBinding extends ViewDataBinding {
  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final ImageView sendImagePreview;

  @NonNull
  public final TextView sendImageTextView;

  @NonNull
  public final EditText addTextEditText;

  @NonNull
  public final ImageView addTextButton;

  @NonNull
  public final Button sendButton;

  public FragmentSendImageBinding(@NonNull View root) {
    // Null component and zero local fields.
    super(null, root, 0);
    this.topAppBar = root.findViewById(R.id.topAppBar);
    this.sendImagePreview = root.findViewById(R.id.sendImagePreview);
    this.sendImageTextView = root.findViewById(R.id.sendImageTextView);
    // @NonNull describes intent only; findViewById gives null if this id leaves the layout.
    this.addTextEditText = root.findViewById(R.id.addTextEditText);
    this.addTextButton = root.findViewById(R.id.addTextButton);
    this.sendButton = root.findViewById(R.id.sendButton);
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    // Any variable id is rejected.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
