/*
 * Inflates the dialog_bottom_chatroom_admins_permission_set_list layout and keeps typed references
 * to its ConstraintLayout root and nine child views. The inflate overloads lead into bind, which
 * checks each id in turn and builds the instance through the private constructor only when all
 * nine are found. The public final fields are then read directly by callers. A layout without one
 * of these ids makes bind throw, naming the first id it could not find.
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

public final class DialogBottomChatroomAdminsPermissionSetListBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootLayout;

	@NonNull
	public final ImageView backButton;
	/**
	 * Bound as a CustomTextView, not an ImageView like backButton, so the view under btn_ok in the
	 * layout has to be that class.
	 */
	@NonNull
	public final CustomTextView okButton;

	@NonNull
	public final ImageView emptyImage;
	@NonNull
	public final LinearLayoutCompat dialogRoot;
	@NonNull
	public final RecyclerView memberRecyclerView;
	@NonNull
	public final LinearLayout emptyLayout;
	@NonNull
	public final CustomTextView authorizableUsersText;
	@NonNull
	public final CustomTextView titleText;
	@NonNull
	public final RealtimeBlurView backgroundBlur;

	/**
	 * Only bind calls this, so each argument has passed its null check before it is stored.
	 */
	private DialogBottomChatroomAdminsPermissionSetListBinding(
			@NonNull ConstraintLayout rootView,
			@NonNull ImageView btnBack,
			@NonNull CustomTextView btnOk,
			@NonNull ImageView ivEmpty,
			@NonNull LinearLayoutCompat llDialogRoot,
			@NonNull RecyclerView memberRecyclerview,
			@NonNull LinearLayout rootEmpty,
			@NonNull CustomTextView tvAuthorizableUsers,
			@NonNull CustomTextView tvTitle,
			@NonNull RealtimeBlurView xxxBg
	) {
		this.rootLayout = rootView;
		this.backButton = btnBack;
		this.okButton = btnOk;
		this.emptyImage = ivEmpty;
		this.dialogRoot = llDialogRoot;
		this.memberRecyclerView = memberRecyclerview;
		this.emptyLayout = rootEmpty;
		this.authorizableUsersText = tvAuthorizableUsers;
		this.titleText = tvTitle;
		this.backgroundBlur = xxxBg;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootLayout;
	}

	@NonNull
	public static DialogBottomChatroomAdminsPermissionSetListBinding inflate(@NonNull LayoutInflater inflater) {
		// Passes a null parent and no attach, so the root's XML layout_ attributes get no parent
		// to resolve against.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DialogBottomChatroomAdminsPermissionSetListBinding inflate(@NonNull LayoutInflater inflater,
	                                                                          @Nullable ViewGroup parent,
	                                                                          boolean attachToParent) {
		// The parent is passed only for layout params; attaching here would make inflate return
		// the parent instead of the layout root that bind expects.
		View view = inflater.inflate(AppResources.LayoutIds.dialog_bottom_chatroom_admins_permission_set_list, parent, false);
		if (attachToParent) {
			// Dereferences parent, so attachToParent true needs a non-null parent.
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static DialogBottomChatroomAdminsPermissionSetListBinding bind(@NonNull View rootView) {
		// id always holds the view being looked up, so the error names the missing one
		int id = AppResources.ViewIds.btn_back;
		// The order of checks decides which id the error names: with both iv_empty and tv_title
		// missing, the message reports iv_empty, because the tv_title lookup never runs.
		final ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
		if (ivBack != null) {
			id = AppResources.ViewIds.btn_ok;
			final CustomTextView btnOk = ViewBindings.findChildViewById(rootView, id);
			if (btnOk != null) {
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
								id = AppResources.ViewIds.tv_authorizable_users;
								final CustomTextView tvAuthorizableUsers = ViewBindings.findChildViewById(rootView, id);
								if (tvAuthorizableUsers != null) {
									id = AppResources.ViewIds.tv_title;
									final CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
									if (tvTitle != null) {
										id = AppResources.ViewIds.xxx_bg;
										final RealtimeBlurView xxxBg = ViewBindings.findChildViewById(rootView, id);
										if (xxxBg != null) {
											// Reached only when all nine children exist; the cast
											// needs the root passed in to be a ConstraintLayout.
											return new DialogBottomChatroomAdminsPermissionSetListBinding(
													(ConstraintLayout) rootView,
													ivBack,
													btnOk,
													ivEmpty,
													llDialogRoot,
													memberRecyclerview,
													rootEmpty,
													tvAuthorizableUsers,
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
		// Runs only after a lookup returned null; id still holds that lookup's value, and
		// getResourceName expands it to a readable resource name.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
