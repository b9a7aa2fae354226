/*
 * Settings screen that shows a title, watches SettingViewModel for loading and cache-clear
 * results, and offers a row that asks for confirmation before logging the user out. The view model
 * is created in initPreferences and observed in initAdapters, so initPreferences must run first or
 * the observers would hit a null field. The llMyLogout row opens a confirm dialog whose confirm
 * button calls UserSessionManager.logout.
 */
package com.normevex.vocoo.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.databinding.ActivitySettingSystemSetBinding;
import com.normevex.vocoo.manager.UserSessionManager;
import com.normevex.vocoo.ui.common.BaseActivity;
import com.normevex.vocoo.ui.dialog.CommDialogFragment;
import com.normevex.vocoo.utils.ResourceHelper;
import com.normevex.vocoo.viewmodel.ViewModelFactory;
import com.normevex.vocoo.viewmodel.setting.SettingViewModel;

import common.utils.ToastUtils;

public class SystemSettingActivity extends BaseActivity {
    private ActivitySettingSystemSetBinding binding;
    private SettingViewModel viewModel;
    
    public static void start(Context context) {
        Intent intent = new Intent(context, SystemSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected ViewBinding createBinding() {
        binding = ActivitySettingSystemSetBinding.inflate(getLayoutInflater());
        return binding;
    }
    
    @Override
    protected void initListeners() {
        // setText with an int loads the string resource that has that id.
        binding.lyTitleBar.tvTitle.setText(AppResources.StringIds.system_setting_title);
    }
    
    @Override
    protected void initPreferences() {
        // The view model is scoped to this activity, so the same SettingViewModel instance is
        // returned after a configuration change.
        ViewModelProvider.Factory factory = ViewModelFactory.getInstance(this.getApplication());
        viewModel = new ViewModelProvider(this, factory).get(SettingViewModel.class);
    }
    
    /**
     * Both observers are bound to this activity's lifecycle, so they receive updates only while it
     * is active and are removed on destroy.
     */
    @Override
    protected void initAdapters() {
        // 观察加载状态
        viewModel.isLoading().observe(this, isLoading -> {
            // The Boolean is unboxed here, so the loading LiveData must not emit null.
            if (isLoading) {
                showLoading();
            } else {
                dismissLoading();
            }
        });
        
        // 观察清理缓存结果
        viewModel.getClearCacheResult().observe(this, success -> {
            // Boolean.TRUE.equals treats null and false alike, so only a true result shows the
            // toast.
            if (Boolean.TRUE.equals(success)) {
                ToastUtils.showToastResId(AppResources.StringIds.cache_cleared);
            }
        });
    }
    
    @Override
    protected void initExtras() {
        // 返回按钮
        binding.lyTitleBar.ivBack.setOnClickListener(this::onBackClick);
        
        // This row opens the logout confirmation through onClearCacheClick and
        // showClearCacheDialog.
        binding.llMyLogout.setOnClickListener(this::onClearCacheClick);
    }
    
    private void onBackClick(View view) {
        finish();
    }
    
    private void onClearCacheClick(View view) {
        showClearCacheDialog();
    }

    private void showClearCacheDialog() {
        CommDialogFragment dialog = CommDialogFragment.newWithConfirm(
                ResourceHelper.getString(AppResources.StringIds.logout_title),
                ResourceHelper.getString(AppResources.StringIds.logout_message),
                ResourceHelper.getString(AppResources.StringIds.confirm),
                new CommDialogFragment.ConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                        // Logout runs only on confirm; cancelling leaves the session as it is.
                        UserSessionManager manager = UserSessionManager.getInstance();
                        manager.logout();
                    }

                    @Override
                    public void onCancel() {
                        // 取消操作，无需处理
                    }
                }
        );
        dialog.show(getSupportFragmentManager(), "CommDialogFragment");
    }
}
