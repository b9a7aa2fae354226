/*
 * Holds typed references to the views of one inflated layout: two text views, content and title,
 * and a ShapeView named prefix. Both inflate overloads build the view tree and pass it to bind.
 * bind can also be called on a view that was inflated elsewhere. It looks up each required child
 * by id and either returns a binding or throws, so a binding never holds a null field. The root
 * must be a ConstraintLayout, because bind casts it to that type.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeView;

public final class AdapterAccountDeleteEquityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ShapeView prefix;

  @NonNull
  public final TextView title;

  private AdapterAccountDeleteEquityBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView content, @NonNull ShapeView prefix, @NonNull TextView title) {
    this.rootView = rootView;
    this.content = content;
    this.prefix = prefix;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterAccountDeleteEquityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent, and bind runs on the
    // detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterAccountDeleteEquityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // the parent, while attaching is left to the next step. When attachToParent is true, parent
    // must be non-null for addView to run.
    View root = inflater.inflate(AppResources.LayoutIds.accountDeleteEquity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterAccountDeleteEquityBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup breaks out of this labeled block. Because id is set just before each
    // lookup, it names the view that was missing when control reaches the code below.
    missingId: {
      id = AppResources.ViewIds.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = AppResources.ViewIds.prefix;
      ShapeView prefix = ViewBindings.findChildViewById(rootView, id);
      if (prefix == null) {
        break missingId;
      }

      id = AppResources.ViewIds.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AdapterAccountDeleteEquityBinding((ConstraintLayout) rootView, content, prefix,
          title);
    }
    // Turns the failing id into its resource name, so the exception message says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
