/*
 * Shows a bottom popup for editing a short personal intro, with a live character counter. The text
 * flows through one field: setUserIntro seeds it, the text watcher overwrites it on every edit,
 * and the confirm button hands it to the IntroConfirmListener.
 */
package com.normevex.vocoo.ui.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.databinding.DialogBottomEditProfileBinding;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * 底部弹出的个人简介编辑框。
 */
public class BottomEditProfilePop extends BottomPopupView {
    /**
     * Only used as the denominator of the counter text.
     */
    private static final int MAX_INTRO_LENGTH = 60;

    private DialogBottomEditProfileBinding binding;
    /**
     * Holds the trimmed text; it is still null on confirm if it was never set and never edited.
     */
    private String userIntro;
    private IntroConfirmListener introListener;

    public BottomEditProfilePop(@NonNull Context context) {
        super(context);
    }

    private void onCancelClick(View view) {
        o();
    }

    /**
     * o() runs before the listener, which then gets the last trimmed text.
     */
    private void onConfirmClick(View view) {
        o();
        if (introListener != null) {
            introListener.onConfirm(userIntro);
        }
    }

    @Override
    protected void F() {
        super.F();

    }

    @Override
    protected void E() {
        super.E();

        binding = DialogBottomEditProfileBinding.bind(getPopupImplView());
        // Listeners are bound before fillIntro, so the prefilled setText fires the watcher and the
        // counter shows the seeded length, for example "5/60" for "hello".
        bindListeners();

        fillIntro();
    }

    @Override
    protected void H() {
        super.H();
    }

    public void fillIntro(){
        if (!TextUtils.isEmpty(userIntro)){
            binding.profileEditText.setText(userIntro);
        }
    }
    public void bindListeners(){

        binding.profileEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means " hi " is stored and counted as "hi", shown as "2/60".
                userIntro=s.toString().trim();
                try {
                    binding.profileCountText.setText(userIntro.length()+"/"+MAX_INTRO_LENGTH);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        binding.cancelButton.setOnClickListener(view -> onCancelClick(view));
        binding.confirmButton.setOnClickListener(view -> onConfirmClick(view));
    }

    @Override
    protected int getImplLayoutId() {
        return AppResources.LayoutIds.dialog_bottom_edit_profile;
    }

    /**
     * Must be set before confirm is clicked; with no listener, confirm only calls o().
     */
    public void setBtnOnClickListener(IntroConfirmListener listener) {
        this.introListener = listener;
    }

    public interface IntroConfirmListener {
        void onConfirm(String intro);
    }

    /**
     * Must be called before E runs to prefill the edit box; an empty or null value leaves the box
     * as the layout defines it.
     */
    public void setUserIntro(String introStr) {
        this.userIntro = introStr;
    }

}
