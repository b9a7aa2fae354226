/*
 * Launches the PictureSelector library's camera and gallery screens with fixed image-only setups
 * and turns the picked LocalMedia into usable data. Each public opener builds one selector chain
 * and ends it in one of three ways: a bare forResult(), a launcher that receives the result
 * Intent, or an OnResultCallbackListener. In the listener form, onResult first runs prepareMedia
 * to fill zero widths and heights from the file and then hands the list to a LocalMediaCallback;
 * every callback variant except openGalleryMultiForResult routes that hand-off through an RxJava
 * Observable so it lands on the main thread. bestPath and firstCutPath pick a file path out of a
 * result, and logMediaInfo fills missing sizes and then writes every field to the verbose log. The
 * class holds no state beyond its log tag.
 */
package com.normevex.vocoo.widget.picselection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.TextUtils;

import androidx.activity.result.ActivityResultLauncher;

import com.luck.picture.lib.animators.AnimationType;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.MediaExtraInfo;
import com.luck.picture.lib.interfaces.OnQueryFilterListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.PictureFileUtils;

import common.utils.LogHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

public class PictureSelectHelper {

    /**
     * Tag attached to each verbose line logMediaInfo writes, so the per-field dump of one media
     * item can be filtered as a group.
     */
    private static final String TAG = "PictureSelectorTag";

    /**
     * Pre-processing step that every callback-style opener runs on the picker's result before the
     * LocalMediaCallback sees it. It changes the LocalMedia objects in place, so the caller
     * receives the same list with its sizes filled. The list must be non-null because the loop in
     * fillMediaSizes walks it directly; an empty list passes through unchanged.
     */
    static void prepareMedia(Context context, ArrayList<LocalMedia> result) {
        fillMediaSizes(context, result);
    }

