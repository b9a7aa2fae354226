/*
 * Binds the dialog_example layout, whose RelativeLayout root must contain one CustomTextView with
 * id content_str, exposed as contentText. inflate creates the tree and passes it to bind, which
 * either returns the binding or throws a NullPointerException naming the missing id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class DialogExampleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final CustomTextView contentText;

  private DialogExampleBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomTextView contentStr) {
    this.root = rootView;
    this.contentText = contentStr;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogExampleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExampleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Because addView is called on it, it must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.dialog_example, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExampleBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be reported by name.
    int id;
    // With a single lookup, any break means content_str was absent, so the message always names
    // that id.
    missingId: {
      id = AppResources.ViewIds.content_str;
      CustomTextView contentStr = ViewBindings.findChildViewById(rootView, id);
      if (contentStr == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a RelativeLayout.
      return new DialogExampleBinding((RelativeLayout) rootView, contentStr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
