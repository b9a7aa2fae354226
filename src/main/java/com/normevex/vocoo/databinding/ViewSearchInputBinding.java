/*
 * Binds the view_search_input layout by inflating it straight into a required parent, which then
 * serves as the binding's root. bind finds the back button, cancel text, clear button and query
 * input among that root's children, and throws NullPointerException naming the first one that is
 * absent.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.normevex.vocoo.R;
import com.hjq.shape.view.ShapeEditText;
import com.hjq.shape.view.ShapeTextView;

public final class ViewSearchInputBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ShapeTextView cancel;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final ShapeEditText input;

  private ViewSearchInputBinding(@NonNull View rootView, @NonNull ImageView backButton,
      @NonNull ShapeTextView cancelButton, @NonNull ImageView clearButton,
      @NonNull ShapeEditText inputField) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.cancel = cancelButton;
    this.clearButton = clearButton;
    this.input = inputField;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSearchInputBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime, so this check turns a null parent into an immediate
    // NullPointerException with the message parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the new views to parent. Its return value is dropped
    // because bind then searches parent itself.
    inflater.inflate(R.layout.view_search_input, parent);
    // getRoot() therefore returns the caller's own ViewGroup, not a view created by this call.
    return bind(parent);
  }

  @NonNull
  public static ViewSearchInputBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      ShapeTextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.et_search_query;
      ShapeEditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      // rootView is kept as a plain View with no cast, so any parent type passes.
      return new ViewSearchInputBinding(rootView, backButton, cancelButton, clearButton,
          inputField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
