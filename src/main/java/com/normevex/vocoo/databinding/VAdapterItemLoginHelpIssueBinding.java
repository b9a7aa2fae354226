/*
 * Binds the login help issue row layout, whose root is a LinearLayout, to typed fields for the
 * root and a CustomTextView tag. Inflate builds the view tree and passes it to bind. Bind needs
 * only one id lookup, because the other field is the root itself. A missing tag view makes bind
 * throw a NullPointerException that names its id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class VAdapterItemLoginHelpIssueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * This is the same object as root, taken by a cast in bind.
   */
  @NonNull
  public final LinearLayout itemRoot;

  @NonNull
  public final CustomTextView tvTag;

  private VAdapterItemLoginHelpIssueBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout itemRoot, @NonNull CustomTextView tvTag) {
    this.root = rootView;
    this.itemRoot = itemRoot;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static VAdapterItemLoginHelpIssueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VAdapterItemLoginHelpIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.vAdapterItemLoginHelpIssue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VAdapterItemLoginHelpIssueBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast leaves id unassigned. This compiles because every break comes after id is set
      // below, so the exception path always reads a definite id.
      LinearLayout itemRoot = (LinearLayout) rootView;

      id = AppResources.ViewIds.tvTag;
      CustomTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      return new VAdapterItemLoginHelpIssueBinding((LinearLayout) rootView, itemRoot, tvTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
