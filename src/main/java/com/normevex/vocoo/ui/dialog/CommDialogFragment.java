/*
 * Shows a reusable centered dialog with a title, content and either two buttons or one confirm
 * button. Factory methods write texts, mode flags and listeners straight into fields. onCreateView
 * applies them when the view is built, and onDestroy drops the listeners. Each button click runs
 * its listener first and then closes the dialog.
 */
package com.normevex.vocoo.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.databinding.VDialogCommonBinding;
import com.normevex.vocoo.ui.common.BaseDialogFragment;

import java.util.Objects;

public class CommDialogFragment extends BaseDialogFragment {
  /**
   * Set only by newHighlighted; changes just the two-button confirm background.
   */
  private boolean highlightConfirm = false;
  /**
   * Set only by newConfirmOnly; it switches the layout to the single button and routes confirm
   * through confirmListener.
   */
  private boolean confirmOnly = false;
  private VDialogCommonBinding binding;
  //标题
  private String titleText = null;
  //内容
  private String contentText = null;
  //确认按钮文字
  private String confirmText = null;
  //取消按钮文字
  private String cancelText = null;

  private ConfirmCancelListener cancelConfirmListener;
  /**
   * Only newConfirmOnly sets this; all other factories use cancelConfirmListener.
   */
  private ConfirmListener confirmListener;
  private TextLoadListener textLoadListener;

  /**
   * 确认&取消回调
   */
  public interface ConfirmCancelListener{
    void onConfirm();
    void onCancel();
  }

  public interface ConfirmListener{
    void onConfirm();
  }

  private void onConfirmClick(View v){
    // In confirm-only mode this listener is null, but that button is hidden then, so only the
    // single confirm button acts.
    if (cancelConfirmListener!=null){
      cancelConfirmListener.onConfirm();
    }
    dismissAllowingStateLoss();
  }

  private void onCancelClick(View v){
    if (cancelConfirmListener!=null){
      cancelConfirmListener.onCancel();
    }
    dismissAllowingStateLoss();
  }

  /**
   * Handler for the single-button layout; it calls confirmListener, not cancelConfirmListener.
   */
  private void onSpecialConfirmClick(View v){
    if (confirmListener!=null){
      confirmListener.onConfirm();
    }
    dismissAllowingStateLoss();

  }

  /**
   * Leaves both button labels at their layout text and shows both buttons.
   */
  public static CommDialogFragment newInstance(String title,
                                               String content,
                                                ConfirmCancelListener listener){
    CommDialogFragment fragment = new CommDialogFragment();
    fragment.cancelConfirmListener = listener;
    fragment.titleText = title;
    fragment.contentText = content;
    return fragment;
  }

  public static CommDialogFragment newWithConfirm(String title,
                                               String content,
                                               String confirm,
                                               ConfirmCancelListener listener){
    CommDialogFragment fragment = new CommDialogFragment();
    fragment.cancelConfirmListener = listener;
    fragment.titleText = title;
    fragment.contentText = content;
    fragment.confirmText = confirm;
    return fragment;
  }

  public static CommDialogFragment newWithButtons(String title,
                                               String content,
                                               String confirm,
                                               String cancel,
                                               ConfirmCancelListener listener){
    CommDialogFragment fragment = new CommDialogFragment();
    fragment.cancelConfirmListener = listener;
    fragment.titleText = title;
    fragment.contentText = content;
    fragment.confirmText = confirm;
    fragment.cancelText = cancel;
    return fragment;
  }

  /**
   * confirmListener is this mode's only callback; there is no cancel button to report.
   */
  public static CommDialogFragment newConfirmOnly(String title,
                                                  String content,
                                               String confirm,
                                               ConfirmListener listener){
    CommDialogFragment fragment = new CommDialogFragment();
    fragment.confirmOnly = true;
    fragment.confirmListener = listener;
    fragment.titleText = title;
    fragment.contentText = content;
    fragment.confirmText = confirm;
    return fragment;
  }

