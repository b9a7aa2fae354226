/*
 * Bottom sheet that collects a whole number from 1 to 999 and hands it back as a string. After the
 * superclass E() runs, the view binding is made and setupInput installs the input filters, a
 * watcher that normalises the number, and the confirm handler. The watcher enables the confirm
 * button only for a valid value. Confirm passes the last normalised text to the listener and then
 * calls o(), while F() reports onCancel. A listener that was never set is simply skipped on both
 * paths.
 */
package com.normevex.vocoo.ui.gift;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.databinding.DialogBottomPanelNumInputBinding;
import com.lxj.xpopup.core.BottomPopupView;

public class BottomInputNumDialog extends BottomPopupView {

    private DialogBottomPanelNumInputBinding binding;

    /**
     * Last value kept by the watcher: digits without leading zeros in 1–999, or empty. It stays
     * null until the watcher first runs.
     */
    private String inputText;

    private NumInputListener listener;

    public interface NumInputListener {
        void onConfirm(String text);
        void onCancel();
    }

    public void setBtnOnClickListener(NumInputListener listener) {
        this.listener = listener;
    }

    public BottomInputNumDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return AppResources.Layouts.dialog_bottom_panel_num_input;
    }

    @Override
    protected void E() {
        super.E();
        // The binding must exist before setupInput touches its views, and onInputReady runs last
        // so an override sees the finished setup.
        binding = DialogBottomPanelNumInputBinding.bind(getPopupImplView());
        setupInput();
        onInputReady();
    }

    @Override
    protected void F() {
        super.F();
        if (listener != null) {
            listener.onCancel();
        }
    }

    /**
     * Empty hook for subclasses, run at the end of E().
     */
    public void onInputReady() {
    }

    public void setupInput() {
        // 只允许输入1-999的数字
        binding.numInput.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(3), // 最多3位数字（999）
                (source, start, end, dest, dstart, dend) -> {
                    // 只允许数字
                    for (int i = start; i < end; i++) {
                        // Rejects the whole inserted chunk if any character is not a digit, so
                        // pasting "12a" inserts nothing; returning null keeps the input as typed.
                        if (!Character.isDigit(source.charAt(i))) {
                            return "";
                        }
                    }
                    return null;
                }
        });
        // Asks for the numeric keyboard; the filters above still guard pasted text.
        binding.numInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.numInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();

                if (!TextUtils.isEmpty(text)) {
                    // 处理以0开头的情况，去除前导0
                    if (text.startsWith("0")) {
                        // Strips all leading zeros: "007" becomes "7", and "000" becomes empty.
                        String trimmed = text.replaceFirst("^0+", "");
                        // Only zeros were typed, which is below the minimum of 1, so the field is
                        // cleared and confirm is disabled.
                        if (trimmed.isEmpty()) {
                            s.clear();
                            inputText = "";
                            binding.confirmButton.setEnabled(false);
                            return;
                        }

                        try {
                            int trimmedValue = Integer.parseInt(trimmed);
                            if (trimmedValue > 999) {
                                trimmed = "999";
                            }
                        } catch (NumberFormatException e) {
                            trimmed = "";
                        }

                        // Writing back through s runs afterTextChanged again with the trimmed
                        // text, which then has no leading zero.
                        if (!trimmed.equals(text)) {
                            s.replace(0, s.length(), trimmed);
                            text = trimmed;
                        }
                    }

                    // 检查数字范围（1-999）
                    if (!TextUtils.isEmpty(text)) {
                        try {
                            int value = Integer.parseInt(text);
                            if (value > 999) {
                                s.replace(0, s.length(), "999");
                                text = "999";
                            } else if (value < 1) {
                                s.clear();
                                text = "";
                            }
                        } catch (NumberFormatException e) {
                            s.clear();
                            text = "";
                        }
                    }
                }

                // Whatever survives normalisation is stored, and confirm is enabled only when it
                // is non-empty: "5" enables it, a cleared field disables it.
                inputText = text;
                binding.confirmButton.setEnabled(!TextUtils.isEmpty(inputText));
            }
        });

        binding.confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onConfirmClick(View view) {
        if (listener != null) {
            listener.onConfirm(inputText);
        }
        // o() runs after the listener call, whether or not a listener is set.
        o();
    }
}
