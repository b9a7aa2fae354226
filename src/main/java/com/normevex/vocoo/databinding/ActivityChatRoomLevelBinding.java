/*
 * Binds the 24 required child views of the activityChatRoomLevel layout, plus its root, to typed
 * final fields, so screen code can fill in the current level card, progress bar, benefits table
 * and text views directly. Both inflate overloads inflate the layout and pass its root to bind.
 * bind searches for each child in one fixed order, nested so that the first miss stops the search.
 * When all are found, bind calls the private constructor; otherwise it throws a
 * NullPointerException naming the first missing ID. An instance holds no other state and never
 * changes after construction.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.shape.view.ShapeView;

/**
 * Instances exist only through bind, so holding one means every field below refers to a view that
 * was present in the inflated hierarchy.
 */
public final class ActivityChatRoomLevelBinding implements ViewBinding {
    /**
     * The view handed to bind, kept as a ConstraintLayout; getRoot returns it, and the root field
     * points at the same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout child found under currentLevelCard; like every child field, it is
     * searched for below the root, not on the root itself.
     */
    @NonNull
    public final ConstraintLayout currentLevelCard;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivCurrentBadge;

    @NonNull
    public final ShapeTextView levelBenefitsCurrentBadge;

    @NonNull
    public final ShapeView levelBenefitsCurrentBorder;

    @NonNull
    public final HorizontalScrollView levelBenefitsHorizontalScroll;

    /**
     * Declared as NestedScrollView from androidx.core, so the view under this ID must be that
     * class or a subclass, or the assignment in bind fails.
     */
    @NonNull
    public final NestedScrollView levelBenefitsScroll;

    @NonNull
    public final LinearLayout levelBenefitsTable;

    @NonNull
    public final ShapeView levelBenefitsTableBg;

    @NonNull
    public final ShapeView levelBenefitsTableBorder;

    @NonNull
    public final FrameLayout levelBenefitsTableContainer;

    @NonNull
    public final FrameLayout levelBenefitsTableWrapper;

    /**
     * Typed ConstraintLayout here, while ActivityChatRoomLevelRulesBinding types its llTitle as
     * LinearLayout; each type must match the view under the llTitle ID in its own layout.
     */
    @NonNull
    public final ConstraintLayout llTitle;

    @NonNull
    public final ShapeView progressTrack;

    @NonNull
    public final ShapeView progressValue;

    @NonNull
    public final ImageView rightIcon;

    /**
     * Not a child lookup: bind assigns the cast root view, so root and getRoot() return the same
     * object.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView topBackground;

    @NonNull
    public final CustomTextView tvBenefitsTitle;

    @NonNull
    public final CustomTextView tvCurrentLevel;

    @NonNull
    public final CustomTextView tvCurrentLevelDesc;

    @NonNull
    public final CustomTextView tvCurrentLevelLabel;

    @NonNull
    public final CustomTextView tvExpToNext;

    @NonNull
    public final CustomTextView tvProgressCount;

    /**
     * Found last in bind, so its absence is reported only when every other child exists.
     */
    @NonNull
    public final CustomTextView tvTitle;

