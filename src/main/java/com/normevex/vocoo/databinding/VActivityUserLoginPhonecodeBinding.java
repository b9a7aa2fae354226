/*
 * Holds typed references to the views of the phone-code login layout so callers do not look them
 * up by ID. inflate builds the view tree from R.layout.v_activity_user_login_phonecode and hands
 * its root to bind. bind finds each required child by ID in a fixed order and, only when all ten
 * are present, passes them to the private constructor. The instance keeps these references for its
 * whole life, and getRoot returns the ConstraintLayout root that the caller puts on screen.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.R;
import com.hjq.shape.view.ShapeTextView;

/**
 * 界面:"手机验证码登录" 界面  -- 使用 ViewBinding 绑定此布局
 * 布局文件: v_activity_user_login_phonecode.xml
 */
public final class VActivityUserLoginPhonecodeBinding implements ViewBinding
{
    /**
     * Root of the inflated layout. bind casts the given view to ConstraintLayout, so a layout
     * whose top element is another type fails there with a ClassCastException.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ShapeTextView btnGetCode;
    @NonNull
    public final EditText editPhone;
    @NonNull
    public final LinearLayout llCountryCode;
    /**
     * Nested binding for the included title bar; its own children are reached through this object,
     * not as fields of this class.
     */
    @NonNull
    public final VLayoutWidgetTitleBinding lyTitleBar;
    @NonNull
    public final ImageView nationalFlag;
    @NonNull
    public final CustomTextView phoneTitle;
    @NonNull
    public final CustomTextView tvCountryCode;
    @NonNull
    public final ShapeTextView whatsappBg;
    @NonNull
    public final ImageView whatsappIcon;
    @NonNull
    public final TextView whatsappText;

    /**
     * Parameters are positional and several share a type (two ShapeTextView, two CustomTextView,
     * two ImageView), so bind must pass them in this exact order or views would be swapped without
     * a compile error.
     */
    private VActivityUserLoginPhonecodeBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeTextView btnGetCode, @NonNull EditText editPhone,
            @NonNull LinearLayout llCountryCode, @NonNull VLayoutWidgetTitleBinding lyTitleBar,
            @NonNull ImageView nationalFlag, @NonNull CustomTextView phoneTitle,
            @NonNull CustomTextView tvCountryCode, @NonNull ShapeTextView whatsappBg, @NonNull ImageView whatsappIcon,
            @NonNull TextView whatsappText) {
        this.rootView = rootView;
        this.btnGetCode = btnGetCode;
        this.editPhone = editPhone;
        this.llCountryCode = llCountryCode;
        this.lyTitleBar = lyTitleBar;
        this.nationalFlag = nationalFlag;
        this.phoneTitle = phoneTitle;
        this.tvCountryCode = tvCountryCode;
        this.whatsappBg = whatsappBg;
        this.whatsappIcon = whatsappIcon;
        this.whatsappText = whatsappText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VActivityUserLoginPhonecodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root gets no layout params from a container until the
        // caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VActivityUserLoginPhonecodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed with attachToRoot false so LayoutInflater can build layout params
        // for the root from it, while the add is left to this method. When attachToParent is true,
        // a null parent causes a NullPointerException at addView.
        View root = inflater.inflate(R.layout.v_activity_user_login_phonecode, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VActivityUserLoginPhonecodeBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup sets id before searching, so after a break id still names the first child
        // that was not found, and later children are not searched.
        missingId: {
            id = R.id.btn_get_code;
            ShapeTextView btnGetCode = ViewBindings.findChildViewById(rootView, id);
            if (btnGetCode == null) {
                break missingId;
            }

            id = R.id.edit_phone;
            EditText editPhone = ViewBindings.findChildViewById(rootView, id);
            if (editPhone == null) {
                break missingId;
            }

            id = R.id.ll_country_code;
            LinearLayout llCountryCode = ViewBindings.findChildViewById(rootView, id);
            if (llCountryCode == null) {
                break missingId;
            }

            id = R.id.ly_title_bar;
            // Looked up as a plain View and then wrapped by VLayoutWidgetTitleBinding.bind, which
            // is where its inner views are resolved.
            View lyTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (lyTitleBar == null) {
                break missingId;
            }
            VLayoutWidgetTitleBinding binding_lyTitleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

            id = R.id.national_flag;
            ImageView nationalFlag = ViewBindings.findChildViewById(rootView, id);
            if (nationalFlag == null) {
                break missingId;
            }

            id = R.id.phone_title;
            CustomTextView phoneTitle = ViewBindings.findChildViewById(rootView, id);
            if (phoneTitle == null) {
                break missingId;
            }

            id = R.id.tv_country_code;
            CustomTextView tvCountryCode = ViewBindings.findChildViewById(rootView, id);
            if (tvCountryCode == null) {
                break missingId;
            }

            id = R.id.whatsapp_bg;
            ShapeTextView whatsappBg = ViewBindings.findChildViewById(rootView, id);
            if (whatsappBg == null) {
                break missingId;
            }

            id = R.id.whatsapp_icon;
            ImageView whatsappIcon = ViewBindings.findChildViewById(rootView, id);
            if (whatsappIcon == null) {
                break missingId;
            }

            id = R.id.whatsapp_text;
            TextView whatsappText = ViewBindings.findChildViewById(rootView, id);
            if (whatsappText == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded, so each argument is non-null as the fields
            // require.
            return new VActivityUserLoginPhonecodeBinding((ConstraintLayout) rootView, btnGetCode, editPhone,
                    llCountryCode, binding_lyTitleBar, nationalFlag, phoneTitle, tvCountryCode, whatsappBg,
                    whatsappIcon, whatsappText);
        }
        // Turns the numeric ID into a readable name, for example com.normevex.vocoo:id/edit_phone.
        String missingId = rootView.getResources().getResourceName(id);
        // The error is raised at once instead of returning a partial binding, so no instance of
        // this class is built with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
