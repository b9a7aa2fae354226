/*
 * Shows a bottom menu with three actions: report, toggle blacklist and cancel. Callers set the
 * current blacklist state and a MoreMenuListener before the view is built. initViews picks the
 * blacklist label from that state, and each click closes the sheet first, then notifies the
 * listener if one is set.
 */
package com.normevex.vocoo.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.databinding.DialogBottomChatingMenuBinding;
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment;
import com.normevex.vocoo.utils.ResourceHelper;

public class ChattingMoreMenuDialog extends BaseBottomDialogFragment {

  private DialogBottomChatingMenuBinding binding;
  private MoreMenuListener moreMenuListener;
  /**
   * Current state, not the requested one; the click sends its inverse.
   */
  private boolean blackList;

  @Override
  protected boolean isCancelableOnTouchOutside() {
    return true;
  }

  @Override
  public void initListeners() {
    super.initListeners();
    binding.menuReport.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The sheet closes even when no listener is set, so the report tap is then dropped.
        dismissAllowingStateLoss();
          if (moreMenuListener!=null){
              moreMenuListener.onReport();
          }
      }
    });

    binding.menuBlack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismissAllowingStateLoss();
          if (moreMenuListener!=null){
              // Sends the new state, for example true becomes false, asking for removal from the
              // blacklist.
              moreMenuListener.onBlackListChanged(!blackList);
          }
      }
    });

    binding.menuCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
          dismissAllowingStateLoss();

      }
    });
  }

  @Override
  public void initViews() {
    super.initViews();
    // The label is chosen once, when the views are set up, so setBlackList must come first or the
    // label and the toggled value can disagree.
    if (blackList){
        binding.menuBlack.setText(ResourceHelper.getString(AppResources.StringIds.remove_from_blacklist));
    }else {
        binding.menuBlack.setText(ResourceHelper.getString(AppResources.StringIds.add_to_blacklist));
    }

  }

  /**
   * Takes effect only if called before initViews runs.
   */
  public void setBlackList(boolean isBlackList) {
    this.blackList=isBlackList;
  }

  public void setMoreMenuListener(MoreMenuListener moreMenuListener) {
    this.moreMenuListener = moreMenuListener;
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    binding = DialogBottomChatingMenuBinding.inflate(inflater,container,false);
    return binding.getRoot();
  }

  public interface MoreMenuListener{
      void onReport();
      void onBlackListChanged(boolean black);
  }

}
