/*
 * Binds a layout of text views, icons, a copy control and a ConstraintLayout Group to typed final
 * fields. inflate builds the tree from the layout id and hands it to bind. bind looks up each
 * child in a fixed order and wraps the title bar include in VLayoutWidgetTitleBinding. If any id
 * is absent, it throws a NullPointerException naming the first one missing. Only bind calls the
 * private constructor, so every field of a returned binding is set.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;

public final class ActivityUploadMusicBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final TextView connectTips;

  /**
   * Typed as ShapeTextView here, while the same id constant is bound as a Button in the test
   * binding; each binding casts to the class its own layout declares.
   */
  @NonNull
  public final ShapeTextView copy;

  /**
   * A ConstraintLayout Group is a helper whose visibility and elevation are applied to the views
   * it references. It is still looked up like any other child and is required.
   */
  @NonNull
  public final Group group;

  @NonNull
  public final TextView ip;

  @NonNull
  public final TextView linkTip;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final VLayoutWidgetTitleBinding lyTitleBar;

  @NonNull
  public final TextView noWifi;

  @NonNull
  public final TextView pcTips;

  @NonNull
  public final View topView;

  @NonNull
  public final ImageView wifiIcon;

  private ActivityUploadMusicBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull TextView connectTips, @NonNull ShapeTextView copy, @NonNull Group group,
      @NonNull TextView ip, @NonNull TextView linkTip, @NonNull LinearLayout llTitle,
      @NonNull VLayoutWidgetTitleBinding lyTitleBar, @NonNull TextView noWifi,
      @NonNull TextView pcTips, @NonNull View topView, @NonNull ImageView wifiIcon) {
    this.rootView = rootView;
    this.bg = bg;
    this.connectTips = connectTips;
    this.copy = copy;
    this.group = group;
    this.ip = ip;
    this.linkTip = linkTip;
    this.llTitle = llTitle;
    this.lyTitleBar = lyTitleBar;
    this.noWifi = noWifi;
    this.pcTips = pcTips;
    this.topView = topView;
    this.wifiIcon = wifiIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUploadMusicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUploadMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching happens in addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(AppResources.LayoutIds.activityUploadMusic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUploadMusicBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with the id of the missing view.
    int id;
    missingId: {
      // Each step assigns id before its lookup, so the code after the block knows which view
      // failed. Moving an assignment after its lookup would report the previous id instead.
      id = AppResources.ViewIds.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = AppResources.ViewIds.connectTips;
      TextView connectTips = ViewBindings.findChildViewById(rootView, id);
      if (connectTips == null) {
        break missingId;
      }

      id = AppResources.ViewIds.copy;
      ShapeTextView copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = AppResources.ViewIds.group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ip;
      TextView ip = ViewBindings.findChildViewById(rootView, id);
      if (ip == null) {
        break missingId;
      }

      id = AppResources.ViewIds.linkTip;
      TextView linkTip = ViewBindings.findChildViewById(rootView, id);
      if (linkTip == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = AppResources.ViewIds.lyTitleBar;
      View lyTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (lyTitleBar == null) {
        break missingId;
      }
      VLayoutWidgetTitleBinding binding_lyTitleBar = VLayoutWidgetTitleBinding.bind(lyTitleBar);

      id = AppResources.ViewIds.noWifi;
      TextView noWifi = ViewBindings.findChildViewById(rootView, id);
      if (noWifi == null) {
        break missingId;
      }

      id = AppResources.ViewIds.pcTips;
      TextView pcTips = ViewBindings.findChildViewById(rootView, id);
      if (pcTips == null) {
        break missingId;
      }

      id = AppResources.ViewIds.topView;
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.wifiIcon;
      ImageView wifiIcon = ViewBindings.findChildViewById(rootView, id);
      if (wifiIcon == null) {
        break missingId;
      }

      // Argument order matches the constructor's, which here also matches the lookup order.
      // Several TextView parameters sit side by side (ip and linkTip, then noWifi and pcTips), so
      // a swap would compile and put the wrong text view in a field.
      return new ActivityUploadMusicBinding((ConstraintLayout) rootView, bg, connectTips, copy,
          group, ip, linkTip, llTitle, binding_lyTitleBar, noWifi, pcTips, topView, wifiIcon);
    }
    // Reached only through a break, so id still holds the id of the failed lookup; getResourceName
    // turns it into the name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
