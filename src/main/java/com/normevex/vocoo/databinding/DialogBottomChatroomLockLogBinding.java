/*
 * Inflates the dialog_bottom_chatroom_lock_log layout and binds its ConstraintLayout root and
 * eight child views, including a SmartRefreshLayout and a RecyclerView. Either inflate overload
 * produces the root view and hands it to bind. bind looks up each id in sequence and constructs
 * the binding only when none is missing. Otherwise it throws with the name of the first absent id.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class DialogBottomChatroomLockLogBinding implements ViewBinding {
	@NonNull
	private final ConstraintLayout rootLayout;

	@NonNull
	public final ImageView emptyImage;
	@NonNull
	public final LinearLayoutCompat dialogRoot;
	@NonNull
	public final RecyclerView lockLogRecyclerView;
	@NonNull
	public final LinearLayout emptyLayout;
	/**
	 * Comes from the smart_refresh_layout id and is typed as SmartRefreshLayout, so the layout
	 * must hold that class under this id.
	 */
	@NonNull
	public final SmartRefreshLayout refreshLayout;
	@NonNull
	public final CustomTextView subTitleText;
	@NonNull
	public final CustomTextView titleText;
	@NonNull
	public final RealtimeBlurView backgroundBlur;

	/**
	 * Reachable only from bind, after every child has been found, so no field is ever null.
	 */
	private DialogBottomChatroomLockLogBinding(
			@NonNull ConstraintLayout rootView,
			@NonNull ImageView ivEmpty,
			@NonNull LinearLayoutCompat llDialogRoot,
			@NonNull RecyclerView lockLogRecyclerview,
			@NonNull LinearLayout rootEmpty,
			@NonNull SmartRefreshLayout smartRefreshLayout,
			@NonNull CustomTextView tvSubTitle,
			@NonNull CustomTextView tvTitle,
			@NonNull RealtimeBlurView xxxBg
	) {
		this.rootLayout = rootView;
		this.emptyImage = ivEmpty;
		this.dialogRoot = llDialogRoot;
		this.lockLogRecyclerView = lockLogRecyclerview;
		this.emptyLayout = rootEmpty;
		this.refreshLayout = smartRefreshLayout;
		this.subTitleText = tvSubTitle;
		this.titleText = tvTitle;
		this.backgroundBlur = xxxBg;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootLayout;
	}

	@NonNull
	public static DialogBottomChatroomLockLogBinding inflate(@NonNull LayoutInflater inflater) {
		// No parent, so nothing is attached and the root's layout_ attributes are not turned into
		// layout params.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DialogBottomChatroomLockLogBinding inflate(@NonNull LayoutInflater inflater,
	                                                         @Nullable ViewGroup parent,
	                                                         boolean attachToParent) {
		// attachToParent is never passed on to the inflater, so the returned view is always the
		// layout root; attaching is done separately below.
		View view = inflater.inflate(AppResources.LayoutIds.dialog_bottom_chatroom_lock_log, parent, false);
		if (attachToParent) {
			// With attachToParent true, parent is dereferenced here and cannot be null.
			parent.addView(view);
		}
		return bind(view);
	}

	@NonNull
	public static DialogBottomChatroomLockLogBinding bind(@NonNull View rootView) {
		// id always holds the view being looked up, so the error names the missing one
		int id = AppResources.ViewIds.iv_empty;
		// Eight lookups run in sequence, and the first null ends the chain. If only tv_sub_title
		// is absent, for example, the six before it succeed and the error names tv_sub_title.
		final ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
		if (ivEmpty != null) {
			id = AppResources.ViewIds.ll_dialog_root;
			final LinearLayoutCompat llDialogRoot = ViewBindings.findChildViewById(rootView, id);
			if (llDialogRoot != null) {
				id = AppResources.ViewIds.lock_log_recyclerview;
				final RecyclerView lockLogRecyclerview = ViewBindings.findChildViewById(rootView, id);
				if (lockLogRecyclerview != null) {
					id = AppResources.ViewIds.root_empty;
					final LinearLayout rootEmpty = ViewBindings.findChildViewById(rootView, id);
					if (rootEmpty != null) {
						id = AppResources.ViewIds.smart_refresh_layout;
						final SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
						if (refreshLayout != null) {
							id = AppResources.ViewIds.tv_sub_title;
							final CustomTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
							if (tvSubTitle != null) {
								id = AppResources.ViewIds.tv_title;
								final CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
								if (tvTitle != null) {
									id = AppResources.ViewIds.xxx_bg;
									final RealtimeBlurView xxxBg = ViewBindings.findChildViewById(rootView, id);
									if (xxxBg != null) {
										// Every lookup succeeded by this point; the cast requires
										// the layout root to be a ConstraintLayout.
										return new DialogBottomChatroomLockLogBinding(
												(ConstraintLayout) rootView,
												ivEmpty,
												llDialogRoot,
												lockLogRecyclerview,
												rootEmpty,
												refreshLayout,
												tvSubTitle,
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
		// Reached after the first failed lookup; id names that view, which getResourceName
		// converts to a full resource name.
		final String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
