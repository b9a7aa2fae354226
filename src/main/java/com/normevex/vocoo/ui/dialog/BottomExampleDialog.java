/*
 * Shows a bottom sheet that plays one SVGA animation from the bundled file "person_card_bg.svga".
 * One key in it is replaced with an image given by a relative path. The view binding is created in
 * onCreateView, used by initViews, and released with the animation in onDestroyView.
 */
package com.normevex.vocoo.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.normevex.vocoo.databinding.DialogBottomExampleBinding;
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment;
import com.normevex.vocoo.utils.SvgaLoader;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

public class BottomExampleDialog extends BaseBottomDialogFragment {
  private DialogBottomExampleBinding binding;


  @Override
  public void initViews() {
    // Maps the animation's image key to the path that SvgaLoader substitutes for it.
    Map<String, String> dynamicImages = new HashMap<>();
    dynamicImages.put("psd_343", "2025/10/20/20251020_214308895_17c437b7dd602b0c8a73cc21f66047f6.jpg");
    SvgaLoader.loadSvga(
        binding.svgaImage,
        "person_card_bg.svga",
        false,
        dynamicImages,
        true,
        null,
        true,
        true,
        null,
        null
    );
  }

  @Override
  public void initData() {

  }

  @Override
  public void initListeners() {

  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The binding must exist before initViews, which reads binding.svgaImage.
    binding = DialogBottomExampleBinding.inflate(inflater,container,false);
    return  binding.getRoot();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Frees the animation's image before the binding is dropped; the null check covers a view that
    // was never created.
    if (binding != null) {
      SvgaLoader.releaseImage(binding.svgaImage);
    }
    binding = null;
  }

  @Override
  protected boolean isCancelableOnTouchOutside() {
    return true;
  }
}
