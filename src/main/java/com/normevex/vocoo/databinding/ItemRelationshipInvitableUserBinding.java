/*
 * Binds the invitable user list item: an avatar, nickname and description, plus two ShapeTextView
 * children, one of them the action view, all under a ConstraintLayout root. The inflate overloads
 * inflate the layout and delegate to bind, which callers may also use with a view inflated
 * elsewhere. bind looks up the five children in order and throws on the first missing one, so
 * every returned binding is fully populated.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

public final class ItemRelationshipInvitableUserBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ShapeTextView action;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final ShapeTextView relationType;

  private ItemRelationshipInvitableUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeTextView action, @NonNull ImageView avatar, @NonNull TextView description,
      @NonNull TextView nickname, @NonNull ShapeTextView relationType) {
    this.root = rootView;
    this.action = action;
    this.avatar = avatar;
    this.description = description;
    this.nickname = nickname;
    this.relationType = relationType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemRelationshipInvitableUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRelationshipInvitableUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attaching is done afterwards and only when
    // attachToParent is true, which then needs a non-null parent to avoid a NullPointerException.
    View root = inflater.inflate(AppResources.layout.item_relationship_invitable_user, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRelationshipInvitableUserBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress, so a break leaves it on the failed id and the exception
    // below names that view. For example, a layout with action and avatar but no description
    // reports description.
    missingId: {
      id = AppResources.id.action;
      ShapeTextView action = ViewBindings.findChildViewById(rootView, id);
      if (action == null) {
        break missingId;
      }

      // Ids such as avatar, nickname and relation_type also appear in other item layouts. That is
      // harmless, because each lookup is scoped to this rootView.
      id = AppResources.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = AppResources.id.nickname;
      TextView nickname = ViewBindings.findChildViewById(rootView, id);
      if (nickname == null) {
        break missingId;
      }

      // relationType is required to be a ShapeTextView in this layout, while a view with the same
      // id in the relationship card is a CustomTextView. The variable's type decides which class
      // is expected.
      id = AppResources.id.relation_type;
      ShapeTextView relationType = ViewBindings.findChildViewById(rootView, id);
      if (relationType == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout, and that
      // happens only after all five children were found.
      return new ItemRelationshipInvitableUserBinding((ConstraintLayout) rootView, action, avatar,
          description, nickname, relationType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
