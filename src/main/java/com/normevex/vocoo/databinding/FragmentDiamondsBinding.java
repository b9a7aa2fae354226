/*
 * Binds the diamonds exchange screen layout to typed fields. inflate builds the tree from
 * AppResources.LayoutIds.fragmentDiamonds and passes its root to bind. bind looks up seventeen
 * child views in a fixed order and constructs the binding only when all of them are found. If any
 * lookup fails, bind throws a NullPointerException naming the first absent id. Fields are final
 * references into the inflated tree and are set once by the private constructor; the root is
 * exposed through getRoot.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;

public final class FragmentDiamondsBinding implements ViewBinding {
    /**
     * The ConstraintLayout root of the tree; it is not looked up by id, but taken from the cast of
     * the view passed to bind.
     */
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout bgCoins;

    @NonNull
    public final ImageView coinsBottomDecoration;

    /**
     * Declared as AppCompatTextView, so the view with id coinsNumber in the layout must be that
     * class or a subclass.
     */
    @NonNull
    public final AppCompatTextView coinsNumber;

    @NonNull
    public final ImageView coinsRechargeTopBg;

    @NonNull
    public final TextView coinsTitle;

    @NonNull
    public final ImageView diamondsIcon;

    @NonNull
    public final LinearLayout estimatedLayout;

    @NonNull
    public final LinearLayout estimatedLayoutContainer;

    @NonNull
    public final TextView estimatedNumber;

    @NonNull
    public final ShapeTextView exchangeBtn;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView quantityOfRedemptions;

    /**
     * Editable input view; the binding only stores the reference and reads no text from it.
     */
    @NonNull
    public final ShapeEditText rechargeInput;

    @NonNull
    public final TextView rechargeTopText;

    /**
     * Field named after its id shapeTextView, which is distinct from exchangeBtn even though both
     * are ShapeTextView.
     */
    @NonNull
    public final ShapeTextView shapeTextView;

    @NonNull
    public final TextView warning;

    @NonNull
    public final LinearLayout warningLayout;

    /**
     * Called only from bind once all seventeen views are non-null. The parameters include many
     * TextView and ImageView runs, so a reordering in bind would still compile while binding views
     * to the wrong fields; keep both lists aligned.
     */
    private FragmentDiamondsBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull ConstraintLayout bgCoins,
                                    @NonNull ImageView coinsBottomDecoration,
                                    @NonNull AppCompatTextView coinsNumber,
                                    @NonNull ImageView coinsRechargeTopBg,
                                    @NonNull TextView coinsTitle,
                                    @NonNull ImageView diamondsIcon,
                                    @NonNull LinearLayout estimatedLayout,
                                    @NonNull LinearLayout estimatedLayoutContainer,
                                    @NonNull TextView estimatedNumber,
                                    @NonNull ShapeTextView exchangeBtn,
                                    @NonNull ImageView icon,
                                    @NonNull TextView quantityOfRedemptions,
                                    @NonNull ShapeEditText rechargeInput,
                                    @NonNull TextView rechargeTopText,
                                    @NonNull ShapeTextView shapeTextView,
                                    @NonNull TextView warning,
                                    @NonNull LinearLayout warningLayout) {
        this.root = rootView;
        this.bgCoins = bgCoins;
        this.coinsBottomDecoration = coinsBottomDecoration;
        this.coinsNumber = coinsNumber;
        this.coinsRechargeTopBg = coinsRechargeTopBg;
        this.coinsTitle = coinsTitle;
        this.diamondsIcon = diamondsIcon;
        this.estimatedLayout = estimatedLayout;
        this.estimatedLayoutContainer = estimatedLayoutContainer;
        this.estimatedNumber = estimatedNumber;
        this.exchangeBtn = exchangeBtn;
        this.icon = icon;
        this.quantityOfRedemptions = quantityOfRedemptions;
        this.rechargeInput = rechargeInput;
        this.rechargeTopText = rechargeTopText;
        this.shapeTextView = shapeTextView;
        this.warning = warning;
        this.warningLayout = warningLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentDiamondsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed with attach false so that the root's layout attributes are resolved
     * against it. Adding the view is done here instead, and it requires a non-null parent whenever
     * attachToParent is true.
     */
    @NonNull
    public static FragmentDiamondsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(AppResources.LayoutIds.fragmentDiamonds, parent, false);
        if (attachToParent) { parent.addView(root); }
        return bind(root);
    }

    /**
     * Takes a view already inflated from this layout. The root must be a ConstraintLayout, or the
     * cast in the return throws ClassCastException.
     */
    @NonNull
    public static FragmentDiamondsBinding bind(@NonNull View rootView) {
        // Records the last id tried, so the throw below reports exactly the lookup that failed.
        int id;
        // Every null lookup breaks out of this labeled block, past the return. For example, if
        // only warningLayout is absent, sixteen lookups succeed, the seventeenth returns null, id
        // still holds warningLayout's id, and that name appears in the exception.
        missingId:
        {
            id = AppResources.ViewIds.bgCoins;
            // findChildViewById returns a generic view, and the assignment to the declared type
            // throws ClassCastException if the id belongs to a view of another class.
            ConstraintLayout bgCoins = ViewBindings.findChildViewById(rootView, id);
            if (bgCoins == null) { break missingId; }

            id = AppResources.ViewIds.coinsBottomDecoration;
            ImageView coinsBottomDecoration = ViewBindings.findChildViewById(rootView, id);
            if (coinsBottomDecoration == null) { break missingId; }

            id = AppResources.ViewIds.coinsNumber;
            AppCompatTextView coinsNumber = ViewBindings.findChildViewById(rootView, id);
            if (coinsNumber == null) { break missingId; }

            id = AppResources.ViewIds.coinsRechargeTopBg;
            ImageView coinsRechargeTopBg = ViewBindings.findChildViewById(rootView, id);
            if (coinsRechargeTopBg == null) { break missingId; }

            id = AppResources.ViewIds.coinsTitle;
            TextView coinsTitle = ViewBindings.findChildViewById(rootView, id);
            if (coinsTitle == null) { break missingId; }

            id = AppResources.ViewIds.diamondsIcon;
            ImageView diamondsIcon = ViewBindings.findChildViewById(rootView, id);
            if (diamondsIcon == null) { break missingId; }

            id = AppResources.ViewIds.estimatedLayout;
            LinearLayout estimatedLayout = ViewBindings.findChildViewById(rootView, id);
            if (estimatedLayout == null) { break missingId; }

            id = AppResources.ViewIds.estimatedLayoutContainer;
            LinearLayout estimatedLayoutContainer = ViewBindings.findChildViewById(rootView, id);
            if (estimatedLayoutContainer == null) { break missingId; }

            id = AppResources.ViewIds.estimatedNumber;
            TextView estimatedNumber = ViewBindings.findChildViewById(rootView, id);
            if (estimatedNumber == null) { break missingId; }

            id = AppResources.ViewIds.exchangeBtn;
            ShapeTextView exchangeBtn = ViewBindings.findChildViewById(rootView, id);
            if (exchangeBtn == null) { break missingId; }

            id = AppResources.ViewIds.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) { break missingId; }

            id = AppResources.ViewIds.quantityOfRedemptions;
            TextView quantityOfRedemptions = ViewBindings.findChildViewById(rootView, id);
            if (quantityOfRedemptions == null) { break missingId; }

            id = AppResources.ViewIds.rechargeInput;
            ShapeEditText rechargeInput = ViewBindings.findChildViewById(rootView, id);
            if (rechargeInput == null) { break missingId; }

            id = AppResources.ViewIds.rechargeTopText;
            TextView rechargeTopText = ViewBindings.findChildViewById(rootView, id);
            if (rechargeTopText == null) { break missingId; }

            id = AppResources.ViewIds.shapeTextView;
            ShapeTextView shapeTextView = ViewBindings.findChildViewById(rootView, id);
            if (shapeTextView == null) { break missingId; }

            id = AppResources.ViewIds.warning;
            TextView warning = ViewBindings.findChildViewById(rootView, id);
            if (warning == null) { break missingId; }

            id = AppResources.ViewIds.warningLayout;
            LinearLayout warningLayout = ViewBindings.findChildViewById(rootView, id);
            if (warningLayout == null) { break missingId; }

            // Reached only when every lookup above returned non-null.
            return new FragmentDiamondsBinding((ConstraintLayout) rootView, bgCoins, coinsBottomDecoration, coinsNumber, coinsRechargeTopBg, coinsTitle, diamondsIcon, estimatedLayout, estimatedLayoutContainer, estimatedNumber, exchangeBtn, icon, quantityOfRedemptions, rechargeInput, rechargeTopText, shapeTextView, warning, warningLayout);
        }
        // getResourceName converts the int id into a package-qualified name; the string is then
        // appended to the fixed message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
