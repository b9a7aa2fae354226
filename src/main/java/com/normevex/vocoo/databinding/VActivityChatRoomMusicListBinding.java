/*
 * Gives typed access to the views of the layout v_activity_chat_room_music_list, so callers skip
 * their own id lookups and casts. Both inflate overloads inflate the layout without attaching it,
 * add it to a parent only when asked, and then pass the root to bind. bind looks up each required
 * descendant by id in a fixed order. If every lookup succeeds it builds an immutable binding;
 * otherwise it throws a NullPointerException that names the first id it could not find. getRoot
 * returns the root ConstraintLayout, which contentRoot also refers to.
 */
package com.normevex.vocoo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import base.widget.text.CustomTextView;

import com.normevex.vocoo.AppResources;
import com.normevex.vocoo.widget.CustomSearchBar;
import com.hjq.shape.view.ShapeTextView;

/**
 * Every field is final and the constructor is private, so the only ways to get an instance are
 * bind and the two inflate overloads.
 */
public final class VActivityChatRoomMusicListBinding implements ViewBinding {
  /**
   * Backs getRoot; bind casts the root to ConstraintLayout, so a layout whose root has another
   * type cannot be bound.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomView;

  @NonNull
  public final LinearLayout btnPlayLoading;

  @NonNull
  public final ImageButton btnPlayPause;

  /**
   * Field names do not always match layout ids: reloadButton is id btnReload, scannerButton is
   * btnScanner, backIcon is ivBack, and totalTime is tvSumTime, so read the constructor mapping
   * before renaming ids.
   */
  @NonNull
  public final ShapeTextView reloadButton;

  @NonNull
  public final CustomTextView scannerButton;

  @NonNull
  public final TextView complete;

  @NonNull
  public final TextView edit;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final ImageView ivUpload;

  @NonNull
  public final ImageView volumeIcon;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LinearLayout llMediaPlayer;

  /**
   * Refers to the same object as rootView, because bind passes the cast root for both arguments;
   * it is not a separate child view.
   */
  @NonNull
  public final ConstraintLayout contentRoot;

  @NonNull
  public final LinearLayout titleBar;

  @NonNull
  public final ConstraintLayout titleSearchBar;

  @NonNull
  public final LinearLayout volumeLayout;

  @NonNull
  public final SeekBar mediaPlayerSeekBar;

  @NonNull
  public final ConstraintLayout numberLL;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final CustomSearchBar searchBar;

  @NonNull
  public final View topView;

  @NonNull
  public final CustomTextView currentTime;

  @NonNull
  public final CustomTextView musicName;

  @NonNull
  public final TextView number;

  @NonNull
  public final CustomTextView totalTime;

  @NonNull
  public final CustomTextView title;

  @NonNull
  public final TextView volumeText;

  @NonNull
  public final SeekBar volumeSeekBar;

