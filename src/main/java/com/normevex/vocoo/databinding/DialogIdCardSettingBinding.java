/*
 * Wraps the inflated id-card setting dialog layout so callers reach its views through typed final
 * fields instead of repeated lookups. Each instance comes from bind, either called directly on an
 * existing view tree or reached through an inflate overload that inflates the layout and hands its
 * root to bind. bind resolves the child ids in a fixed order and throws on the first one it cannot
 * find. Only after all of them are found does it call the private constructor, so a constructed
 * binding never holds a null field. The root view also serves as the dialogIdCardSetting field.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.view.ShapeTextView;

/**
 * Holds only the view references captured when bind ran; it keeps no other state and neither
 * listens to nor changes the views it exposes.
 */
public final class DialogIdCardSettingBinding implements ViewBinding {
    /**
     * Backs getRoot and refers to the same object as dialogIdCardSetting, because bind passes the
     * cast root for both.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ConstraintLayout bottomSpace;
    @NonNull
    public final ImageView close;
    /**
     * Public alias of the private rootView; getRoot returns this same ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout dialogIdCardSetting;
    @NonNull
    public final ImageView iconTime;
    @NonNull
    public final TextView idExample;
    @NonNull
    public final ShapeConstraintLayout idExampleLL;
    @NonNull
    public final TextView idPrefix;
    @NonNull
    public final EditText inputId;
    @NonNull
    public final ShapeConstraintLayout inputLL;
    @NonNull
    public final ShapeConstraintLayout ruleContentLL;
    @NonNull
    public final TextView ruleTitle;
    /**
     * Declared as ShapeTextView, so the view under this id must be that class or a subclass, or
     * bind fails with ClassCastException.
     */
    @NonNull
    public final ShapeTextView settingBtn;
    @NonNull
    public final TextView sourceText;
    @NonNull
    public final TextView time;
    @NonNull
    public final ShapeConstraintLayout timeLL;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView title2;
    @NonNull
    public final TextView typeTitle;
    @NonNull
    public final TextView validityTime;
    /**
     * A ConstraintLayout Group draws nothing itself; changing its visibility changes the
     * visibility of the views it references together.
     */
    @NonNull
    public final Group warningGroup;
    @NonNull
    public final ImageView warningIcon;
    @NonNull
    public final TextView warningText;

