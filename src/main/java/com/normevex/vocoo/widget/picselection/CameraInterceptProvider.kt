/*
 * Hands the picture-selection library a camera-intercept listener only while a flag is on, and
 * that listener opens a SimpleCameraX screen with fixed capture settings and Glide image loading.
 * The flag starts from the cold-boot config, which is read once when this object is first touched,
 * and setEnabled can change it later.
 */
package com.normevex.vocoo.widget.picselection

import android.content.Context
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.normevex.vocoo.manager.AppColdBootConfigManager
import com.luck.lib.camerax.SimpleCameraX
import com.luck.picture.lib.interfaces.OnCameraInterceptListener

/**
 * 相机拦截器提供者
 * 负责创建和管理相机拦截器
 */
object CameraInterceptProvider {
    /**
     * Lets Java callers reach this same object as CameraInterceptProvider.instance.
     */
    @JvmField val instance: CameraInterceptProvider = this
    
    // 是否启用自定义相机
    private var enabled = AppColdBootConfigManager.getInstance().isUseAppCamera()
    
    /**
     * 创建相机拦截器
     * @return OnCameraInterceptListener? 如果未启用则返回null
     */
    fun createCameraInterceptor(): OnCameraInterceptListener? {
        // The flag is checked at each call and a new listener is built every time, so a change
        // made through setEnabled only affects later calls.
        return if (enabled) {
            // 使用自定义相机拦截器
            CameraInterceptListener()
        } else {
            // 未启用时返回null
            null
        }
    }

    /**
     * 是否启用自定义相机
     */
    fun isEnabled(): Boolean = enabled
    
    /**
     * 设置是否启用自定义相机
     */
    fun setEnabled(enabled: Boolean) {
        // Listeners already handed out do not check this flag and still open the custom camera.
        this.enabled = enabled
    }
    
    /**
     * 自定义相机拦截监听器
     */
    private class CameraInterceptListener : OnCameraInterceptListener {

        override fun openCamera(fragment: Fragment, cameraMode: Int, requestCode: Int) {
            // cameraMode and requestCode are passed through unchanged. The bit rate works out to 3
            // * 1024 * 1024 = 3,145,728. requireActivity throws IllegalStateException if the
            // fragment is not attached.
            SimpleCameraX.of().apply {
                // 开启自动旋转
                isAutoRotation(true)
                // 设置相机模式
                setCameraMode(cameraMode)
                // 设置录制视频帧率
                setVideoFrameRate(25)
                // 设置录制视频比特率
                setVideoBitRate(3 * 1024 * 1024)
                // 是否显示录制时长(动画)
                isDisplayRecordChangeTime(true)
                // 是否手动调整焦距预览
                isManualFocusCameraPreview(true)
                // 是否显示缩放预览
                isZoomCameraPreview(false)
                // 自定义图片加载引擎
                setImageEngine { context, url, imageView ->
                    loadImage(context, url, imageView)
                }
                // 启动CameraX
                start(fragment.requireActivity(), fragment, requestCode)
            }
        }

        /**
         * Glide.with(context) ties the request to that context's lifecycle.
         */
        private fun loadImage(context: Context, url: String, imageView: ImageView) {
            // 使用Glide加载图片
            com.bumptech.glide.Glide.with(context)
                .load(url)
                .into(imageView)
        }
    }
}