  /**
   * Only bind calls this, with arguments in the order of its lookups; parameters keep the layout
   * id names while the fields are renamed, e.g. tvCurrentTime becomes currentTime.
   */
  private VActivityChatRoomMusicListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomView, @NonNull LinearLayout btnPlayLoading,
      @NonNull ImageButton btnPlayPause, @NonNull ShapeTextView btnReload,
      @NonNull CustomTextView btnScanner, @NonNull TextView complete, @NonNull TextView edit,
      @NonNull ImageView ivBack, @NonNull ImageView ivEmpty, @NonNull ImageView ivSearch,
      @NonNull ImageView ivUpload, @NonNull ImageView ivVolume, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llMediaPlayer, @NonNull ConstraintLayout llRoot,
      @NonNull LinearLayout llTitle, @NonNull ConstraintLayout llTitleSearch,
      @NonNull LinearLayout llVolume, @NonNull SeekBar mediaPlayerSeekBar,
      @NonNull ConstraintLayout numberLL, @NonNull RecyclerView recyclerview,
      @NonNull LinearLayout rootEmpty, @NonNull CustomSearchBar searchBar,
      @NonNull View topView, @NonNull CustomTextView tvCurrentTime,
      @NonNull CustomTextView tvMusicName, @NonNull TextView tvNumber,
      @NonNull CustomTextView tvSumTime, @NonNull CustomTextView tvTitle,
      @NonNull TextView tvVolume, @NonNull SeekBar volumeSeekBar) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.btnPlayLoading = btnPlayLoading;
    this.btnPlayPause = btnPlayPause;
    this.reloadButton = btnReload;
    this.scannerButton = btnScanner;
    this.complete = complete;
    this.edit = edit;
    this.backIcon = ivBack;
    this.emptyIcon = ivEmpty;
    this.ivSearch = ivSearch;
    this.ivUpload = ivUpload;
    this.volumeIcon = ivVolume;
    this.content = llContent;
    this.llMediaPlayer = llMediaPlayer;
    this.contentRoot = llRoot;
    this.titleBar = llTitle;
    this.titleSearchBar = llTitleSearch;
    this.volumeLayout = llVolume;
    this.mediaPlayerSeekBar = mediaPlayerSeekBar;
    this.numberLL = numberLL;
    this.recyclerView = recyclerview;
    this.emptyLayout = rootEmpty;
    this.searchBar = searchBar;
    this.topView = topView;
    this.currentTime = tvCurrentTime;
    this.musicName = tvMusicName;
    this.number = tvNumber;
    this.totalTime = tvSumTime;
    this.title = tvTitle;
    this.volumeText = tvVolume;
    this.volumeSeekBar = volumeSeekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so no parent layout params are applied, and the caller must add
   * getRoot to a hierarchy itself.
   */
  @NonNull
  public static VActivityChatRoomMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VActivityChatRoomMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching so that inflate returns the layout root and not
    // the parent; the parent is still passed so its layout params can resolve the root's layout
    // attributes.
    View root = inflater.inflate(AppResources.LayoutIds.v_activity_chat_room_music_list, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so when an id is missing the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Accepts any inflated root, not only one from inflate, as long as it is a ConstraintLayout and
   * contains all 30 required ids.
   */
  @NonNull
  public static VActivityChatRoomMusicListBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; a break leaves it at the failed id, so the error
    // below names exactly the first missing view.
    int id;
    // Labeled block: any null lookup jumps past the constructor call to the throw after the block,
    // so the return is reached only when all 30 lookups succeed.
    missingId: {
      id = AppResources.ViewIds.bottomView;
      // findChildViewById searches the descendants of rootView and yields null when none has this
      // id; assigning to LinearLayout is an unchecked cast, so a view of another type with this id
      // throws ClassCastException instead of the missing-view error.
      LinearLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnPlayLoading;
      LinearLayout playLoading = ViewBindings.findChildViewById(rootView, id);
      if (playLoading == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnPlayPause;
      ImageButton playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnReload;
      ShapeTextView reloadButton = ViewBindings.findChildViewById(rootView, id);
      if (reloadButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.btnScanner;
      CustomTextView scannerButton = ViewBindings.findChildViewById(rootView, id);
      if (scannerButton == null) {
        break missingId;
      }

      id = AppResources.ViewIds.complete;
      TextView complete = ViewBindings.findChildViewById(rootView, id);
      if (complete == null) {
        break missingId;
      }

      id = AppResources.ViewIds.edit;
      TextView edit = ViewBindings.findChildViewById(rootView, id);
      if (edit == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivBack;
      ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
      if (backIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivEmpty;
      ImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivSearch;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivUpload;
      ImageView uploadIcon = ViewBindings.findChildViewById(rootView, id);
      if (uploadIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.ivVolume;
      ImageView volumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (volumeIcon == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llContent;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llMediaPlayer;
      LinearLayout mediaPlayer = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayer == null) {
        break missingId;
      }

      // Runs only after the 14 lookups above succeed, so a root of the wrong type is reported as a
      // ClassCastException only when those views exist.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = AppResources.ViewIds.llTitle;
      LinearLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llTitleSearch;
      ConstraintLayout titleSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (titleSearchBar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.llVolume;
      LinearLayout volumeLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.mediaPlayerSeekBar;
      SeekBar mediaPlayerSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mediaPlayerSeekBar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.numberLL;
      ConstraintLayout numberLayout = ViewBindings.findChildViewById(rootView, id);
      if (numberLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.recyclerview;
      // The layout id is spelled recyclerview in lower case while the field is recyclerView.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.rootEmpty;
      LinearLayout emptyLayout = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = AppResources.ViewIds.searchBar;
      CustomSearchBar searchBar = ViewBindings.findChildViewById(rootView, id);
      if (searchBar == null) {
        break missingId;
      }

      id = AppResources.ViewIds.topView;
      // Typed as plain View, so any view class with this id is accepted.
      View topView = ViewBindings.findChildViewById(rootView, id);
      if (topView == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvCurrentTime;
      CustomTextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvMusicName;
      CustomTextView musicName = ViewBindings.findChildViewById(rootView, id);
      if (musicName == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvNumber;
      TextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvSumTime;
      CustomTextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvTitle;
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = AppResources.ViewIds.tvVolume;
      TextView volume = ViewBindings.findChildViewById(rootView, id);
      if (volume == null) {
        break missingId;
      }

      id = AppResources.ViewIds.volumeSeekBar;
      SeekBar volumeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekBar == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as contentRoot, which keeps both fields pointing
      // at the same layout.
      return new VActivityChatRoomMusicListBinding((ConstraintLayout) rootView, bottomView,
          playLoading, playPauseButton, reloadButton, scannerButton, complete, edit, backIcon,
          emptyIcon, searchIcon, uploadIcon, volumeIcon, content, mediaPlayer, rootLayout,
          titleBar, titleSearchBar, volumeLayout, mediaPlayerSeekBar, numberLayout, recyclerView,
          emptyLayout, searchBar, topView, currentTime, musicName, number, totalTime, title,
          volume, volumeSeekBar);
    }
    // Example: if ivUpload is absent, id still holds ivUpload's id here, and getResourceName turns
    // it into the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view always ends in this exception; a partly filled binding is never
    // returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
