/*
 * Binds the layout AppResources.LayoutIds.fragmentUserRelationships, whose root is a
 * NestedScrollView rather than a ConstraintLayout. inflate inflates the layout and forwards the
 * root to bind; bind finds five children by id and passes them with the root to the private
 * constructor. Any missing child stops bind with an exception, so no instance ever has an unset
 * view.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;

public final class FragmentUserRelationshipsBinding implements ViewBinding {
  /**
   * Typed as NestedScrollView so getRoot can return that type without a cast at the call site.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final RecyclerView relationshipList;

  /**
   * A plain TextView, while title uses CustomTextView; each lookup's implicit cast requires the
   * matching class at that id.
   */
  @NonNull
  public final TextView requests;

  @NonNull
  public final LinearLayout slotNote;

  @NonNull
  public final CustomTextView title;

  private FragmentUserRelationshipsBinding(@NonNull NestedScrollView rootView, @NonNull LinearLayout content,
      @NonNull RecyclerView relationshipList, @NonNull TextView requests, @NonNull LinearLayout slotNote,
      @NonNull CustomTextView title) {
    this.rootView = rootView;
    this.content = content;
    this.relationshipList = relationshipList;
    this.requests = requests;
    this.slotNote = slotNote;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserRelationshipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): with no parent, no LayoutParams are built for the
    // root, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserRelationshipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(AppResources.LayoutIds.fragmentUserRelationships, parent, false);
    // When true, parent must be non-null or addView throws NullPointerException; the inflater
    // itself never attaches, so the bound view is the inflated root.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserRelationshipsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = AppResources.ViewIds.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = AppResources.ViewIds.relationshipList;
      RecyclerView relationshipList = ViewBindings.findChildViewById(rootView, id);
      if (relationshipList == null) {
        break missingId;
      }

      id = AppResources.ViewIds.requests;
      TextView requests = ViewBindings.findChildViewById(rootView, id);
      if (requests == null) {
        break missingId;
      }

      id = AppResources.ViewIds.slotNote;
      LinearLayout slotNote = ViewBindings.findChildViewById(rootView, id);
      if (slotNote == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast expects a NestedScrollView root; any other root class throws ClassCastException
      // even after all five lookups succeed.
      return new FragmentUserRelationshipsBinding((NestedScrollView) rootView, content, relationshipList, requests,
          slotNote, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