    /**
     * Private so instances only come from bind. Parameters are positional, and bind's local names
     * differ from the field names (idSettingSubmit becomes settingBtn, idSettingTitleContent
     * becomes title2), so reordering either list would wire the wrong view into a field of
     * compatible type without any compile error.
     */
    private DialogIdCardSettingBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout bottomSpace,
            @NonNull ImageView close,
            @NonNull ConstraintLayout dialogIdCardSetting,
            @NonNull ImageView iconTime,
            @NonNull TextView idExample,
            @NonNull ShapeConstraintLayout idExampleLL,
            @NonNull TextView idPrefix,
            @NonNull EditText inputId,
            @NonNull ShapeConstraintLayout inputLL,
            @NonNull ShapeConstraintLayout ruleContentLL,
            @NonNull TextView ruleTitle,
            @NonNull ShapeTextView settingBtn,
            @NonNull TextView sourceText,
            @NonNull TextView time,
            @NonNull ShapeConstraintLayout timeLL,
            @NonNull TextView title,
            @NonNull TextView title2,
            @NonNull TextView typeTitle,
            @NonNull TextView validityTime,
            @NonNull Group warningGroup,
            @NonNull ImageView warningIcon,
            @NonNull TextView warningText) {
        // Only stores references and repeats no null checks, because bind throws before reaching
        // the constructor whenever a lookup fails.
        this.rootView = rootView;
        this.bottomSpace = bottomSpace;
        this.close = close;
        this.dialogIdCardSetting = dialogIdCardSetting;
        this.iconTime = iconTime;
        this.idExample = idExample;
        this.idExampleLL = idExampleLL;
        this.idPrefix = idPrefix;
        this.inputId = inputId;
        this.inputLL = inputLL;
        this.ruleContentLL = ruleContentLL;
        this.ruleTitle = ruleTitle;
        this.settingBtn = settingBtn;
        this.sourceText = sourceText;
        this.time = time;
        this.timeLL = timeLL;
        this.title = title;
        this.title2 = title2;
        this.typeTitle = typeTitle;
        this.validityTime = validityTime;
        this.warningGroup = warningGroup;
        this.warningIcon = warningIcon;
        this.warningText = warningText;
    }

    /**
     * Returns the layout's top-level view, the one to hand to a dialog or container; for this
     * layout it is the same object as dialogIdCardSetting.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent the inflater has no container to build layout params from, so the root's
     * own layout attributes are not applied until the caller adds it somewhere.
     */
    @NonNull
    public static DialogIdCardSettingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is given to the inflater only so the root gets layout params of the parent's type;
     * attaching is always false there and is done explicitly with addView afterward. Passing true
     * for attachToParent requires a non-null parent, since addView is then called on it.
     */
    @NonNull
    public static DialogIdCardSettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater returning the layout root rather than the parent, and
        // bind must receive the layout root.
        View root = inflater.inflate(AppResources.LayoutIds.dialogIdCardSetting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the fresh root whether or not it was attached, so both paths produce
        // equivalent bindings.
        return bind(root);
    }

    /**
     * Works on any view tree inflated from this layout. If the root is not a ViewGroup,
     * findChildViewById returns null, so the first lookup throws NullPointerException before the
     * cast is reached. Otherwise each missing id throws with that id's resource name, and only the
     * first missing view in lookup order is reported.
     */
    @NonNull
    public static DialogIdCardSettingBinding bind(@NonNull View rootView) {
        // A single id variable is reused across the lookups so that each failure message names the
        // id of the lookup that failed; getResourceName runs only on that failure path.
        int id = AppResources.ViewIds.bottomSpace;
        ConstraintLayout idBottomSpace = ViewBindings.findChildViewById(rootView, id);
        if (idBottomSpace == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = AppResources.ViewIds.close;
        ImageView close = ViewBindings.findChildViewById(rootView, id);
        if (close == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The root view itself is the dialogIdCardSetting view.
        ConstraintLayout dialogIdCardSetting = (ConstraintLayout) rootView;

        // The cast above takes the root directly because findChildViewById searches only the
        // root's children and their descendants, never the root itself. A root of another
        // ViewGroup type fails there with ClassCastException before any of the remaining lookups
        // run.
        id = AppResources.ViewIds.iconTime;
        ImageView idIconTime = ViewBindings.findChildViewById(rootView, id);
        if (idIconTime == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = AppResources.ViewIds.idExample;
        TextView idExample = ViewBindings.findChildViewById(rootView, id);
        if (idExample == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = AppResources.ViewIds.idExampleLL;
        ShapeConstraintLayout idExampleLayout = ViewBindings.findChildViewById(rootView, id);
        if (idExampleLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = AppResources.ViewIds.idPrefix;
        TextView idPrefix = ViewBindings.findChildViewById(rootView, id);
        if (idPrefix == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = AppResources.ViewIds.inputId;
        EditText idSettingInput = ViewBindings.findChildViewById(rootView, id);
        if (idSettingInput == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = AppResources.ViewIds.inputLL;
        ShapeConstraintLayout idSettingInputLayout = ViewBindings.findChildViewById(rootView, id);
        if (idSettingInputLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = AppResources.ViewIds.ruleContentLL;
        ShapeConstraintLayout idSettingRuleCenter = ViewBindings.findChildViewById(rootView, id);
        if (idSettingRuleCenter == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = AppResources.ViewIds.ruleTitle;
        TextView idSettingRuleTitle = ViewBindings.findChildViewById(rootView, id);
        if (idSettingRuleTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // findChildViewById is generic, so the assignment to a ShapeTextView local inserts a cast;
        // a view of another class under this id throws ClassCastException here rather than later
        // at use.
        id = AppResources.ViewIds.settingBtn;
        ShapeTextView idSettingSubmit = ViewBindings.findChildViewById(rootView, id);
        if (idSettingSubmit == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = AppResources.ViewIds.sourceText;
        TextView idSettingWayView = ViewBindings.findChildViewById(rootView, id);
        if (idSettingWayView == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = AppResources.ViewIds.time;
        TextView idTime = ViewBindings.findChildViewById(rootView, id);
        if (idTime == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = AppResources.ViewIds.timeLL;
        ShapeConstraintLayout idTimeLayout = ViewBindings.findChildViewById(rootView, id);
        if (idTimeLayout == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = AppResources.ViewIds.title;
        TextView idSettingTitle = ViewBindings.findChildViewById(rootView, id);
        if (idSettingTitle == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = AppResources.ViewIds.title2;
        TextView idSettingTitleContent = ViewBindings.findChildViewById(rootView, id);
        if (idSettingTitleContent == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = AppResources.ViewIds.typeTitle;
        TextView idTypeTxt = ViewBindings.findChildViewById(rootView, id);
        if (idTypeTxt == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = AppResources.ViewIds.validityTime;
        TextView idValidityTime = ViewBindings.findChildViewById(rootView, id);
        if (idValidityTime == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = AppResources.ViewIds.warningGroup;
        Group idSettingWarningGroup = ViewBindings.findChildViewById(rootView, id);
        if (idSettingWarningGroup == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = AppResources.ViewIds.warningIcon;
        ImageView idSettingWarningImg = ViewBindings.findChildViewById(rootView, id);
        if (idSettingWarningImg == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        id = AppResources.ViewIds.warningText;
        TextView idSettingWarningTxt = ViewBindings.findChildViewById(rootView, id);
        if (idSettingWarningTxt == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }

        // The root is passed twice, first as rootView backing getRoot and then as the
        // dialogIdCardSetting field, so both refer to the same ConstraintLayout. The remaining
        // arguments must follow the constructor's parameter order exactly.
        return new DialogIdCardSettingBinding(dialogIdCardSetting,
                idBottomSpace,
                close,
                dialogIdCardSetting,
                idIconTime,
                idExample,
                idExampleLayout,
                idPrefix,
                idSettingInput,
                idSettingInputLayout,
                idSettingRuleCenter,
                idSettingRuleTitle,
                idSettingSubmit,
                idSettingWayView,
                idTime,
                idTimeLayout,
                idSettingTitle,
                idSettingTitleContent,
                idTypeTxt,
                idValidityTime,
                idSettingWarningGroup,
                idSettingWarningImg,
                idSettingWarningTxt);
    }
}