    /**
     * Parameters follow alphabetical field order, with rootView first. Many share a type, so the
     * call in bind must list them in exactly this order, or views land in the wrong fields without
     * a compile error.
     */
    private ActivityChatRoomLevelBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout currentLevelCard,
                                         @NonNull ImageView ivBack, @NonNull ImageView ivCurrentBadge,
                                         @NonNull ShapeTextView levelBenefitsCurrentBadge,
                                         @NonNull ShapeView levelBenefitsCurrentBorder,
                                         @NonNull HorizontalScrollView levelBenefitsHorizontalScroll,
                                         @NonNull NestedScrollView levelBenefitsScroll,
                                         @NonNull LinearLayout levelBenefitsTable,
                                         @NonNull ShapeView levelBenefitsTableBg,
                                         @NonNull ShapeView levelBenefitsTableBorder,
                                         @NonNull FrameLayout levelBenefitsTableContainer,
                                         @NonNull FrameLayout levelBenefitsTableWrapper,
                                         @NonNull ConstraintLayout llTitle, @NonNull ShapeView progressTrack,
                                         @NonNull ShapeView progressValue, @NonNull ImageView rightIcon,
                                         @NonNull ConstraintLayout root, @NonNull ImageView topBackground,
                                         @NonNull CustomTextView tvBenefitsTitle,
                                         @NonNull CustomTextView tvCurrentLevel,
                                         @NonNull CustomTextView tvCurrentLevelDesc,
                                         @NonNull CustomTextView tvCurrentLevelLabel,
                                         @NonNull CustomTextView tvExpToNext,
                                         @NonNull CustomTextView tvProgressCount, @NonNull CustomTextView tvTitle) {
        // Plain reference copies; nothing is checked here because bind has already rejected any
        // null lookup.
        this.rootView = rootView;
        this.currentLevelCard = currentLevelCard;
        this.ivBack = ivBack;
        this.ivCurrentBadge = ivCurrentBadge;
        this.levelBenefitsCurrentBadge = levelBenefitsCurrentBadge;
        this.levelBenefitsCurrentBorder = levelBenefitsCurrentBorder;
        this.levelBenefitsHorizontalScroll = levelBenefitsHorizontalScroll;
        this.levelBenefitsScroll = levelBenefitsScroll;
        this.levelBenefitsTable = levelBenefitsTable;
        this.levelBenefitsTableBg = levelBenefitsTableBg;
        this.levelBenefitsTableBorder = levelBenefitsTableBorder;
        this.levelBenefitsTableContainer = levelBenefitsTableContainer;
        this.levelBenefitsTableWrapper = levelBenefitsTableWrapper;
        this.llTitle = llTitle;
        this.progressTrack = progressTrack;
        this.progressValue = progressValue;
        this.rightIcon = rightIcon;
        this.root = root;
        this.topBackground = topBackground;
        this.tvBenefitsTitle = tvBenefitsTitle;
        this.tvCurrentLevel = tvCurrentLevel;
        this.tvCurrentLevelDesc = tvCurrentLevelDesc;
        this.tvCurrentLevelLabel = tvCurrentLevelLabel;
        this.tvExpToNext = tvExpToNext;
        this.tvProgressCount = tvProgressCount;
        this.tvTitle = tvTitle;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout, so callers get the root without
     * a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChatRoomLevelBinding inflate(@NonNull LayoutInflater inflater) {
        // Parentless form: the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChatRoomLevelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // Always inflates with attachToRoot false, so parent only supplies layout params;
        // attaching happens below and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(AppResources.LayoutIds.activityChatRoomLevel, parent, false);
        // addView keeps the layout params that inflate built from parent, since the root was
        // inflated against it.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs whether or not the root was attached, so the lookups see the same hierarchy
        // either way.
        return bind(root);
    }

    @NonNull
    public static ActivityChatRoomLevelBinding bind(@NonNull View rootView) {
        // Holds the ID of the first child found missing; each null branch sets it and then falls
        // out of every enclosing else, so it is always assigned before the throw.
        int id;
        // First of 24 lookups, done in this fixed order; for example, if ivBack and tvTitle are
        // both absent, the exception names ivBack and tvTitle is never searched for.
        ConstraintLayout currentLevelCard = ViewBindings.findChildViewById(rootView, AppResources.ViewIds.currentLevelCard);
        if (currentLevelCard == null) {
            id = AppResources.ViewIds.currentLevelCard;
        } else {
            // Every step follows the same pattern: look up, and on null store the ID and skip the
            // rest. Adding a view means one more nesting level and a matching constructor
            // argument.
            ImageView ivBack = ViewBindings.findChildViewById(rootView, AppResources.ViewIds.ivBack);
            if (ivBack == null) {
                id = AppResources.ViewIds.ivBack;
            } else {
                // ivCurrentBadge (ImageView) and levelBenefitsCurrentBadge (ShapeTextView) are
                // different views with different types, looked up one after the other.
                ImageView ivCurrentBadge = ViewBindings.findChildViewById(rootView, AppResources.ViewIds.ivCurrentBadge);
                if (ivCurrentBadge == null) {
                    id = AppResources.ViewIds.ivCurrentBadge;
                } else {
                    // findChildViewById returns a generic type, so the cast happens on this
                    // assignment; a view of another class under this ID throws ClassCastException
                    // instead of reaching the missing-view message.
                    ShapeTextView levelBenefitsCurrentBadge =
                            ViewBindings.findChildViewById(rootView, AppResources.ViewIds.levelBenefitsCurrentBadge);
                    if (levelBenefitsCurrentBadge == null) {
                        id = AppResources.ViewIds.levelBenefitsCurrentBadge;
                    } else {
                        // Five fields share the ShapeView type, so the type check on assignment
                        // cannot catch two of those IDs being swapped in the layout; only the ID
                        // tells them apart.
                        ShapeView levelBenefitsCurrentBorder =
                                ViewBindings.findChildViewById(rootView, AppResources.ViewIds.levelBenefitsCurrentBorder);
                        if (levelBenefitsCurrentBorder == null) {
                            id = AppResources.ViewIds.levelBenefitsCurrentBorder;
                        } else {
                            // Finding one scroll view inside another is no problem, because
                            // findChildViewById searches the whole subtree under each child of the
                            // root.
                            HorizontalScrollView levelBenefitsHorizontalScroll =
                                    ViewBindings.findChildViewById(rootView, AppResources.ViewIds.levelBenefitsHorizontalScroll);
                            if (levelBenefitsHorizontalScroll == null) {
                                id = AppResources.ViewIds.levelBenefitsHorizontalScroll;
                            } else {
                                NestedScrollView levelBenefitsScroll =
                                        ViewBindings.findChildViewById(rootView, AppResources.ViewIds.levelBenefitsScroll);
                                if (levelBenefitsScroll == null) {
                                    id = AppResources.ViewIds.levelBenefitsScroll;
                                } else {
                                    // The table itself is a LinearLayout; the Bg, Border,
                                    // Container and Wrapper views looked up next are separate
                                    // children with their own IDs.
                                    LinearLayout levelBenefitsTable =
                                            ViewBindings.findChildViewById(rootView, AppResources.ViewIds.levelBenefitsTable);
                                    if (levelBenefitsTable == null) {
                                        id = AppResources.ViewIds.levelBenefitsTable;
                                    } else {
                                        ShapeView levelBenefitsTableBg =
                                                ViewBindings.findChildViewById(rootView, AppResources.ViewIds.levelBenefitsTableBg);
                                        if (levelBenefitsTableBg == null) {
                                            id = AppResources.ViewIds.levelBenefitsTableBg;
                                        } else {
                                            // levelBenefitsTableBorder and
                                            // levelBenefitsCurrentBorder have different IDs but
                                            // the same ShapeView type; renaming either ID in the
                                            // layout needs the matching AppResources constant
                                            // changed too.
                                            ShapeView levelBenefitsTableBorder =
                                                    ViewBindings.findChildViewById(rootView, AppResources.ViewIds.levelBenefitsTableBorder);
                                            if (levelBenefitsTableBorder == null) {
                                                id = AppResources.ViewIds.levelBenefitsTableBorder;
                                            } else {
                                                // Container and Wrapper are both FrameLayout, so
                                                // passing them to the constructor in swapped order
                                                // would still compile.
                                                FrameLayout levelBenefitsTableContainer =
                                                        ViewBindings.findChildViewById(rootView, AppResources.ViewIds.levelBenefitsTableContainer);
                                                if (levelBenefitsTableContainer == null) {
                                                    id = AppResources.ViewIds.levelBenefitsTableContainer;
                                                } else {
                                                    // Twelfth lookup; after it, only llTitle and the IDs
                                                    // that follow remain to check.
                                                    FrameLayout levelBenefitsTableWrapper =
                                                            ViewBindings.findChildViewById(rootView, AppResources.ViewIds.levelBenefitsTableWrapper);
                                                    if (levelBenefitsTableWrapper == null) {
                                                        id = AppResources.ViewIds.levelBenefitsTableWrapper;
                                                    } else {
                                                        // Runs only after the twelve earlier lookups
                                                        // succeed, so a missing llTitle is reported only
                                                        // when nothing before it is missing.
                                                        ConstraintLayout llTitle =
                                                                ViewBindings.findChildViewById(rootView, AppResources.ViewIds.llTitle);
                                                        if (llTitle == null) {
                                                            id = AppResources.ViewIds.llTitle;
                                                        } else {
                                                            // progressTrack and progressValue are separate
                                                            // ShapeView children; bind checks only that both
                                                            // exist, not how they are arranged.
                                                            ShapeView progressTrack =
                                                                    ViewBindings.findChildViewById(rootView, AppResources.ViewIds.progressTrack);
                                                            if (progressTrack == null) {
                                                                id = AppResources.ViewIds.progressTrack;
                                                            } else {
                                                                ShapeView progressValue =
                                                                        ViewBindings.findChildViewById(rootView, AppResources.ViewIds.progressValue);
                                                                if (progressValue == null) {
                                                                    id = AppResources.ViewIds.progressValue;
                                                                } else {
                                                                    // rightIcon is the fourth ImageView field; all four
                                                                    // are matched to views purely by ID.
                                                                    ImageView rightIcon =
                                                                            ViewBindings.findChildViewById(rootView, AppResources.ViewIds.rightIcon);
                                                                    if (rightIcon == null) {
                                                                        id = AppResources.ViewIds.rightIcon;
                                                                    } else {
                                                                        // The root cast sits between the rightIcon and
                                                                        // topBackground lookups, so a root that is not a
                                                                        // ConstraintLayout throws ClassCastException only
                                                                        // after sixteen lookups have succeeded, and a
                                                                        // missing earlier child is reported first.
                                                                        ConstraintLayout root =
                                                                                (ConstraintLayout) rootView;
                                                                        // Searched for below the root like the others; the
                                                                        // rules screen binding looks up the same ID in its
                                                                        // own layout.
                                                                        ImageView topBackground =
                                                                                ViewBindings.findChildViewById(rootView, AppResources.ViewIds.topBackground);
                                                                        if (topBackground == null) {
                                                                            id = AppResources.ViewIds.topBackground;
                                                                        } else {
                                                                            // The remaining seven lookups are all
                                                                            // CustomTextView, so their type checks overlap just
                                                                            // as the ShapeView ones do.
                                                                            CustomTextView tvBenefitsTitle =
                                                                                    ViewBindings.findChildViewById(rootView, AppResources.ViewIds.tvBenefitsTitle);
                                                                            if (tvBenefitsTitle == null) {
                                                                                id = AppResources.ViewIds.tvBenefitsTitle;
                                                                            } else {
                                                                                // tvCurrentLevel, tvCurrentLevelDesc and
                                                                                // tvCurrentLevelLabel are three distinct IDs; lookup
                                                                                // is by exact ID, so a shared name prefix plays no
                                                                                // part.
                                                                                CustomTextView tvCurrentLevel =
                                                                                        ViewBindings.findChildViewById(rootView, AppResources.ViewIds.tvCurrentLevel);
                                                                                if (tvCurrentLevel == null) {
                                                                                    id = AppResources.ViewIds.tvCurrentLevel;
                                                                                } else {
                                                                                    CustomTextView tvCurrentLevelDesc =
                                                                                            ViewBindings.findChildViewById(rootView, AppResources.ViewIds.tvCurrentLevelDesc);
                                                                                    if (tvCurrentLevelDesc == null) {
                                                                                        id = AppResources.ViewIds.tvCurrentLevelDesc;
                                                                                    } else {
                                                                                        CustomTextView tvCurrentLevelLabel =
                                                                                                ViewBindings.findChildViewById(rootView, AppResources.ViewIds.tvCurrentLevelLabel);
                                                                                        if (tvCurrentLevelLabel == null) {
                                                                                            id = AppResources.ViewIds.tvCurrentLevelLabel;
                                                                                        } else {
                                                                                            // tvExpToNext and tvProgressCount are only located
                                                                                            // here; bind sets no text, so their content is up to
                                                                                            // the caller.
                                                                                            CustomTextView tvExpToNext =
                                                                                                    ViewBindings.findChildViewById(rootView, AppResources.ViewIds.tvExpToNext);
                                                                                            if (tvExpToNext == null) {
                                                                                                id = AppResources.ViewIds.tvExpToNext;
                                                                                            } else {
                                                                                                CustomTextView tvProgressCount =
                                                                                                        ViewBindings.findChildViewById(rootView, AppResources.ViewIds.tvProgressCount);
                                                                                                if (tvProgressCount == null) {
                                                                                                    id = AppResources.ViewIds.tvProgressCount;
                                                                                                } else {
                                                                                                    // Last lookup; reached only when all 23 earlier ones
                                                                                                    // returned non-null.
                                                                                                    CustomTextView tvTitle =
                                                                                                            ViewBindings.findChildViewById(rootView, AppResources.ViewIds.tvTitle);
                                                                                                    if (tvTitle == null) {
                                                                                                        id = AppResources.ViewIds.tvTitle;
                                                                                                    } else {
                                                                                                        // Passes the root twice, as rootView and as root,
                                                                                                        // then the found children in constructor parameter
                                                                                                        // order. With four ConstraintLayout parameters and
                                                                                                        // other shared types, that order alone keeps each
                                                                                                        // view in its named field.
                                                                                                        return new ActivityChatRoomLevelBinding((ConstraintLayout) rootView,
                                                                                                                currentLevelCard, ivBack, ivCurrentBadge,
                                                                                                                levelBenefitsCurrentBadge,
                                                                                                                levelBenefitsCurrentBorder,
                                                                                                                levelBenefitsHorizontalScroll, levelBenefitsScroll,
                                                                                                                levelBenefitsTable, levelBenefitsTableBg,
                                                                                                                levelBenefitsTableBorder,
                                                                                                                levelBenefitsTableContainer,
                                                                                                                levelBenefitsTableWrapper, llTitle, progressTrack,
                                                                                                                progressValue, rightIcon, root, topBackground,
                                                                                                                tvBenefitsTitle, tvCurrentLevel,
                                                                                                                tvCurrentLevelDesc, tvCurrentLevelLabel,
                                                                                                                tvExpToNext, tvProgressCount, tvTitle);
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
            }
        }

        // Reached only when a lookup returned null; getResourceName converts the recorded ID into
        // its resource name for the message, and itself throws Resources.NotFoundException if the
        // ID is unknown to these resources.
        throw new NullPointerException("Missing required view with ID: "
                .concat(rootView.getResources().getResourceName(id)));
    }
}