    /**
     * Only items reporting a zero width or height are touched, so a size the picker already set,
     * for example 1080 by 1920, is kept. The MIME type picks the probe: image types read the image
     * size from the path, video types read the video frame size, and any other type, such as
     * audio, keeps its zeros.
     */
    private static void fillMediaSizes(Context context, ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
            // Either side being zero triggers a full re-read: an item reporting 1080 by 0 gets
            // both width and height overwritten by the probe's values.
            if ((media.getWidth() == 0 || media.getHeight() == 0)) {
                if (PictureMimeType.isHasImage(media.getMimeType())) {
                    // The probe reads getPath(), not the compressed or cut path, so the stored
                    // size describes the file at getPath.
                    MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(context, media.getPath());
                    media.setWidth(imageExtraInfo.getWidth());
                    media.setHeight(imageExtraInfo.getHeight());
                } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                    MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(context, media.getPath());
                    media.setWidth(videoExtraInfo.getWidth());
                    media.setHeight(videoExtraInfo.getHeight());
                }
            }
            String name = media.getFileName();
            boolean isCompressed = media.isCompressed();
            String compressPath = media.getCompressPath();
            String path = media.getPath();
            String realPath = media.getRealPath();
            boolean isCut = media.isCut();
            String cutPath = media.getCutPath();
            boolean isOriginal = media.isOriginal();
            String originalPath = media.getOriginalPath();
            String sandboxPath = media.getSandboxPath();
            String watermarkPath = media.getWatermarkPath();
            String videoThumbnailPath = media.getVideoThumbnailPath();
            int width = media.getWidth();
            int height = media.getHeight();
            int cropImageWidth = media.getCropImageWidth();
            int cropImageHeight = media.getCropImageHeight();
            String sizeString = PictureFileUtils.formatAccurateUnitFileSize(media.getSize());
            long duration = media.getDuration();
        }
    }

    /**
     * Sends each item through logMediaInfo in list order; because that method also fills zero
     * sizes, this changes the items as well as writing to the log.
     */
    private static void logMediaList(Context context, ArrayList<LocalMedia> result) {
        for (LocalMedia media : result) {
            logMediaInfo(context, media);
        }
    }

    /**
     * Returns the cut path of the first non-null element. Null elements are skipped, but the first
     * real item ends the search even if it has no cut path, and whatever getCutPath returns for it
     * is the answer. Example: [null, A with cut "/x/a.jpg", B] yields "/x/a.jpg". A null list, an
     * empty list, or a list of only nulls yields null.
     */
    public static String firstCutPath(Context context, ArrayList<LocalMedia> result) {
        if (result == null || result.size() == 0) return null;
        for (LocalMedia media : result) {
            if (media != null) return media.getCutPath();
        }
        return null;
    }

    /**
     * Picks one file path for an item by testing candidates in a fixed order: compressed, then
     * cut, then sandbox, then real path. Example: compress path empty and cut path "/c/1.jpg"
     * gives "/c/1.jpg", even if a sandbox path is also set. When all four are empty it logs the
     * item and returns getPath(). A null item gives an empty string rather than null, so callers
     * must test for emptiness.
     */
    public static String bestPath(Context context, LocalMedia result) {
        if (result != null) {
            // TextUtils.isEmpty treats null and "" alike, so an unset path and an empty one both
            // fall through to the next candidate.
            if (!TextUtils.isEmpty(result.getCompressPath())) return result.getCompressPath();
            if (!TextUtils.isEmpty(result.getCutPath())) return result.getCutPath();
            if (!TextUtils.isEmpty(result.getSandboxPath())) return result.getSandboxPath();
            if (!TextUtils.isEmpty(result.getRealPath())) return result.getRealPath();
            // Logging happens only on this fallback, and logMediaInfo may write a width and height
            // into the item, so this getter can change the object it is given.
            logMediaInfo(context, result);
            return result.getPath();
        } else {
            return "";
        }
    }

    /**
     * Opens the camera for one photo with compression and sandbox copying but no crop engine. The
     * no-argument forResult() receives no listener or launcher, so nothing in this class sees the
     * result: prepareMedia is not run, and the host behind context has to collect the outcome
     * itself.
     */
    public static void openCameraImage(Context context) {
        // The context is the host that starts the camera screen. A new compress engine, sandbox
        // engine and tips listener are built on every call, while the camera interceptor comes
        // from the shared CameraInterceptProvider instance.
        PictureSelector.create(context)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new LubanCompressEngine())
                .setSandboxFileEngine(new SandboxFileEngineImpl())
                .setCameraInterceptListener(CameraInterceptProvider.instance.createCameraInterceptor())
                .setRecordAudioInterceptListener(null)
                .setSelectLimitTipsListener(new SelectLimitTipsListener())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setPermissionDescriptionListener(null)
                .setPermissionDeniedListener(new PermissionDeniedDialogListener())
                .setAddBitmapWatermarkListener(null)
                .setVideoThumbnailListener(null)
                .setDefaultLanguage(2)
                .isOriginalControl(false)
                .setMaxVideoSelectNum(1)
                .forResult();
    }


    //camera: image only
    public static void openCameraImageForResult(Context a, LocalMediaCallback callback) {
        // Same camera options as openCameraImage, but the outcome returns through the listener
        // below, which prepares the media and forwards it to callback. A cancelled capture reaches
        // onCancel, which does nothing, so in that case callback is never called.
        PictureSelector.create(a)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new LubanCompressEngine())
                .setSandboxFileEngine(new SandboxFileEngineImpl())
                .setCameraInterceptListener(CameraInterceptProvider.instance.createCameraInterceptor())
                .setRecordAudioInterceptListener(null)
                .setSelectLimitTipsListener(new SelectLimitTipsListener())
                .setPermissionDescriptionListener(null)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setPermissionDeniedListener(new PermissionDeniedDialogListener())
                .setAddBitmapWatermarkListener(null)
                .setVideoThumbnailListener(null)
                .setDefaultLanguage(2)
                .isOriginalControl(false)
                .setMaxVideoSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    // Runs prepareMedia on whatever thread the library calls onResult on, then
                    // wraps the list in an Observable so delivery happens on the main thread.
                    // fromIterable emits once per element, and each emission calls
                    // callback.onResult with the whole list. A result of n items therefore calls
                    // the callback n times, and an empty result calls it zero times. The
                    // Disposable returned by subscribe is not kept, which is what the CheckResult
                    // suppression covers.
                    @SuppressLint("CheckResult")
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        prepareMedia(a, result);
                        // fromIterable walks the same ArrayList the library passed in, so
                        // prepareMedia has to finish first for the callback to see filled sizes.
                        // The call above is synchronous, which guarantees that order.
                        Observable<LocalMedia> rx = Observable.fromIterable(result);
                        // subscribeOn moves the iteration onto the io scheduler, and observeOn
                        // moves each item back to the Android main thread. As a result,
                        // callback.onResult runs on the main thread even when the library's
                        // onResult was already there.
                        rx.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(item -> {
                                    // The emitted item is ignored and the full list is passed
                                    // every time; a null callback makes the result go nowhere.
                                    if (callback != null) callback.onResult(result);
                                });
                    }

                    // Empty body: a cancelled camera leaves callback uncalled, so a caller waiting
                    // on it gets no cancellation signal.
                    @Override
                    public void onCancel() {

                    }
                });

    }

    /**
     * Camera photo followed by a UCropFileEngine crop, with circleDimmedLayer handed to that
     * engine unchanged. As with openCameraImage, the bare forResult() means this class never
     * touches the cropped result, and prepareMedia is not applied to it.
     */
    public static void openCameraCropImage(Context context, boolean circleDimmedLayer) {
        PictureSelector.create(context)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new LubanCompressEngine())
                .setSandboxFileEngine(new SandboxFileEngineImpl())
                .setCropEngine(new UCropFileEngine(context, circleDimmedLayer))
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setCameraInterceptListener(CameraInterceptProvider.instance.createCameraInterceptor())
                .setRecordAudioInterceptListener(null)
                .setSelectLimitTipsListener(new SelectLimitTipsListener())
                .setPermissionDescriptionListener(null)
                .setPermissionDeniedListener(new PermissionDeniedDialogListener())
                .setAddBitmapWatermarkListener(null)
                .setVideoThumbnailListener(null)
                .setDefaultLanguage(2)
                .isOriginalControl(false)
                .setMaxVideoSelectNum(1)
                .forResult();
    }

    /**
     * Options match openCameraCropImage, and the result is delivered to [launcher].
     */
    public static void openCameraCropImageLauncher(Context context, boolean circleDimmedLayer, ActivityResultLauncher<Intent> launcher) {
        // The launcher gets the library's result Intent with no processing here, so the receiving
        // code must handle any zero width or height itself. The launcher must already be
        // registered by its owner before this call, as the Activity Result API requires.
        PictureSelector.create(context)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new LubanCompressEngine())
                .setSandboxFileEngine(new SandboxFileEngineImpl())
                .setCropEngine(new UCropFileEngine(context, circleDimmedLayer))
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setCameraInterceptListener(CameraInterceptProvider.instance.createCameraInterceptor())
                .setRecordAudioInterceptListener(null)
                .setSelectLimitTipsListener(new SelectLimitTipsListener())
                .setPermissionDescriptionListener(null)
                .setPermissionDeniedListener(new PermissionDeniedDialogListener())
                .setAddBitmapWatermarkListener(null)
                .setVideoThumbnailListener(null)
                .setDefaultLanguage(2)
                .isOriginalControl(false)
                .setMaxVideoSelectNum(1)
                .forResultActivity(launcher);
    }

    /**
     * Callback counterpart of openCameraCropImage, with identical camera and crop options. The
     * cropped result passes through prepareMedia and then reaches callback on the main thread.
     */
    public static void openCameraCropImageForResult(Context a, boolean circleDimmedLayer, LocalMediaCallback callback) {
        PictureSelector.create(a)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new LubanCompressEngine())
                .setSandboxFileEngine(new SandboxFileEngineImpl())
                .setCropEngine(new UCropFileEngine(a, circleDimmedLayer))
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setCameraInterceptListener(CameraInterceptProvider.instance.createCameraInterceptor())
                .setRecordAudioInterceptListener(null)
                .setSelectLimitTipsListener(new SelectLimitTipsListener())
                .setPermissionDescriptionListener(null)
                .setPermissionDeniedListener(new PermissionDeniedDialogListener())
                .setAddBitmapWatermarkListener(null)
                .setVideoThumbnailListener(null)
                .setDefaultLanguage(2)
                .isOriginalControl(false)
                .setMaxVideoSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    // Same prepare-then-deliver sequence as in openCameraImageForResult: sizes are
                    // filled before the Rx chain starts, and callback receives the full list once
                    // per emitted item.
                    @SuppressLint("CheckResult")
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        prepareMedia(a, result);
                        Observable<LocalMedia> rx = Observable.fromIterable(result);
                        rx.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(item -> {
                                    if (callback != null) callback.onResult(result);
                                });
                    }

                    // Cancel is ignored here too; callback is not invoked.
                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Like openCameraCropImage with circleDimmedLayer fixed to false. setCropEngine sits later in
     * this chain, but every setter runs on the same builder before forResult() opens the screen.
     * The result is not seen by this class.
     */
    public static void openCameraCropDefault(Context context) {
        PictureSelector.create(context)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new LubanCompressEngine())
                .setSandboxFileEngine(new SandboxFileEngineImpl())
                .setCameraInterceptListener(CameraInterceptProvider.instance.createCameraInterceptor())
                .setRecordAudioInterceptListener(null)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setSelectLimitTipsListener(new SelectLimitTipsListener())
                .setPermissionDescriptionListener(null)
                .setPermissionDeniedListener(new PermissionDeniedDialogListener())
                .setAddBitmapWatermarkListener(null)
                .setCropEngine(new UCropFileEngine(context, false))
                .setVideoThumbnailListener(null)
                .setDefaultLanguage(2)
                .isOriginalControl(false)
                .setMaxVideoSelectNum(1)
                .forResult();
    }

    /**
     * Callback form of openCameraCropDefault, again with a non-circular UCrop crop. The result
     * goes through the same prepareMedia step and main-thread Rx delivery as the other camera
     * callbacks.
     */
    public static void openCameraCropDefaultForResult(Context a, LocalMediaCallback callback) {
        PictureSelector.create(a)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new LubanCompressEngine())
                .setSandboxFileEngine(new SandboxFileEngineImpl())
                .setCameraInterceptListener(CameraInterceptProvider.instance.createCameraInterceptor())
                .setRecordAudioInterceptListener(null)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setSelectLimitTipsListener(new SelectLimitTipsListener())
                .setPermissionDescriptionListener(null)
                .setPermissionDeniedListener(new PermissionDeniedDialogListener())
                .setAddBitmapWatermarkListener(null)
                .setCropEngine(new UCropFileEngine(a, false))
                .setVideoThumbnailListener(null)
                .setDefaultLanguage(2)
                .isOriginalControl(false)
                .setMaxVideoSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    // prepareMedia runs synchronously before the Observable is built, so each
                    // main-thread emission hands callback a list whose zero sizes have already
                    // been probed.
                    @SuppressLint("CheckResult")
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        prepareMedia(a, result);
                        Observable<LocalMedia> rx = Observable.fromIterable(result);
                        rx.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(item -> {
                                    if (callback != null) callback.onResult(result);
                                });
                    }

                    // Nothing happens on cancel; callers relying on callback to close a flow must
                    // handle that path elsewhere.
                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Crops the camera photo with CropSizeEngineImpl, built from width, height and circle, instead
     * of UCropFileEngine. The three values go to that engine without any check here, so any range
     * rules for them belong to the engine. Like the other bare forResult() openers, this method
     * does not process the result.
     */
    public static void openCameraCropSize(Context context, float width, float height, boolean circle) {
        PictureSelector.create(context)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new LubanCompressEngine())
                .setSandboxFileEngine(new SandboxFileEngineImpl())
                .setCameraInterceptListener(CameraInterceptProvider.instance.createCameraInterceptor())
                .setRecordAudioInterceptListener(null)
                .setSelectLimitTipsListener(new SelectLimitTipsListener())
                .setPermissionDescriptionListener(null)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setPermissionDeniedListener(new PermissionDeniedDialogListener())
                .setAddBitmapWatermarkListener(null)
                .setCropEngine(new CropSizeEngineImpl(width, height, circle))
                .setVideoThumbnailListener(null)
                .setDefaultLanguage(2)
                .isOriginalControl(false)
                .setMaxVideoSelectNum(1)
                .forResult();
    }

    /**
     * Sized-crop camera with callback delivery. The float width and height go straight to
     * CropSizeEngineImpl, and the cropped result goes through prepareMedia before reaching
     * callback.
     */
    public static void openCameraCropSizeForResult(Context a, float width, float height, boolean circle, LocalMediaCallback callback) {
        PictureSelector.create(a)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new LubanCompressEngine())
                .setSandboxFileEngine(new SandboxFileEngineImpl())
                .setCameraInterceptListener(CameraInterceptProvider.instance.createCameraInterceptor())
                .setRecordAudioInterceptListener(null)
                .setSelectLimitTipsListener(new SelectLimitTipsListener())
                .setPermissionDescriptionListener(null)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setPermissionDeniedListener(new PermissionDeniedDialogListener())
                .setAddBitmapWatermarkListener(null)
                .setCropEngine(new CropSizeEngineImpl(width, height, circle))
                .setVideoThumbnailListener(null)
                .setDefaultLanguage(2)
                .isOriginalControl(false)
                .setMaxVideoSelectNum(1)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    // Same per-item main-thread delivery as the other camera callbacks; with a
                    // single captured photo the list has one element, so callback fires once.
                    @SuppressLint("CheckResult")
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        prepareMedia(a, result);
                        Observable<LocalMedia> rx = Observable.fromIterable(result);
                        rx.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(item -> {
                                    if (callback != null) callback.onResult(result);
                                });
                    }

                    // Cancellation produces no callback.
                    @Override
                    public void onCancel() {

                    }
                });
    }


    /**
     * The chat's album picker: one image from the gallery, result to [launcher].
     */
    public static void openPictureSelector(Context context, boolean selectStyleSelf, ActivityResultLauncher<Intent> launcher) {
        // Delegates to openGalleryMultiLauncher with a fresh empty list and a maximum of 1, so the
        // multiple-selection screen accepts exactly one image at most, and the result goes to
        // launcher unprocessed.
        openGalleryMultiLauncher(context, new ArrayList<>(), selectStyleSelf, 1, launcher);
    }

    /*
       multi image:
    */
    public static void openGalleryMultiLauncher(Context context,
                                                ArrayList<LocalMedia> selectList,
                                                boolean selectStyleSelf,
                                                int maxSelectNum,
                                                ActivityResultLauncher<Intent> launcher) {

        // Image-only gallery in MULTIPLE mode, capped at maxSelectNum, with no crop engine, no
        // camera tile in the grid, and GIFs hidden by isGif(false). Unlike the crop variants, it
        // sets no SelectLimitTipsListener or PermissionDeniedDialogListener. GIF and WebP are
        // still named as crop-skipped types, which has no effect on any crop because none is
        // configured. The result Intent goes straight to launcher, and prepareMedia is not
        // applied.
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(PictureStyleFactory.buildPictureStyle(context))
                .setImageEngine(GlideImageEngine.getInstance())
                .setCompressEngine(new LubanCompressEngine())
                .setSandboxFileEngine(new SandboxFileEngineImpl())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setCameraInterceptListener(CameraInterceptProvider.instance.createCameraInterceptor())
                .setRecordAudioInterceptListener(null)
                .setEditMediaInterceptListener(null)
                .setPermissionDescriptionListener(null)
                .setPreviewInterceptListener(null)
                .setAddBitmapWatermarkListener(null)
                .setVideoThumbnailListener(null)
                .isAutoVideoPlay(false)
                .isLoopAutoVideoPlay(false)
                .isUseSystemVideoPlayer(true)
                .isPageSyncAlbumCount(true)
                .setCustomLoadingListener(null)
                .setQueryFilterListener(new OnQueryFilterListener() {
                    // Returns false for every media item, so this filter treats all queried images
                    // the same way.
                    @Override
                    public boolean onFilter(LocalMedia media) {
                        return false;
                    }
                })
                .setInjectLayoutResourceListener(null)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setDefaultLanguage(2)
                .setQuerySortOrder("")
                .setOutputCameraDir("")
                .setOutputAudioDir("")
                .setQuerySandboxDir("")
                .isDisplayTimeAxis(true)
                .isOnlyObtainSandboxDir(false)
                .isPageStrategy(false)
                .isOriginalControl(false)
                .isDisplayCamera(false)
                .isOpenClickSound(false)
                .setSkipCropMimeType(PictureMimeType.ofGIF(), PictureMimeType.ofWEBP())
                .isFastSlidingSelect(false)
                .isWithSelectVideoImage(false)
                .isPreviewFullScreenMode(true)
                .isVideoPauseResumePlay(false)
                .isPreviewZoomEffect(false)
                .isPreviewImage(true)
                .isPreviewVideo(false)
                .isPreviewAudio(false)
                .setGridItemSelectAnimListener(null)
                .setSelectAnimListener(null)
                .isMaxSelectEnabledMask(false)
                .isDirectReturnSingle(true)
                .setMaxSelectNum(maxSelectNum)
                .setMaxVideoSelectNum(1)
                .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION)
                .isGif(false)
                .forResult(launcher);
    }

    /**
     * Same multi-image gallery as openGalleryMultiLauncher, but the result returns through
     * callback. This is the one callback variant without the Rx hop: callback runs once, with the
     * whole list, on whatever thread the library calls onResult on. It runs even when the list is
     * empty.
     */
    public static void openGalleryMultiForResult(Context a,
                                                 ArrayList<LocalMedia> selectList,
                                                 boolean selectStyleSelf,
                                                 int maxSelectNum,
                                                 LocalMediaCallback callback) {

        PictureSelector.create(a)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(PictureStyleFactory.buildPictureStyle(a))
                .setImageEngine(GlideImageEngine.getInstance())
                .setCompressEngine(new LubanCompressEngine())
                .setSandboxFileEngine(new SandboxFileEngineImpl())
                .setCameraInterceptListener(CameraInterceptProvider.instance.createCameraInterceptor())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setRecordAudioInterceptListener(null)
                .setEditMediaInterceptListener(null)
                .setPermissionDescriptionListener(null)
                .setPreviewInterceptListener(null)
                .setAddBitmapWatermarkListener(null)
                .setVideoThumbnailListener(null)
                .isAutoVideoPlay(false)
                .isLoopAutoVideoPlay(false)
                .isUseSystemVideoPlayer(true)
                .isPageSyncAlbumCount(true)
                .setCustomLoadingListener(null)
                .setQueryFilterListener(new OnQueryFilterListener() {
                    // The constant false makes this filter a no-op choice for every item, as in
                    // the launcher version.
                    @Override
                    public boolean onFilter(LocalMedia media) {
                        return false;
                    }
                })
                .setInjectLayoutResourceListener(null)
                .setSelectionMode(SelectModeConfig.MULTIPLE)
                .setDefaultLanguage(2)
                .setQuerySortOrder("")
                .setOutputCameraDir("")
                .setOutputAudioDir("")
                .setQuerySandboxDir("")
                .isDisplayTimeAxis(true)
                .isOnlyObtainSandboxDir(false)
                .isPageStrategy(false)
                .isOriginalControl(false)
                .isDisplayCamera(false)
                .isOpenClickSound(false)
                .setSkipCropMimeType(PictureMimeType.ofGIF(), PictureMimeType.ofWEBP())
                .isFastSlidingSelect(false)
                .isWithSelectVideoImage(false)
                .isPreviewFullScreenMode(true)
                .isVideoPauseResumePlay(false)
                .isPreviewZoomEffect(false)
                .isPreviewImage(true)
                .isPreviewVideo(false)
                .isPreviewAudio(false)
                .setGridItemSelectAnimListener(null)
                .setSelectAnimListener(null)
                .isMaxSelectEnabledMask(false)
                .isDirectReturnSingle(true)
                .setMaxSelectNum(maxSelectNum)
                .setMaxVideoSelectNum(1)
                .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION)
                .isGif(false)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    // Sizes are filled before callback, as in the Rx variants, but delivery is
                    // immediate and happens exactly once per result.
                    @SuppressLint("CheckResult")
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        prepareMedia(a, result);
                        if (callback != null) callback.onResult(result);
                    }

                    // Cancel is ignored; callback is not called.
                    @Override
                    public void onCancel() {

                    }
                });
    }


    /*
         single, crop
     */
    public static void openGalleryCropLauncher(Context context,
                                               ArrayList<LocalMedia> selectList,
                                               boolean circleDimmedLayer,
                                               ActivityResultLauncher<Intent> launcher) {

        // Single-image gallery with a UCrop crop engine, a camera tile in the grid via
        // isDisplayCamera(true), and both GIF and WebP hidden. selectList is handed to
        // setSelectedData as the starting selection. GIF and WebP are also named as crop-skipped
        // types. The result Intent goes to launcher without prepareMedia.
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(PictureStyleFactory.buildPictureStyle(context))
                .setImageEngine(GlideImageEngine.getInstance())
                .setCropEngine(new UCropFileEngine(context, circleDimmedLayer))
                .setCompressEngine(new LubanCompressEngine())
                .setSandboxFileEngine(new SandboxFileEngineImpl())
                .setCameraInterceptListener(CameraInterceptProvider.instance.createCameraInterceptor())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setRecordAudioInterceptListener(null)
                .setSelectLimitTipsListener(new SelectLimitTipsListener())
                .setEditMediaInterceptListener(null)
                .setPermissionDescriptionListener(null)
                .setPreviewInterceptListener(null)
                .setPermissionDeniedListener(new PermissionDeniedDialogListener())
                .setAddBitmapWatermarkListener(null)
                .setVideoThumbnailListener(null)
                .isAutoVideoPlay(false)
                .isLoopAutoVideoPlay(false)
                .isUseSystemVideoPlayer(true)
                .isPageSyncAlbumCount(true)
                .setCustomLoadingListener(null)
                .setQueryFilterListener(new OnQueryFilterListener() {
                    // Every item passes this filter with the same false answer, so the grid's
                    // content is set by the MIME and isGif/isWebp options.
                    @Override
                    public boolean onFilter(LocalMedia media) {
                        return false;
                    }
                })
                .setInjectLayoutResourceListener(null)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setDefaultLanguage(2)
                .setQuerySortOrder("")
                .setOutputCameraDir("")
                .setOutputAudioDir("")
                .setQuerySandboxDir("")
                .isDisplayTimeAxis(true)
                .isOnlyObtainSandboxDir(false)
                .isPageStrategy(false)
                .isOriginalControl(false)
                .isDisplayCamera(true)
                .isOpenClickSound(false)
                .setSkipCropMimeType(PictureMimeType.ofGIF(), PictureMimeType.ofWEBP())
                .isFastSlidingSelect(false)
                .isWithSelectVideoImage(false)
                .isPreviewFullScreenMode(true)
                .isVideoPauseResumePlay(false)
                .isPreviewZoomEffect(false)
                .isPreviewImage(true)
                .isPreviewVideo(false)
                .isPreviewAudio(false)
                .setGridItemSelectAnimListener(null)
                .setSelectAnimListener(null)
                .isMaxSelectEnabledMask(false)
                .isDirectReturnSingle(true)
                .setMaxSelectNum(1)
                .setMaxVideoSelectNum(1)
                .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION)
                .isGif(false)
                .isWebp(false)
                .setSelectedData(selectList)
                .forResult(launcher);
    }


    /**
     * Callback twin of openGalleryCropLauncher, with the same single-image, camera-tile and UCrop
     * setup and the same preloaded selectList. The cropped outcome goes through prepareMedia and
     * is delivered on the main thread.
     */
    public static void openGalleryCropImageForResult(Context context,
                                                     ArrayList<LocalMedia> selectList,
                                                     boolean circleDimmedLayer,
                                                     LocalMediaCallback callback) {

        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(PictureStyleFactory.buildPictureStyle(context))
                .setImageEngine(GlideImageEngine.getInstance())
                .setCropEngine(new UCropFileEngine(context, circleDimmedLayer))
                .setCompressEngine(new LubanCompressEngine())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setSandboxFileEngine(new SandboxFileEngineImpl())
                .setCameraInterceptListener(CameraInterceptProvider.instance.createCameraInterceptor())
                .setRecordAudioInterceptListener(null)
                .setSelectLimitTipsListener(new SelectLimitTipsListener())
                .setEditMediaInterceptListener(null)
                .setPermissionDescriptionListener(null)
                .setPreviewInterceptListener(null)
                .setPermissionDeniedListener(new PermissionDeniedDialogListener())
                .setAddBitmapWatermarkListener(null)
                .setVideoThumbnailListener(null)
                .isAutoVideoPlay(false)
                .isLoopAutoVideoPlay(false)
                .isUseSystemVideoPlayer(true)
                .isPageSyncAlbumCount(true)
                .setCustomLoadingListener(null)
                .setQueryFilterListener(new OnQueryFilterListener() {
                    // Constant false for every item, matching the launcher variant.
                    @Override
                    public boolean onFilter(LocalMedia media) {
                        return false;
                    }
                })
                .setInjectLayoutResourceListener(null)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setDefaultLanguage(2)
                .setQuerySortOrder("")
                .setOutputCameraDir("")
                .setOutputAudioDir("")
                .setQuerySandboxDir("")
                .isDisplayTimeAxis(true)
                .isOnlyObtainSandboxDir(false)
                .isPageStrategy(false)
                .isOriginalControl(false)
                .isDisplayCamera(true)
                .isOpenClickSound(false)
                .setSkipCropMimeType(PictureMimeType.ofGIF(), PictureMimeType.ofWEBP())
                .isFastSlidingSelect(false)
                .isWithSelectVideoImage(false)
                .isPreviewFullScreenMode(true)
                .isVideoPauseResumePlay(false)
                .isPreviewZoomEffect(false)
                .isPreviewImage(true)
                .isPreviewVideo(false)
                .isPreviewAudio(false)
                .setGridItemSelectAnimListener(null)
                .setSelectAnimListener(null)
                .isMaxSelectEnabledMask(false)
                .isDirectReturnSingle(true)
                .setMaxSelectNum(1)
                .setMaxVideoSelectNum(1)
                .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION)
                .isGif(false)
                .isWebp(false)
                .setSelectedData(selectList)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    // Uses context, not a separate parameter, for prepareMedia's size probes.
                    // Delivery follows the per-item Rx pattern, so a one-image result calls
                    // callback once.
                    @SuppressLint("CheckResult")
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        prepareMedia(context, result);
                        Observable<LocalMedia> rx = Observable.fromIterable(result);
                        rx.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(item -> {
                                    if (callback != null) callback.onResult(result);
                                });
                    }

                    // Backing out produces no callback.
                    @Override
                    public void onCancel() {

                    }
                });
    }


    /**
     * single, crop size
     */
    public static void openGalleryCropSizeLauncher(Context context,
                                                   float width,
                                                   float height,
                                                   boolean circle,
                                                   boolean selectShowGif,
                                                   ActivityResultLauncher<Intent> launcher) {

        // Single-image gallery that crops with CropSizeEngineImpl(width, height, circle).
        // selectShowGif feeds isGif, so GIFs are listed only when it is true, and GIF is the only
        // type exempted from cropping, while WebP stays hidden. No camera tile is shown, video
        // preview is switched on, and the result Intent goes to launcher unprocessed.
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(PictureStyleFactory.buildPictureStyle(context))
                .setImageEngine(GlideImageEngine.getInstance())
                .setCropEngine(new CropSizeEngineImpl(width, height, circle))
                .setCompressEngine(new LubanCompressEngine())
                .setSandboxFileEngine(new SandboxFileEngineImpl())
                .setCameraInterceptListener(CameraInterceptProvider.instance.createCameraInterceptor())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isGif(selectShowGif)
                .isWebp(false)
                .setRecordAudioInterceptListener(null)
                .setSelectLimitTipsListener(new SelectLimitTipsListener())
                .setEditMediaInterceptListener(null)
                .setPermissionDescriptionListener(null)
                .setPreviewInterceptListener(null)
                .setPermissionDeniedListener(new PermissionDeniedDialogListener())
                .setAddBitmapWatermarkListener(null)
                .setVideoThumbnailListener(null)
                .isAutoVideoPlay(false)
                .isLoopAutoVideoPlay(false)
                .isUseSystemVideoPlayer(true)
                .isPageSyncAlbumCount(true)
                .setCustomLoadingListener(null)
                .setQueryFilterListener(new OnQueryFilterListener() {
                    // Same constant-false filter as the other gallery openers.
                    @Override
                    public boolean onFilter(LocalMedia media) {
                        return false;
                    }
                })
                .setInjectLayoutResourceListener(null)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setQuerySortOrder("")
                .setOutputCameraDir("")
                .setOutputAudioDir("")
                .setQuerySandboxDir("")
                .isDisplayTimeAxis(true)
                .isOnlyObtainSandboxDir(false)
                .isPageStrategy(false)
                .isOriginalControl(false)
                .isDisplayCamera(false)
                .isOpenClickSound(false)
                .setSkipCropMimeType(PictureMimeType.ofGIF())
                .isFastSlidingSelect(false)
                .isWithSelectVideoImage(false)
                .isPreviewFullScreenMode(true)
                .isVideoPauseResumePlay(false)
                .isPreviewZoomEffect(false)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isPreviewAudio(false)
                .setGridItemSelectAnimListener(null)
                .setSelectAnimListener(null)
                .isMaxSelectEnabledMask(false)
                .isDirectReturnSingle(true)
                .setMaxSelectNum(1)
                .setDefaultLanguage(2)
                .setMaxVideoSelectNum(1)
                .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION)
                .forResult(launcher);
    }


    /**
     * single, crop size
     */
    public static void openGalleryCropSizeForResult(Context a,
                                                    float width,
                                                    float height,
                                                    boolean circle,
                                                    boolean selectShowGif,
                                                    LocalMediaCallback callback) {

        // Callback form of openGalleryCropSizeLauncher with the same options, including
        // selectShowGif controlling isGif and GIF alone being exempted from cropping. The result
        // goes through prepareMedia and reaches callback on the main thread.
        PictureSelector.create(a)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(PictureStyleFactory.buildPictureStyle(a))
                .setImageEngine(GlideImageEngine.getInstance())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setCropEngine(new CropSizeEngineImpl(width, height, circle))
                .setCompressEngine(new LubanCompressEngine())
                .setSandboxFileEngine(new SandboxFileEngineImpl())
                .setCameraInterceptListener(CameraInterceptProvider.instance.createCameraInterceptor())
                .isGif(selectShowGif)
                .isWebp(false)
                .setRecordAudioInterceptListener(null)
                .setSelectLimitTipsListener(new SelectLimitTipsListener())
                .setEditMediaInterceptListener(null)
                .setPermissionDescriptionListener(null)
                .setPreviewInterceptListener(null)
                .setPermissionDeniedListener(new PermissionDeniedDialogListener())
                .setAddBitmapWatermarkListener(null)
                .setVideoThumbnailListener(null)
                .isAutoVideoPlay(false)
                .isLoopAutoVideoPlay(false)
                .isUseSystemVideoPlayer(true)
                .isPageSyncAlbumCount(true)
                .setCustomLoadingListener(null)
                .setQueryFilterListener(new OnQueryFilterListener() {
                    // Returns false for every item, as in the launcher variant.
                    @Override
                    public boolean onFilter(LocalMedia media) {
                        return false;
                    }
                })
                .setInjectLayoutResourceListener(null)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setQuerySortOrder("")
                .setOutputCameraDir("")
                .setOutputAudioDir("")
                .setQuerySandboxDir("")
                .isDisplayTimeAxis(true)
                .isOnlyObtainSandboxDir(false)
                .isPageStrategy(false)
                .isOriginalControl(false)
                .isDisplayCamera(false)
                .isOpenClickSound(false)
                .setSkipCropMimeType(PictureMimeType.ofGIF())
                .isFastSlidingSelect(false)
                .isWithSelectVideoImage(false)
                .isPreviewFullScreenMode(true)
                .isVideoPauseResumePlay(false)
                .isPreviewZoomEffect(false)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isPreviewAudio(false)
                .setGridItemSelectAnimListener(null)
                .setSelectAnimListener(null)
                .isMaxSelectEnabledMask(false)
                .isDirectReturnSingle(true)
                .setMaxSelectNum(1)
                .setDefaultLanguage(2)
                .setMaxVideoSelectNum(1)
                .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    // Sizes are probed first; then each emitted item triggers callback with the
                    // full list on the main thread.
                    @SuppressLint("CheckResult")
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        prepareMedia(a, result);
                        Observable<LocalMedia> rx = Observable.fromIterable(result);
                        rx.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(item -> {
                                    if (callback != null) callback.onResult(result);
                                });
                    }

                    // Cancel is ignored and callback stays uncalled.
                    @Override
                    public void onCancel() {

                    }
                });
    }


    /**
     * Single-image gallery with no crop engine, where selectShowGif controls both whether GIFs are
     * listed and, through gifMimeTypes, which types are passed to setSkipCropMimeType. This method
     * and openGalleryGifForResult are the only openers here with isDirectReturnSingle(false).
     * isWebp is not called here, so WebP listing follows the library default. The result goes to
     * launcher unprocessed.
     */
    public static void openGalleryGifLauncher(Context context,
                                              boolean selectShowGif,
                                              ActivityResultLauncher<Intent> launcher) {
        PictureSelector.create(context)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(PictureStyleFactory.buildPictureStyle(context))
                .setImageEngine(GlideImageEngine.getInstance())
                .setCompressEngine(new LubanCompressEngine())
                .setSandboxFileEngine(new SandboxFileEngineImpl())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .setCameraInterceptListener(CameraInterceptProvider.instance.createCameraInterceptor())
                .isGif(selectShowGif)
                .setRecordAudioInterceptListener(null)
                .setSelectLimitTipsListener(new SelectLimitTipsListener())
                .setEditMediaInterceptListener(null)
                .setPermissionDescriptionListener(null)
                .setPreviewInterceptListener(null)
                .setPermissionDeniedListener(new PermissionDeniedDialogListener())
                .setAddBitmapWatermarkListener(null)
                .setVideoThumbnailListener(null)
                .isAutoVideoPlay(false)
                .isLoopAutoVideoPlay(false)
                .isUseSystemVideoPlayer(true)
                .isPageSyncAlbumCount(true)
                .setCustomLoadingListener(null)
                .setQueryFilterListener(new OnQueryFilterListener() {
                    // Constant false for every item, like the other gallery filters.
                    @Override
                    public boolean onFilter(LocalMedia media) {
                        return false;
                    }
                })
                .setInjectLayoutResourceListener(null)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setQuerySortOrder("")
                .setOutputCameraDir("")
                .setOutputAudioDir("")
                .setQuerySandboxDir("")
                .isDisplayTimeAxis(true)
                .isOnlyObtainSandboxDir(false)
                .isPageStrategy(false)
                .isOriginalControl(false)
                .isDisplayCamera(false)
                .isOpenClickSound(false)
                .setSkipCropMimeType(gifMimeTypes(selectShowGif))
                .isFastSlidingSelect(false)
                .isWithSelectVideoImage(false)
                .isPreviewFullScreenMode(true)
                .isVideoPauseResumePlay(false)
                .isPreviewZoomEffect(false)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isPreviewAudio(false)
                .setGridItemSelectAnimListener(null)
                .setSelectAnimListener(null)
                .isMaxSelectEnabledMask(false)
                .isDirectReturnSingle(false)
                .setMaxSelectNum(1)
                .setDefaultLanguage(2)
                .setMaxVideoSelectNum(1)
                .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION)
                .forResult(launcher);
    }

    /**
     * Callback form of openGalleryGifLauncher with identical options, reaching gifMimeTypes
     * through the class name. The picked image goes through prepareMedia and then reaches callback
     * on the main thread.
     */
    public static void openGalleryGifForResult(Context a,
                                               boolean selectShowGif,
                                               LocalMediaCallback callback) {
        PictureSelector.create(a)
                .openGallery(SelectMimeType.ofImage())
                .setSelectorUIStyle(PictureStyleFactory.buildPictureStyle(a))
                .setImageEngine(GlideImageEngine.getInstance())
                .setCompressEngine(new LubanCompressEngine())
                .setSandboxFileEngine(new SandboxFileEngineImpl())
                .setCameraInterceptListener(CameraInterceptProvider.instance.createCameraInterceptor())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .isGif(selectShowGif)
                .setRecordAudioInterceptListener(null)
                .setSelectLimitTipsListener(new SelectLimitTipsListener())
                .setEditMediaInterceptListener(null)
                .setPermissionDescriptionListener(null)
                .setPreviewInterceptListener(null)
                .setPermissionDeniedListener(new PermissionDeniedDialogListener())
                .setAddBitmapWatermarkListener(null)
                .setVideoThumbnailListener(null)
                .isAutoVideoPlay(false)
                .isLoopAutoVideoPlay(false)
                .isUseSystemVideoPlayer(true)
                .isPageSyncAlbumCount(true)
                .setCustomLoadingListener(null)
                .setQueryFilterListener(new OnQueryFilterListener() {
                    // Same no-op filter as the launcher variant.
                    @Override
                    public boolean onFilter(LocalMedia media) {
                        return false;
                    }
                })
                .setInjectLayoutResourceListener(null)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setQuerySortOrder("")
                .setOutputCameraDir("")
                .setOutputAudioDir("")
                .setQuerySandboxDir("")
                .isDisplayTimeAxis(true)
                .isOnlyObtainSandboxDir(false)
                .isPageStrategy(false)
                .isOriginalControl(false)
                .isDisplayCamera(false)
                .isOpenClickSound(false)
                .setSkipCropMimeType(PictureSelectHelper.gifMimeTypes(selectShowGif))
                .isFastSlidingSelect(false)
                .isWithSelectVideoImage(false)
                .isPreviewFullScreenMode(true)
                .isVideoPauseResumePlay(false)
                .isPreviewZoomEffect(false)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .isPreviewAudio(false)
                .setGridItemSelectAnimListener(null)
                .setSelectAnimListener(null)
                .isMaxSelectEnabledMask(false)
                .isDirectReturnSingle(false)
                .setMaxSelectNum(1)
                .setDefaultLanguage(2)
                .setMaxVideoSelectNum(1)
                .setRecyclerAnimationMode(AnimationType.DEFAULT_ANIMATION)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    // As in the other Rx callbacks, prepareMedia runs first, then callback
                    // receives the whole list once per emitted item.
                    @SuppressLint("CheckResult")
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        prepareMedia(a, result);
                        Observable<LocalMedia> rx = Observable.fromIterable(result);
                        rx.subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(item -> {
                                    if (callback != null) callback.onResult(result);
                                });
                    }

                    // Cancel does nothing; callback is not called.
                    @Override
                    public void onCancel() {

                    }
                });
    }

    //inner part

    public static String[] gifMimeTypes(boolean selectShowGif) {
        // true yields the GIF and WebP MIME types, and false yields an empty array. The GIF
        // openers pass this to setSkipCropMimeType, so with false no type is named for skipping. A
        // new array is built on every call, so a caller may change it without affecting later
        // calls.
        if (selectShowGif) {
            return new String[]{PictureMimeType.ofGIF(), PictureMimeType.ofWEBP()};
        } else {
            return new String[]{};
        }
    }

    /**
     * Changes media before logging: it first applies the same zero-size fill as fillMediaSizes,
     * then writes every path, flag, size and duration as separate verbose lines under TAG. Filling
     * first means the Width line shows the probed size; for example, a readable image stored as
     * 0x0 is logged as 1080x1920 and keeps those values afterwards.
     */
    private static void logMediaInfo(Context context, LocalMedia media) {
        // The fill has to come before the Width line below, otherwise an unprobed item would log
        // and keep 0x0.
        if (media.getWidth() == 0 || media.getHeight() == 0) {
            if (PictureMimeType.isHasImage(media.getMimeType())) {
                MediaExtraInfo imageExtraInfo = MediaUtils.getImageSize(context, media.getPath());
                media.setWidth(imageExtraInfo.getWidth());
                media.setHeight(imageExtraInfo.getHeight());
            } else if (PictureMimeType.isHasVideo(media.getMimeType())) {
                MediaExtraInfo videoExtraInfo = MediaUtils.getVideoSize(context, media.getPath());
                media.setWidth(videoExtraInfo.getWidth());
                media.setHeight(videoExtraInfo.getHeight());
            }
        }
        LogHelper.INSTANCE.verbose(TAG, "Name: " + media.getFileName());
        LogHelper.INSTANCE.verbose(TAG, "isCompressed:" + media.isCompressed());
        LogHelper.INSTANCE.verbose(TAG, "CompressPath:" + media.getCompressPath());
        LogHelper.INSTANCE.verbose(TAG, "Path:" + media.getPath());
        LogHelper.INSTANCE.verbose(TAG, "RealPath:" + media.getRealPath());
        LogHelper.INSTANCE.verbose(TAG, "isCut:" + media.isCut());
        LogHelper.INSTANCE.verbose(TAG, "CutPath:" + media.getCutPath());
        LogHelper.INSTANCE.verbose(TAG, "isOriginal:" + media.isOriginal());
        LogHelper.INSTANCE.verbose(TAG, "OriginalPath:" + media.getOriginalPath());
        LogHelper.INSTANCE.verbose(TAG, "SandboxPath:" + media.getSandboxPath());
        LogHelper.INSTANCE.verbose(TAG, "WatermarkPath:" + media.getWatermarkPath());
        LogHelper.INSTANCE.verbose(TAG, "VideoThumbnailPath:" + media.getVideoThumbnailPath());
        // Width and height share one line in WxH form, such as "Width: 1080x1920"; the crop line
        // below uses the same layout with the crop dimensions.
        LogHelper.INSTANCE.verbose(TAG, "Width: " + media.getWidth() + "x" + media.getHeight());
        LogHelper.INSTANCE.verbose(TAG, "CropImageWidth: " + media.getCropImageWidth() + "x" + media.getCropImageHeight());
        // formatAccurateUnitFileSize turns the byte count from getSize() into a unit-scaled string
        // meant for reading, not for parsing back into a number.
        LogHelper.INSTANCE.verbose(TAG, "File Size: " + PictureFileUtils.formatAccurateUnitFileSize(media.getSize()));
        // Duration is logged exactly as getDuration() returns it, with no unit conversion; for a
        // still image it is whatever the picker stored.
        LogHelper.INSTANCE.verbose(TAG, "Duration: " + media.getDuration());
    }
}
