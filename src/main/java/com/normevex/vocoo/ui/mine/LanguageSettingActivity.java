/*
 * Screen that hosts LanguageSettingFragment in its container and passes it the FROM_SPLASH_KEY
 * flag read from the launching intent. When that flag is true, back presses are ignored; start
 * always sends false.
 */
package com.normevex.vocoo.ui.mine;

import android.content.Context;
import android.content.Intent;

import androidx.viewbinding.ViewBinding;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.databinding.ActivityContainerBinding;
import com.normevex.vocoo.ui.common.BaseActivity;

public class LanguageSettingActivity extends BaseActivity {
    private ActivityContainerBinding binding;
    private boolean fromSplash = false;
    public static final String FROM_SPLASH_KEY = "KEY_FROM_SPLASH";
    
    public static void start(Context context) {
        Intent intent = new Intent(context, LanguageSettingActivity.class);
        intent.putExtra(FROM_SPLASH_KEY, false);
        context.startActivity(intent);
    }
    
    @Override
    protected ViewBinding createBinding() {
        binding = ActivityContainerBinding.inflate(getLayoutInflater());
        return binding;
    }
    
    @Override
    protected void initContent() {
        // 获取启动参数
        Intent intent = getIntent();
        // Read here so the flag is set before initListeners builds the fragment; if initListeners
        // ran first, the fragment would get false.
        fromSplash = intent.getBooleanExtra(FROM_SPLASH_KEY, false);
    }
    
    /**
     * commitAllowingStateLoss lets the replace go through even after the activity's state has been
     * saved, but that transaction is then not kept in the saved state.
     */
    @Override
    protected void initListeners() {
        // 注入语言设置Fragment
        getSupportFragmentManager().beginTransaction()
            .replace(AppResources.ViewIds.fl_container, LanguageSettingFragment.newInstance(fromSplash))
            .commitAllowingStateLoss();
    }
    
    @Override
    public void onBackPressed() {
        // 从启动页进入时不允许返回
        if (fromSplash) {
            return;
        }
        super.onBackPressed();
    }
}
