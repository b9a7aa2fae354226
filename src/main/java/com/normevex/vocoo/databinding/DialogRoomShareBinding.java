/*
 * Holds typed references to the eight required views of the room share dialog, including two
 * nested ConstraintLayout containers, an indicator and a ViewPager2. inflate produces the tree,
 * and bind resolves every view by ID before any object is built. A caller therefore receives
 * either a fully populated binding or a NullPointerException naming the first missing ID. The root
 * itself must be a ConstraintLayout, since bind casts it.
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
import androidx.viewpager2.widget.ViewPager2;

import com.hjq.shape.view.ShapeTextView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public final class DialogRoomShareBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backAndClose;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final ShapeTextView done;

  @NonNull
  public final MagicIndicator magicIndicator;

  @NonNull
  public final TextView multiSelect;

  @NonNull
  public final ConstraintLayout multipleChoices;

  @NonNull
  public final ConstraintLayout top;

  @NonNull
  public final ViewPager2 viewPager;

  private DialogRoomShareBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backAndClose,
      @NonNull ImageView bg, @NonNull ShapeTextView done, @NonNull MagicIndicator magicIndicator,
      @NonNull TextView multiSelect, @NonNull ConstraintLayout multipleChoices,
      @NonNull ConstraintLayout top, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.backAndClose = backAndClose;
    this.bg = bg;
    this.done = done;
    this.magicIndicator = magicIndicator;
    this.multiSelect = multiSelect;
    this.multipleChoices = multipleChoices;
    this.top = top;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRoomShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is non-null but attachToParent is false, the parent is used only for layout params
   * and the caller stays responsible for adding the returned root.
   */
  @NonNull
  public static DialogRoomShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(com.normevex.vocoo.AppResources.LayoutIds.dialog_room_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRoomShareBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing view.
    int id;
    // Lookups go in the order the constructor takes its arguments: back_and_close, bg, done,
    // magic_indicator, multi_select, multiple_choices, top, view_pager. If several are missing,
    // the earliest in that list is the one named in the error.
    missingId: {
      id = com.normevex.vocoo.AppResources.ViewIds.back_and_close;
      ImageView backAndClose = ViewBindings.findChildViewById(rootView, id);
      if (backAndClose == null) {
        break missingId;
      }

      id = com.normevex.vocoo.AppResources.ViewIds.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = com.normevex.vocoo.AppResources.ViewIds.done;
      ShapeTextView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = com.normevex.vocoo.AppResources.ViewIds.magic_indicator;
      MagicIndicator magicIndicator = ViewBindings.findChildViewById(rootView, id);
      if (magicIndicator == null) {
        break missingId;
      }

      id = com.normevex.vocoo.AppResources.ViewIds.multi_select;
      TextView multiSelect = ViewBindings.findChildViewById(rootView, id);
      if (multiSelect == null) {
        break missingId;
      }

      // The generic lookup casts to the declared type of the local, so a layout that gives
      // multiple_choices or top to a view that is not a ConstraintLayout fails here with
      // ClassCastException rather than with the missing-view error.
      id = com.normevex.vocoo.AppResources.ViewIds.multiple_choices;
      ConstraintLayout multipleChoices = ViewBindings.findChildViewById(rootView, id);
      if (multipleChoices == null) {
        break missingId;
      }

      id = com.normevex.vocoo.AppResources.ViewIds.top;
      ConstraintLayout top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }

      id = com.normevex.vocoo.AppResources.ViewIds.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new DialogRoomShareBinding((ConstraintLayout) rootView, backAndClose, bg, done,
          magicIndicator, multiSelect, multipleChoices, top, viewPager);
    }
    // getResourceName converts the numeric ID into its full package:type/entry name for the
    // message. It throws Resources.NotFoundException if the ID is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
