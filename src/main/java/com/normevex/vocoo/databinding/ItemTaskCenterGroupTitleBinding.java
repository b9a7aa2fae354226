/*
 * Wraps a layout whose root is itself a TextView, exposing that same view both through getRoot and
 * as the title field. inflate creates the view and passes it to bind, which rejects null and
 * casts.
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

public final class ItemTaskCenterGroupTitleBinding implements ViewBinding {
  @NonNull
  private final TextView root;

  @NonNull
  public final TextView title;

  private ItemTaskCenterGroupTitleBinding(@NonNull TextView root, @NonNull TextView title) {
    this.root = root;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static ItemTaskCenterGroupTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskCenterGroupTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives the inflated TextView its layout params. Attaching is done separately, and
    // only when a non-null parent is supplied with attachToParent true.
    View root = inflater.inflate(AppResources.LayoutIds.item_task_center_group_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskCenterGroupTitleBinding bind(@NonNull View rootView) {
    // This check is needed because a null rootView would otherwise pass both casts and produce a
    // binding holding nulls.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // title is the root cast to TextView, not a child found by id, so it cannot be missing. A root
    // of any other type fails with ClassCastException.
    TextView title = (TextView) rootView;
    return new ItemTaskCenterGroupTitleBinding((TextView) rootView, title);
  }
}
