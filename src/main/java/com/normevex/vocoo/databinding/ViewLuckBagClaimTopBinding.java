/*
 * Gives typed access to the views of the luck-bag claim top layout. inflate builds the view tree
 * from the layout resource and hands it to bind. bind looks up thirteen required child views by id
 * and passes them, with the root, to the private constructor. Callers may also call bind directly
 * on a tree inflated elsewhere. bind either returns a binding whose references are all set, or it
 * throws.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.normevex.vocoo.AppResources;

public final class ViewLuckBagClaimTopBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final ImageView coins;

  @NonNull
  public final TextView coinsNumber;

  @NonNull
  public final TextView coinsTotal;

  @NonNull
  public final TextView ended;

  @NonNull
  public final ImageView icon2;

  @NonNull
  public final View line;

  @NonNull
  public final TextView myText;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView notText;

  /**
   * This is a ConstraintLayout Group, so setting its visibility applies to every view it
   * references, not to a view of its own.
   */
  @NonNull
  public final Group numberGroup;

  @NonNull
  public final TextView numberTotal;

  /**
   * Found by the thisCl id among the root's children, so it is a nested layout and not the object
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layout;

  /**
   * Private so that instances come only from bind, after every argument has been found; the thisCl
   * argument is stored in the layout field.
   */
  private ViewLuckBagClaimTopBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView avatar, @NonNull ImageView coins,
      @NonNull TextView coinsNumber, @NonNull TextView coinsTotal, @NonNull TextView ended,
      @NonNull ImageView icon2, @NonNull View line, @NonNull TextView myText,
      @NonNull TextView name, @NonNull TextView notText, @NonNull Group numberGroup,
      @NonNull TextView numberTotal, @NonNull ConstraintLayout thisCl) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.coins = coins;
    this.coinsNumber = coinsNumber;
    this.coinsTotal = coinsTotal;
    this.ended = ended;
    this.icon2 = icon2;
    this.line = line;
    this.myText = myText;
    this.name = name;
    this.notText = notText;
    this.numberGroup = numberGroup;
    this.numberTotal = numberTotal;
    this.layout = thisCl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLuckBagClaimTopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLuckBagClaimTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater builds LayoutParams for that
    // parent from the root's XML. Attaching is left to the explicit addView below, which
    // dereferences parent when attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.viewLuckBagClaimTop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLuckBagClaimTopBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the first view that was
    // not found.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first miss. If both coins and name are
      // absent, the exception names coins only.
      id = AppResources.ViewIds.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.coins;
      ImageView coins = ViewBindings.findChildViewById(rootView, id);
      if (coins == null) {
        break missingId;
      }

      id = AppResources.ViewIds.coinsNumber;
      TextView coinsNumber = ViewBindings.findChildViewById(rootView, id);
      if (coinsNumber == null) {
        break missingId;
      }

      id = AppResources.ViewIds.coinsTotal;
      TextView coinsTotal = ViewBindings.findChildViewById(rootView, id);
      if (coinsTotal == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ended;
      TextView ended = ViewBindings.findChildViewById(rootView, id);
      if (ended == null) {
        break missingId;
      }

      id = AppResources.ViewIds.icon2;
      ImageView icon2 = ViewBindings.findChildViewById(rootView, id);
      if (icon2 == null) {
        break missingId;
      }

      id = AppResources.ViewIds.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = AppResources.ViewIds.myText;
      TextView myText = ViewBindings.findChildViewById(rootView, id);
      if (myText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = AppResources.ViewIds.notText;
      TextView notText = ViewBindings.findChildViewById(rootView, id);
      if (notText == null) {
        break missingId;
      }

      id = AppResources.ViewIds.numberGroup;
      Group numberGroup = ViewBindings.findChildViewById(rootView, id);
      if (numberGroup == null) {
        break missingId;
      }

      id = AppResources.ViewIds.numberTotal;
      TextView numberTotal = ViewBindings.findChildViewById(rootView, id);
      if (numberTotal == null) {
        break missingId;
      }

      id = AppResources.ViewIds.thisCl;
      ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // The root is cast only after all thirteen lookups succeed. A root that is not a
      // ConstraintLayout raises ClassCastException here, not the missing-view exception.
      return new ViewLuckBagClaimTopBinding((ConstraintLayout) rootView, avatar, coins, coinsNumber,
          coinsTotal, ended, icon2, line, myText, name, notText, numberGroup, numberTotal, layout);
    }
    // Reached only through a break; the numeric id is turned into its resource name so the message
    // identifies the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
