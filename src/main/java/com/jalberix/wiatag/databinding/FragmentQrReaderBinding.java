/*
 * Gives the QR reader fragment its ZXingScannerView, a MaterialButton and a toolbar as fields set
 * once by id. inflate goes through DataBindingUtil, while bind calls the constructor directly. The
 * empty and false-returning overrides follow from the layout having no variables.
 */
package com.jalberix.wiatag.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.jalberix.wiatag.R;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * Binding of fragment_qr_reader, the QR reader screen.
 * The data-binding processor's output, written by hand: the layout has no variables, and
 * DataBinderMapperImpl maps the layout to this class.
 */
public class FragmentQrReaderBinding extends ViewDataBinding {
  public final ZXingScannerView scannerView;
  public final MaterialButton openImageButton;
  public final MaterialToolbar topAppBar;

  public FragmentQrReaderBinding(View root) {
    // No component and no observable local fields.
    super((Object) null, root, 0);
    // The scanner view must be the library's ZXingScannerView, or the cast on this assignment
    // fails.
    scannerView = root.findViewById(R.id.scannerView);
    openImageButton = root.findViewById(R.id.openImageButton);
    topAppBar = root.findViewById(R.id.topAppBar);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // False: no variable belongs to this layout.
    return false;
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

  public static FragmentQrReaderBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_qr_reader, root, attachToRoot);
  }

  public static FragmentQrReaderBinding bind(View view) {
    // Creates a new instance on each call, bypassing the mapper.
    return new FragmentQrReaderBinding(view);
  }
}
