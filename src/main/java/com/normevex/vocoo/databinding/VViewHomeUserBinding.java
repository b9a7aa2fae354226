/*
 * Binds the home user layout to typed fields. `inflate` loads the layout resource and passes its
 * root to `bind`, which looks up each required child by id and builds the binding. The root must
 * be a ConstraintLayout and all seven children must be present, or `bind` throws before any
 * binding exists. The start and end fields hold two matching sets of name container, name text and
 * gender-age tag, next to a single avatar.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.AvatarWidget;
import com.normevex.vocoo.widget.NameTextView;
import com.normevex.vocoo.widget.business.UserGenderAgeTagView;
import com.hjq.shape.layout.ShapeLinearLayout;

/**
 * 首页用户视图（视图绑定）
 */
public final class VViewHomeUserBinding implements ViewBinding {
  /**
   * 根布局
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull  public final AvatarWidget avatar;

  @NonNull  public final UserGenderAgeTagView endAge;

  @NonNull  public final ShapeLinearLayout endLLName;

  @NonNull  public final NameTextView endName;

  @NonNull  public final UserGenderAgeTagView startAge;

  @NonNull  public final ShapeLinearLayout startLLName;

  @NonNull  public final NameTextView startName;

  /**
   * Private, so instances come only from `bind`, which has already checked that every view is
   * non-null.
   */
  private VViewHomeUserBinding(@NonNull ConstraintLayout rootView, @NonNull AvatarWidget avatar,
      @NonNull UserGenderAgeTagView endAge, @NonNull ShapeLinearLayout endLLName,
      @NonNull NameTextView endName, @NonNull UserGenderAgeTagView startAge,
      @NonNull ShapeLinearLayout startLLName, @NonNull NameTextView startName) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.endAge = endAge;
    this.endLLName = endLLName;
    this.endName = endName;
    this.startAge = startAge;
    this.startLLName = startLLName;
    this.startName = startName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * 加载XML生成视图对象
   */
  @NonNull
  public static VViewHomeUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attachment, so no LayoutParams are generated from a parent and
    // the caller must add the returned root to a container itself.
    return inflate(inflater, null, false);
  }

  /**
   * 加载XML生成视图对象
   */
  @NonNull
  public static VViewHomeUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given. The parent only supplies
    // LayoutParams for the root; attaching happens separately below.
    View root = inflater.inflate(AppResources.LayoutIds.vViewHomeUser, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * 查找子视图并创建视图对象
   */
  @NonNull
  public static VViewHomeUserBinding bind(@NonNull View rootView) {
    // 直接查找所有子视图
    int id ;
    // The labeled block lets a failed lookup break out with id still holding the id just tried, so
    // the exception names the first missing view. For example, if avatar is found but endAge is
    // not, the message names the endAge resource.
    missingId:
    {
      id = AppResources.ViewIds.avatar;
      AvatarWidget avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.endAge;
      UserGenderAgeTagView endAge = ViewBindings.findChildViewById(rootView, id);
      if (endAge == null) {
        break missingId;
      }

      id = AppResources.ViewIds.endLLName;
      ShapeLinearLayout endLLName = ViewBindings.findChildViewById(rootView, id);
      if (endLLName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.endName;
      NameTextView endName = ViewBindings.findChildViewById(rootView, id);
      if (endName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.startAge;
      UserGenderAgeTagView startAge = ViewBindings.findChildViewById(rootView, id);
      if (startAge == null) {
        break missingId;
      }

      id = AppResources.ViewIds.startLLName;
      ShapeLinearLayout startLLName = ViewBindings.findChildViewById(rootView, id);
      if (startLLName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.startName;
      NameTextView startName = ViewBindings.findChildViewById(rootView, id);
      if (startName == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed. The cast throws ClassCastException if the
      // inflated root is not a ConstraintLayout.
      return new VViewHomeUserBinding((ConstraintLayout) rootView, avatar, endAge, endLLName,
          endName, startAge, startLLName, startName);
    }
    // Runs only after a break. It turns the numeric id into its resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
