/*
 * Lists the supported languages with the saved one marked, and on a tap saves the chosen language
 * code, applies it through LocaleManager and closes the host activity. Data flows from
 * LanguageUtils into LanguageAdapter in initListeners; the adapter's click handler calls the
 * fragment's applyLanguage, which forwards to saveLanguage. The fromSplash flag, assigned only in
 * newInstance, makes the title-bar back button do nothing, so choosing a language is the way out
 * of that flow.
 */
package com.normevex.vocoo.ui.mine;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import base.widget.divider.LinearDividerItemDecoration;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.databinding.FragmentLanguageSettingBinding;
import com.normevex.vocoo.databinding.ItemLanguageBinding;
import com.normevex.vocoo.manager.LocaleManager;
import com.normevex.vocoo.models.local.LanguageCountry;
import com.normevex.vocoo.ui.common.BaseFragment;
import com.normevex.vocoo.utils.LanguageUtils;
import com.normevex.vocoo.utils.ResourceHelper;

import common.utils.DensityUtils;

import java.util.ArrayList;

public class LanguageSettingFragment extends BaseFragment {

    private FragmentLanguageSettingBinding binding;
    private boolean fromSplash = false;
    
    /**
     * Stores the flag directly on the new fragment's field before it is added.
     */
    public static LanguageSettingFragment newInstance(boolean fromSplash) {
        LanguageSettingFragment fragment = new LanguageSettingFragment();
        fragment.fromSplash = fromSplash;
        return fragment;
    }
    
    @Override
    protected ViewBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        binding = FragmentLanguageSettingBinding.inflate(inflater, container, false);
        return binding;
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    protected void initArgs() {
        // Works through the view binding, so createBinding must already have inflated it.
        binding.lyTitleBar.tvTitle.setText(ResourceHelper.getString(AppResources.StringIds.language_setting_title));
    }

    @Override
    protected void initListeners() {
        binding.lyTitleBar.ivBack.setOnClickListener(this::onBackClick);
        
        // RecyclerView 分隔线
        int dividerHeight = DensityUtils.dpToPx(getContext(), 15.0F);
        LinearDividerItemDecoration itemDecoration = new LinearDividerItemDecoration(
                getContext(),
                LinearLayoutManager.VERTICAL,
                dividerHeight,
                getResources().getColor(AppResources.ColorRes.divider_color));
        binding.recyclerView.addItemDecoration(itemDecoration);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        
        // 初始化语言数据
        ArrayList<LanguageCountry> list = LanguageUtils.getSupportedLanguages();
        // The saved code marks the selected row; it must not be null, because onBindViewHolder
        // calls equals on it.
        String savedLanguage = LanguageUtils.getSavedLanguage();
        
        LanguageAdapter adapter = new LanguageAdapter(list, savedLanguage);
        binding.recyclerView.setAdapter(adapter);
    }

    private void onBackClick(View view) {
        // In the splash flow the title-bar back does nothing, matching the host activity's
        // onBackPressed.
        if (fromSplash) {
            return;
        }
        getActivity().finish();
    }
    
    /**
     * Inner, non-static class so that its click handler can reach the fragment's applyLanguage.
     */
    class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {
        private ArrayList<LanguageCountry> languages;
        /**
         * Language code of the highlighted row; it starts as the saved code and is replaced on
         * each tap.
         */
        private String selectedLanguage;
        
        public LanguageAdapter(ArrayList<LanguageCountry> languages, String selectedLanguage) {
            this.languages = languages;
            this.selectedLanguage = selectedLanguage;
        }
        
        @NonNull
        @Override
        public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ItemLanguageBinding binding = ItemLanguageBinding.inflate(
                    LayoutInflater.from(parent.getContext()), parent, false
            );
            return new LanguageViewHolder(binding);
        }
        
        /**
         * Sets selected to true or false on every bind, because rows are recycled and a reused
         * view would otherwise keep the previous row's selected state; the click listener captures
         * the position at bind time.
         */
        @Override
        public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
            // 设置选中状态
            if (selectedLanguage.equals(languages.get(position).getLanguage())) {
                holder.binding.getRoot().setSelected(true);
            } else {
                holder.binding.getRoot().setSelected(false);
            }
            
            holder.binding.ivLanguage.setImageResource(languages.get(position).getIcCountry());
            holder.binding.tvCountry.setText(languages.get(position).getTvCountry());
            holder.binding.getRoot().setOnClickListener(v -> onItemClick(position, v));
        }
        
        /**
         * Records the tapped row's code and hands it to applyLanguage, which saves it and closes
         * the screen.
         */
        private void onItemClick(int position, View v) {
            // 更新本地选中状态
            selectedLanguage = languages.get(position).getLanguage();
            applyLanguage(selectedLanguage);
        }
        
        public class LanguageViewHolder extends RecyclerView.ViewHolder {
            ItemLanguageBinding binding;
            public LanguageViewHolder(@NonNull ItemLanguageBinding binding) {
                super(binding.getRoot());
                this.binding = binding;
            }
        }
        
        @Override
        public int getItemCount() {
            return languages.size();
        }
        
        public String getSelectedLanguage() {
            return selectedLanguage;
        }
    }
    
    private void applyLanguage(String language) {
        saveLanguage(language);
    }
    
    private void saveLanguage(String language) {
        // A null or empty code is ignored: nothing is saved and the screen stays open.
        if (!TextUtils.isEmpty(language)) {
            // 保存语言设置
            LanguageUtils.saveLanguage(language);
            LocaleManager.getInstance().applyLanguage(language);
            
            // 关闭语言设置页面
            if (getActivity() != null) {
                // getActivity returns null once the fragment is detached, hence the check; in the
                // splash flow, where both back paths return early, this finish is what leaves the
                // screen.
                getActivity().finish();
            }
        }
    }
}
