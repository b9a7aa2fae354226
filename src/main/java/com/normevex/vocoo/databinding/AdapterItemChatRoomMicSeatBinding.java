/*
 * Binds a row whose FrameLayout root holds one ChatRoomMicSeatView, exposed as micSeatView. Both
 * inflate overloads pass the inflated root to bind, which looks up that single child and either
 * builds the holder or throws with its id name. There is no itemRoot field; the root is reached
 * only through getRoot.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.business.ChatRoomMicSeatView;

public final class AdapterItemChatRoomMicSeatBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ChatRoomMicSeatView micSeatView;

  private AdapterItemChatRoomMicSeatBinding(@NonNull FrameLayout rootView,
      @NonNull ChatRoomMicSeatView micSeatView) {
    this.rootView = rootView;
    this.micSeatView = micSeatView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterItemChatRoomMicSeatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterItemChatRoomMicSeatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; adding to it depends on the flag
    // below.
    View root = inflater.inflate(AppResources.LayoutIds.adapterItemChatRoomMicSeat, parent, false);
    // Needs a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterItemChatRoomMicSeatBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = AppResources.ViewIds.micSeatView;
      // The local name differs from the field, but this lookup is what the constructor stores in
      // micSeatView.
      ChatRoomMicSeatView seatItemView = ViewBindings.findChildViewById(rootView, id);
      if (seatItemView == null) {
        break missingId;
      }

      // The root is cast only after the child was found, so a missing micSeatView is reported
      // before any ClassCastException from a wrong root type.
      return new AdapterItemChatRoomMicSeatBinding((FrameLayout) rootView, seatItemView);
    }
    // Only the micSeatView id can reach this point, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
