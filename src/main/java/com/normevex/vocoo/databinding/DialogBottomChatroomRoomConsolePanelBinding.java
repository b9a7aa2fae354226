/*
 * Inflates the dialog_bottom_chatroom_room_console_panel layout and binds its ConstraintLayout
 * root and six child views: two CustomTextView titles, two RecyclerViews, a LinearLayoutCompat and
 * a RealtimeBlurView. Both inflate overloads pass the inflated root to bind. bind checks the ids
 * in a fixed order and builds the binding only when all six are present. Unlike the other bindings
 * nearby, it has no empty-state views.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.github.mmin18.widget.RealtimeBlurView;
import com.normevex.vocoo.AppResources;

public final class DialogBottomChatroomRoomConsolePanelBinding implements ViewBinding {
	/**
	 * Returned unchanged by getRoot; it is the view passed to bind.
	 */
	@NonNull
	private final ConstraintLayout rootLayout;

	@NonNull
	public final CustomTextView functionTitleText;
	@NonNull
	public final LinearLayoutCompat dialogRoot;
	@NonNull
	public final CustomTextView managerTitleText;
	@NonNull
	public final RecyclerView functionRecyclerView;
	@NonNull
	public final RecyclerView managerRecyclerView;
	@NonNull
	public final RealtimeBlurView backgroundBlur;

	/**
	 * Called only from bind, once each of the six lookups has returned non-null.
	 */
	private DialogBottomChatroomRoomConsolePanelBinding(
			@NonNull ConstraintLayout rootView,
			@NonNull CustomTextView functionTitle,
			@NonNull LinearLayoutCompat llDialogRoot,
			@NonNull CustomTextView managerTitle,
			@NonNull RecyclerView recyclerviewFunction,
			@NonNull RecyclerView recyclerviewManager,
			@NonNull RealtimeBlurView xxxBg
	) {
		this.rootLayout = rootView;
		this.functionTitleText = functionTitle;
		this.dialogRoot = llDialogRoot;
		this.managerTitleText = managerTitle;
		this.functionRecyclerView = recyclerviewFunction;
		this.managerRecyclerView = recyclerviewManager;
		this.backgroundBlur = xxxBg;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootLayout;
	}

	@NonNull
	public static DialogBottomChatroomRoomConsolePanelBinding inflate(@NonNull LayoutInflater inflater) {
		// No parent and no attach, so the root's XML layout_ attributes are not applied.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DialogBottomChatroomRoomConsolePanelBinding inflate(@NonNull LayoutInflater inflater,
	                                                                  @Nullable ViewGroup parent,
	                                                                  boolean attachToParent) {
		// Attach stays false so that the inflated root, not the parent, is returned and given to
		// bind.
		View view = inflater.inflate(AppResources.LayoutIds.dialog_bottom_chatroom_room_console_panel, parent, false);
		if (attachToParent) {
			// Dereferences parent, which therefore must be non-null when attachToParent is true.
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static DialogBottomChatroomRoomConsolePanelBinding bind(@NonNull View rootView) {
		// id always holds the view being looked up, so the error names the missing one
		int id = AppResources.ViewIds.function_title;
		// Each lookup runs only if the one before it succeeded. If recyclerview_function and
		// recyclerview_manager are both absent, the error names recyclerview_function, the one
		// checked first.
		final CustomTextView functionTitle = ViewBindings.findChildViewById(rootView, id);
		if (functionTitle != null) {
			id = AppResources.ViewIds.ll_dialog_root;
			final LinearLayoutCompat llDialogRoot = ViewBindings.findChildViewById(rootView, id);
			if (llDialogRoot != null) {
				id = AppResources.ViewIds.manager_title;
				final CustomTextView managerTitle = ViewBindings.findChildViewById(rootView, id);
				if (managerTitle != null) {
					id = AppResources.ViewIds.recyclerview_function;
					final RecyclerView recyclerviewFunction = ViewBindings.findChildViewById(rootView, id);
					if (recyclerviewFunction != null) {
						id = AppResources.ViewIds.recyclerview_manager;
						final RecyclerView recyclerviewManager = ViewBindings.findChildViewById(rootView, id);
						if (recyclerviewManager != null) {
							id = AppResources.ViewIds.xxx_bg;
							final RealtimeBlurView xxxBg = ViewBindings.findChildViewById(rootView, id);
							if (xxxBg != null) {
								// All six lookups succeeded; the cast requires the layout root to
								// be a ConstraintLayout.
								return new DialogBottomChatroomRoomConsolePanelBinding(
										(ConstraintLayout) rootView,
										functionTitle,
										llDialogRoot,
										managerTitle,
										recyclerviewFunction,
										recyclerviewManager,
										xxxBg
								);
							}
						}
					}
				}
			}
		}
		// Reached only after a null lookup; getResourceName turns that id into the name used in
		// the message.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
