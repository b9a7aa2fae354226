/*
 * Horizontal list adapter that shows each login help issue as a tag. The base adapter inflates
 * each row through createBinding and calls onBindItem with that position's selection state.
 * onBindItem then writes the label, the selected flag and the text colour.
 */
package com.normevex.vocoo.ui.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.databinding.VAdapterItemLoginHelpIssueBinding;
import com.normevex.vocoo.models.local.login.LoginHelpIssue;
import com.normevex.vocoo.ui.common.BaseHorizontalAdapter;

public class HelpIssueAdapter extends BaseHorizontalAdapter<LoginHelpIssue, VAdapterItemLoginHelpIssueBinding> {

    public HelpIssueAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return AppResources.LayoutIds.v_adapter_item_login_help_issue;
    }

    @Override
    protected void onBindItem(@NonNull BaseViewHolder<VAdapterItemLoginHelpIssueBinding> holder, LoginHelpIssue item, int position, boolean isSelected) {

        VAdapterItemLoginHelpIssueBinding binding = holder.getBinding();
        binding.tvTag.setText(item.getIsSueStr());

        // Selection is written to the root on every bind, true or false, so selector drawables in
        // the row layout react and a reused row never keeps the state of its previous item.
        binding.itemRoot.setSelected(isSelected);

        // The text colour is also set on every bind, so a reused row gets it written again.
        if (isSelected) {
            binding.tvTag.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.help_issue_text));
        } else {
            binding.tvTag.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.help_issue_text));
        }
    }

    @Override
    protected VAdapterItemLoginHelpIssueBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        // The parent is passed only for layout params, and attaching the row is left to the
        // adapter machinery.
        return VAdapterItemLoginHelpIssueBinding.inflate(inflater, parent, false);
    }
}
