/*
 * Shows a full-screen, transparent loading dialog with an animated progress image. Whether
 * back-press can close it comes from the fragment arguments written by newInstance, so it holds
 * after the system rebuilds the fragment. The animation starts in loadData and stops in
 * onDestroyView. onStart sizes the window.
 */
package com.normevex.vocoo.ui.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.normevex.vocoo.databinding.DialogLoadingBinding;
import com.normevex.vocoo.ui.common.BaseDialogFragment;

public class LoadingDialog extends BaseDialogFragment {
  private static final String ARG_CANCELABLE = "arg_cancelable";
  private DialogLoadingBinding binding;
  /**
   * Overwritten in onCreate from the arguments, defaulting to true when none exist.
   */
  private boolean cancelable = true;
  @Override
  protected boolean isCanceledOnTouchOutside() {
    // Touching outside never closes it, whatever cancelable is.
    return false;
  }

  @Override
  public void initToolbar() {

  }

  @Override
  public void bindListeners() {

  }

  @Override
  protected void setupViews() {
    super.setupViews();
  }

  @Override
  public void loadData() {
    if (binding!=null){
      // Starts only when the view exists; loadData before onCreateView does nothing.
      binding.imageProgress.startAnimation();
    }
  }

  /**
   * Storing the flag in the arguments rather than a field lets onCreate read it again after the
   * system recreates the fragment.
   */
  public static LoadingDialog newInstance(boolean cancelable) {
    LoadingDialog dialog = new LoadingDialog();
    Bundle args = new Bundle();
    args.putBoolean(ARG_CANCELABLE, cancelable);
    dialog.setArguments(args);
    return dialog;
  }

  public void setCancelableState(boolean cancelable) {
    this.cancelable = cancelable;
    // Not written back to the arguments, so a recreated dialog returns to the newInstance value.
    setCancelable(cancelable);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle args = getArguments();
    if (args != null) {
      cancelable = args.getBoolean(ARG_CANCELABLE, true);
    } else {
      cancelable = true;
    }
    setCancelable(cancelable);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = DialogLoadingBinding.inflate(inflater, container, false);
    // Force LTR layout direction for the progress layout
    binding.getRoot().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    return binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    if (binding != null) {
      // Stops the animation while the binding is still held, then drops the binding after super.
      binding.imageProgress.stopAnimation();
    }
    super.onDestroyView();
    binding = null;
  }

  @Override
  public void onStart() {
    super.onStart();
    Window window = getDialog() != null ? getDialog().getWindow() : null;
    if (window != null) {
      // Fills the screen so the dialog covers the whole content, with a transparent background
      // that shows only the progress layout.
      window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
      window.setGravity(Gravity.CENTER);
      window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }
    if (binding != null) {
      // Sets LTR again because the direction might have changed since onCreateView.
      binding.getRoot().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
    }
  }
}