  public static CommDialogFragment newHighlighted(String title,
                                                  String content,
                                                  String confirm,
                                                  String cancel,
                                                  ConfirmCancelListener listener){
    CommDialogFragment fragment = new CommDialogFragment();
    fragment.cancelConfirmListener = listener;
    fragment.titleText = title;
    fragment.contentText = content;
    fragment.confirmText = confirm;
    fragment.cancelText = cancel;
    fragment.highlightConfirm = true;
    return fragment;
  }


  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Texts, mode and listeners come from the caller and are not saved, so a dialog the system
    // recreates (rotation, process restore) closes instead of showing empty, unwired buttons.
    if (savedInstanceState != null) {
      // Runs when the system rebuilds the dialog after a configuration change or process restore.
      dismissAllowingStateLoss();
    }
  }

  @Override
  protected boolean isCanceledOnTouchOutside() {
    // Tapping outside never closes this dialog, so a choice comes only from the buttons.
    return false;
  }

  @Override
  public void initToolbar() {

  }

  @Override
  public void bindListeners() {

  }

  @Override
  public void loadData() {

  }


  /**
   * Both methods default to doing nothing, so callers override only the hook they need.
   */
  public interface TextLoadListener {
    default void onContentBound(TextView textView) {
    }

    default void onExtraBound(TextView textView) {
    }
  }

  /**
   * 文本加载回调，允许外部在视图创建时填充或调整内容。
   */
  public void setTextLoadListener(TextLoadListener listener) {
    // Must be set before onCreateView; a later call is never invoked for the current view.
    this.textLoadListener = listener;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = VDialogCommonBinding.inflate(inflater, container, false);
    //标题
    if (!TextUtils.isEmpty(titleText)){
      binding.tvTitle.setText(titleText);
    }else{
      // An empty or null title hides the title view rather than leaving a blank line.
      binding.tvTitle.setVisibility(View.GONE);
    }

    //内容
    if (!TextUtils.isEmpty(contentText)){
      binding.tvContent.setText(contentText);
    }

    if (textLoadListener != null) {
      // Runs after the content text is set, so the listener can overwrite or style it; tvContent2
      // gets no text here except through onExtraBound.
      textLoadListener.onContentBound(binding.tvContent);
      textLoadListener.onExtraBound(binding.tvContent2);
    }

    //确定取消按钮
    if (!confirmOnly){
      // Two-button mode; empty confirmText or cancelText keeps the layout's default labels.
      binding.muteBtnLayout.setVisibility(View.VISIBLE);
      binding.singleBtnLayout.setVisibility(View.GONE);
      if (!TextUtils.isEmpty(confirmText)){
        binding.btnConfirm.setText(confirmText);
      }
      if (!TextUtils.isEmpty(cancelText)){
        binding.btnCancel.setText(cancelText);
      }
    }else{
      //only 确定 按钮
      if (!TextUtils.isEmpty(confirmText)){
        binding.btnSingleConfirm.setText(confirmText);
      }
      binding.muteBtnLayout.setVisibility(View.GONE);
      binding.singleBtnLayout.setVisibility(View.VISIBLE);
    }

    if (highlightConfirm){
      // Applied even in confirm-only mode, but there btnConfirm sits in the hidden layout.
      binding.btnConfirm.setBackgroundResource(AppResources.DrawableRes.bg_confirm_highlight);
    }

    // All three buttons are wired in every mode; only visibility decides which one the user can
    // reach.
    binding.btnConfirm.setOnClickListener(this::onConfirmClick);
    binding.btnCancel.setOnClickListener(this::onCancelClick);
    binding.btnSingleConfirm.setOnClickListener(this::onSpecialConfirmClick);

    return binding.getRoot();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Dropping the listeners after destruction means later clicks cannot reach the caller that
    // owned them.
    cancelConfirmListener = null;
    confirmListener = null;
    textLoadListener = null;

  }

  @Override
  public void onStart() {
    super.onStart();
    // Stretches the window to full width with content height; requireNonNull throws if getWindow()
    // returns null.
    Objects.requireNonNull(getWindow()).setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
  }
}
