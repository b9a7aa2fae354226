/*
 * Binds a bottom option dialog layout, whose root is a ShapeConstraintLayout from the shape
 * library, to typed fields for a cancel text, a delimiter view, the root and a RecyclerView.
 * Inflate creates the tree, and bind checks the three id-based children in order, taking the root
 * itself for the main field. A missing child stops bind with a NullPointerException that names its
 * id.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.layout.ShapeConstraintLayout;

public final class VDialogBottomOptionBinding implements ViewBinding {
  @NonNull
  private final ShapeConstraintLayout root;

  @NonNull
  public final TextView cancel;

  @NonNull
  public final View delimiter;

  /**
   * This is the same object as root; bind takes it by casting rootView, not by id.
   */
  @NonNull
  public final ShapeConstraintLayout main;

  @NonNull
  public final RecyclerView recycler;

  private VDialogBottomOptionBinding(@NonNull ShapeConstraintLayout rootView,
      @NonNull TextView cancel, @NonNull View delimiter, @NonNull ShapeConstraintLayout main,
      @NonNull RecyclerView recycler) {
    this.root = rootView;
    this.cancel = cancel;
    this.delimiter = delimiter;
    this.main = main;
    this.recycler = recycler;
  }

  @Override
  @NonNull
  public ShapeConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static VDialogBottomOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VDialogBottomOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.vDialogBottomOption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VDialogBottomOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.ViewIds.cancel;
      TextView cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = AppResources.ViewIds.delimiter;
      View delimiter = ViewBindings.findChildViewById(rootView, id);
      if (delimiter == null) {
        break missingId;
      }

      // The cast does not change id. The recycler lookup below sets id again before its own check,
      // so the message still names the right view.
      ShapeConstraintLayout main = (ShapeConstraintLayout) rootView;

      id = AppResources.ViewIds.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, id);
      if (recycler == null) {
        break missingId;
      }

      return new VDialogBottomOptionBinding((ShapeConstraintLayout) rootView, cancel, delimiter,
          main, recycler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
