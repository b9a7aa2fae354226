/*
 * Inflates the dialog_bottom_chatroom_admins_permission_list layout and holds typed references to
 * its ConstraintLayout root and eleven child views. Both inflate overloads end in bind, which
 * looks up each child by id in a fixed order and calls the private constructor only after every
 * lookup succeeds. Callers read the public final fields directly and pass getRoot to whatever
 * hosts the view. If the layout lacks any of the eleven ids, bind throws rather than returning a
 * partial binding.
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
import com.hjq.shape.view.ShapeTextView;

public final class DialogBottomChatroomAdminsPermissionListBinding implements ViewBinding {
	/**
	 * Kept private and exposed only through getRoot; it is the same view that was passed to bind,
	 * cast to ConstraintLayout.
	 */
	@NonNull
	private final ConstraintLayout rootLayout;
	@NonNull
	public final ImageView backButton;
	@NonNull
	public final ShapeTextView passwordButton;
	@NonNull
	public final ShapeTextView setMembersButton;

	@NonNull
	public final ImageView emptyImage;
	@NonNull
	public final LinearLayoutCompat dialogRoot;
	@NonNull
	public final RecyclerView memberRecyclerView;
	@NonNull
	public final LinearLayout emptyLayout;
	@NonNull
	public final CustomTextView authorizedCountText;
	@NonNull
	public final CustomTextView passwordText;
	@NonNull
	public final CustomTextView titleText;
	@NonNull
	public final RealtimeBlurView backgroundBlur;

	private DialogBottomChatroomAdminsPermissionListBinding(
			@NonNull ConstraintLayout rootView,
			@NonNull ImageView btnBack,
			@NonNull ShapeTextView btnPassword,
			@NonNull ShapeTextView btnSetMembers,
			@NonNull ImageView ivEmpty,
			@NonNull LinearLayoutCompat llDialogRoot,
			@NonNull RecyclerView memberRecyclerview,
			@NonNull LinearLayout rootEmpty,
			@NonNull CustomTextView tvAuthorizedCount,
			@NonNull CustomTextView tvPassword,
			@NonNull CustomTextView tvTitle,
			@NonNull RealtimeBlurView xxxBg
	) {
		this.rootLayout = rootView;
		this.backButton = btnBack;
		this.passwordButton = btnPassword;
		this.setMembersButton = btnSetMembers;
		this.emptyImage = ivEmpty;
		this.dialogRoot = llDialogRoot;
		this.memberRecyclerView = memberRecyclerview;
		this.emptyLayout = rootEmpty;
		this.authorizedCountText = tvAuthorizedCount;
		this.passwordText = tvPassword;
		this.titleText = tvTitle;
		this.backgroundBlur = xxxBg;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootLayout;
	}

	@NonNull
	public static DialogBottomChatroomAdminsPermissionListBinding inflate(@NonNull LayoutInflater inflater) {
		// With a null parent the inflater has no container to build layout params from, so the
		// root's layout_ attributes in XML are not applied; use the three-argument form when a
		// parent exists.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DialogBottomChatroomAdminsPermissionListBinding inflate(@NonNull LayoutInflater inflater,
	                                                                      @Nullable ViewGroup parent,
	                                                                      boolean attachToParent) {
		// The inflater is always told not to attach, because inflating with attach true returns
		// the parent instead of the inflated root, and bind needs the root; the parent still
		// supplies layout params.
		View view = inflater.inflate(AppResources.LayoutIds.dialog_bottom_chatroom_admins_permission_list, parent, false);
		if (attachToParent) {
			// A true attachToParent dereferences parent here, so that case needs a non-null
			// parent.
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static DialogBottomChatroomAdminsPermissionListBinding bind(@NonNull View rootView) {
		// id always holds the view being looked up, so the error names the missing one
		int id = AppResources.ViewIds.btn_back;
		// Lookups stop at the first null, so only that id is reported: if both btn_password and
		// tv_title were absent, the message would name btn_password. The view type is inferred
		// from the variable, so an id on a different view class fails with ClassCastException
		// instead.
		final ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
		if (ivBack != null) {
			id = AppResources.ViewIds.btn_password;
			final ShapeTextView btnPassword = ViewBindings.findChildViewById(rootView, id);
			if (btnPassword != null) {
				id = AppResources.ViewIds.btn_set_members;
				final ShapeTextView btnSetMembers = ViewBindings.findChildViewById(rootView, id);
				if (btnSetMembers != null) {
					id = AppResources.ViewIds.iv_empty;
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
									id = AppResources.ViewIds.tv_authorized_count;
									final CustomTextView tvAuthorizedCount = ViewBindings.findChildViewById(rootView, id);
									if (tvAuthorizedCount != null) {
										id = AppResources.ViewIds.tv_password;
										final CustomTextView tvPassword = ViewBindings.findChildViewById(rootView, id);
										if (tvPassword != null) {
											id = AppResources.ViewIds.tv_title;
											final CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
											if (tvTitle != null) {
												id = AppResources.ViewIds.xxx_bg;
												final RealtimeBlurView xxxBg = ViewBindings.findChildViewById(rootView, id);
												if (xxxBg != null) {
													// Reached only after all eleven lookups returned
													// non-null; the cast requires the inflated root
													// itself to be a ConstraintLayout.
													return new DialogBottomChatroomAdminsPermissionListBinding(
															(ConstraintLayout) rootView,
															ivBack,
															btnPassword,
															btnSetMembers,
															ivEmpty,
															llDialogRoot,
															memberRecyclerview,
															rootEmpty,
															tvAuthorizedCount,
															tvPassword,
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
					}
				}
			}
		}
		// Control falls through to here only when some lookup returned null; getResourceName turns
		// the numeric id into its full package:type/entry name for the message.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
