/*
 * Inflates the dialog_bottom_chatroom_room_admins layout and binds its ConstraintLayout root and
 * seven child views. The inflate methods always pass the inflated root to bind. bind resolves the
 * ids one after another and calls the private constructor only if every one is found. Callers use
 * the public final fields, and getRoot returns the root for display.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public final class DialogBottomChatroomRoomAdminsBinding implements ViewBinding {
	/**
	 * The same object bind received; getRoot is the only way out.
	 */
	@NonNull
	private final ConstraintLayout rootLayout;

	@NonNull
	public final ImageView emptyImage;
	@NonNull
	public final LinearLayoutCompat dialogRoot;
	@NonNull
	public final RecyclerView memberRecyclerView;
	@NonNull
	public final LinearLayout emptyLayout;
	@NonNull
	public final CustomTextView permissionManageText;
	@NonNull
	public final CustomTextView titleText;
	@NonNull
	public final RealtimeBlurView backgroundBlur;

	/**
	 * Private, so bind's null checks run before any instance exists.
	 */
	private DialogBottomChatroomRoomAdminsBinding(
			@NonNull ConstraintLayout rootView,
			@NonNull ImageView ivEmpty,
			@NonNull LinearLayoutCompat llDialogRoot,
			@NonNull RecyclerView memberRecyclerview,
			@NonNull LinearLayout rootEmpty,
			@NonNull CustomTextView tvPermissionManage,
			@NonNull CustomTextView tvTitle,
			@NonNull RealtimeBlurView xxxBg
	) {
		this.rootLayout = rootView;
		this.emptyImage = ivEmpty;
		this.dialogRoot = llDialogRoot;
		this.memberRecyclerView = memberRecyclerview;
		this.emptyLayout = rootEmpty;
		this.permissionManageText = tvPermissionManage;
		this.titleText = tvTitle;
		this.backgroundBlur = xxxBg;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootLayout;
	}

	@NonNull
	public static DialogBottomChatroomRoomAdminsBinding inflate(@NonNull LayoutInflater inflater) {
		// Inflates with no parent and no attach, leaving the root's XML layout_ attributes
		// unapplied.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DialogBottomChatroomRoomAdminsBinding inflate(@NonNull LayoutInflater inflater,
	                                                            @Nullable ViewGroup parent,
	                                                            boolean attachToParent) {
		// Attach is always false here, so the result is the layout root and not the parent; the
		// parent only contributes layout params.
		View view = inflater.inflate(AppResources.LayoutIds.dialog_bottom_chatroom_room_admins, parent, false);
		if (attachToParent) {
			// Needs a non-null parent whenever attachToParent is true.
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static DialogBottomChatroomRoomAdminsBinding bind(@NonNull View rootView) {
		// id always holds the view being looked up, so the error names the missing one
		int id = AppResources.ViewIds.iv_empty;
		// The first missing id ends the chain and is the only one reported. For example, if
		// tv_permission_manage is missing, the message names it even when xxx_bg is also absent.
		final ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
		if (ivEmpty != null) {
			id = AppResources.ViewIds.ll_dialog_root;
			final LinearLayoutCompat llDialogRoot = ViewBindings.findChildViewById(rootView, id);
			if (llDialogRoot != null) {
				id = AppResources.ViewIds.member_recyclerview;
				final RecyclerView memberRecyclerview = ViewBindings.findChildViewById(rootView, id);
				if (memberRecyclerview != null) {
					id = AppResources.ViewIds.root_empty;
					final LinearLayout rootEmpty = ViewBindings.findChildViewById(rootView, id);
					if (rootEmpty != null) {
						id = AppResources.ViewIds.tv_permission_manage;
						final CustomTextView tvPermissionManage = ViewBindings.findChildViewById(rootView, id);
						if (tvPermissionManage != null) {
							id = AppResources.ViewIds.tv_title;
							final CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
							if (tvTitle != null) {
								id = AppResources.ViewIds.xxx_bg;
								final RealtimeBlurView xxxBg = ViewBindings.findChildViewById(rootView, id);
								if (xxxBg != null) {
									// All seven children were found; the cast requires rootView to
									// be a ConstraintLayout.
									return new DialogBottomChatroomRoomAdminsBinding(
											(ConstraintLayout) rootView,
											ivEmpty,
											llDialogRoot,
											memberRecyclerview,
											rootEmpty,
											tvPermissionManage,
											tvTitle,
											xxxBg
									);
								}
							}
						}
					}
				}
			}
		}
		// Runs only when a lookup returned null; the numeric id is expanded to its resource name
		// for the exception.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
