/*
 * Wraps a LinearLayout-rooted row with typed references to the root (exposed again as chipRoot),
 * an ImageView and a TextView. inflate builds the views and passes the root to bind, which checks
 * the two children in order and throws naming the first one missing. Because chipRoot is the root
 * itself, code can use either reference for the same container.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;

public final class ItemSearchHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout chipRoot;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final TextView historyText;

  private ItemSearchHistoryBinding(@NonNull LinearLayout root, @NonNull LinearLayout chipRoot,
      @NonNull ImageView deleteIcon, @NonNull TextView historyText) {
    this.root = root;
    this.chipRoot = chipRoot;
    this.deleteIcon = deleteIcon;
    this.historyText = historyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemSearchHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater for layout params only. A true attachToParent adds the
    // view afterward and needs a non-null parent.
    View root = inflater.inflate(AppResources.LayoutIds.item_search_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // chipRoot is rootView cast again rather than a child lookup, so it can never be missing. It
      // is the same object getRoot returns, and a root that is not a LinearLayout fails this cast
      // before any id is checked.
      LinearLayout chipRoot = (LinearLayout) rootView;

      // deleteIcon is read from the id named delete and historyText from the id named history; the
      // field names and ids differ.
      id = AppResources.ViewIds.delete;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.history;
      TextView historyText = ViewBindings.findChildViewById(rootView, id);
      if (historyText == null) {
        break missingId;
      }

      // Passing rootView twice gives the binding two fields that point at one LinearLayout.
      return new ItemSearchHistoryBinding((LinearLayout) rootView, chipRoot, deleteIcon, historyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
