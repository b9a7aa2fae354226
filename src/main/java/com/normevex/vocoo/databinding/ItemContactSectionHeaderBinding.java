/*
 * Wraps the item_contact_section_header layout, whose root is itself a TextView, so getRoot and
 * tvLetter return the same object. Both inflate overloads end in bind, which rejects a null root
 * and casts it, failing with ClassCastException for a root of any other type.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.normevex.vocoo.AppResources;

import java.util.Objects;

/**
 * Binding for {@code item_contact_section_header}.
 */
public final class ItemContactSectionHeaderBinding implements ViewBinding {

    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView tvLetter;

    private ItemContactSectionHeaderBinding(@NonNull TextView rootView, @NonNull TextView tvLetter) {
        this.rootView = rootView;
        this.tvLetter = tvLetter;
    }

    @NonNull
    public static ItemContactSectionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no parent layout params apply and the view is not
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemContactSectionHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // attachToRoot stays false so bind receives the layout root; attaching is done by addView,
        // which throws NullPointerException when attachToParent is true and parent is null.
        View root = inflater.inflate(AppResources.LayoutIds.item_contact_section_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemContactSectionHeaderBinding bind(@NonNull View rootView) {
        // A null root fails here with the message "rootView" before the cast is reached.
        Objects.requireNonNull(rootView, "rootView");
        // The root view itself is the letter text.
        TextView tv = (TextView) rootView;
        // One view fills both fields, so bind needs no child lookup and has no missing-id case.
        return new ItemContactSectionHeaderBinding(tv, tv);
    }
}
