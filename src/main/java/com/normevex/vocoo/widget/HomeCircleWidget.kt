/*
 * Draws a rotating disc image with 14 user avatar views placed around its rim. The wheel turns
 * slowly on its own, and the user can drag, fling or tap to turn it. Every motion path (the
 * auto-rotate animator, dragging in onTouchEvent, and the fling and tap animators) writes the
 * shared rotation field, copies it to the disc image and calls layoutAvatars, which positions and
 * scales each avatar from that angle. A touch-down on the disc stops auto-rotation and cancels the
 * other animators, and release schedules auto-rotation to restart after one second. The host calls
 * onLayoutReady once laid out and fills avatars in order through setData.
 */
package com.normevex.vocoo.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.normevex.vocoo.R
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import kotlin.jvm.JvmOverloads
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin
import me.jessyan.autosize.utils.AutoSizeUtils

class HomeCircleWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val TAG = "HomeCircleWidget"

    /** 自动旋转速度：度/秒 */
    var autoRotateSpeedPerSecond = 3.44f

    /**
     * Wait between releasing the wheel and resumeRunnable restarting auto-rotation.
     */
    private val resumeDelayMillis = 1000L
    /**
     * Main-looper handler, so resumeRunnable starts the animator on the UI thread.
     */
    private val handler = Handler(context.mainLooper)
    private val resumeRunnable = Runnable { startAutoRotate() }

    /**
     * Current wheel angle in degrees, shared by every motion path; auto-rotate folds it into
     * (-360, 360) with %, while drag, fling and tap add to it freely.
     */
    private var rotation = 0f
    /**
     * Angle of the previous touch event from atan2, in (-180, 180], used to compute per-move
     * deltas.
     */
    private var lastTouchAngle = 0f
    private var angularVelocity = 0f     // 当前角速度（度/毫秒）
    private var lastTouchTime = 0L       // 上一次触摸事件的时间
    private var spinAnimator: ValueAnimator? = null    // 持续旋转动画
    private var lastFrameTime = 0L                    // 上一次帧更新时间
    private var flingAnimator: ValueAnimator? = null
    private var tapAnimator: ValueAnimator? = null

    //╔══════════════════════════════════════════════════════════════════════════════╗
    //║                                   点击
    //╚══════════════════════════════════════════════════════════════════════════════╝
    private var avatarClickListener: ((Int) -> Unit)? = null

    /**
     * The callback receives an avatar index from 0 to 13; it fires on a second tap of the already
     * selected avatar and from handleCoverClick.
     */
    fun setAvatarOnClick(onClick: (Int) -> Unit) {
        avatarClickListener = onClick
    }

    //╔══════════════════════════════════════════════════════════════════════════════╗
    //║                                   子view
    //╚══════════════════════════════════════════════════════════════════════════════╝
    private val avatarWidgets = mutableListOf<HomeUserWidget>()
    /**
     * Avatar last brought to focus by a tap, or -1 for none; a touch-down on the disc resets it,
     * so the next avatar tap only rotates.
     */
    private var selectedIndex = -1
    private var selectedWidget: HomeUserWidget? = null;

    /**
     * Sets both the number of child widgets and the angular step of 360/14, about 25.71 degrees.
     */
    private val avatarCount = 14
    private val circleImage: ImageView

    init {
        LayoutInflater.from(context).inflate(R.layout.v_view_home_circle, this, true)
        // Avatars are placed by setting x and y and are scaled up to 1.2, so clipping is off to
        // let them draw past the layout bounds.
        clipChildren = false
        clipToPadding = false

        circleImage = findViewById(R.id.circleImage)

        repeat(avatarCount) { index ->
            val avatarWidget = HomeUserWidget(context)
            stopAutoRotate()

            // A first tap on an avatar rotates it to the focus point; a tap on the avatar already
            // in selectedIndex invokes the listener instead. No resume is scheduled on this path,
            // so auto-rotation stays stopped.
            avatarWidget.avatar.setOnClickListener {
                if (selectedIndex == index) {
                    avatarClickListener?.invoke(index)
                } else {
                    selectedIndex = index // 更新选中项
                    stopAutoRotate()
                    animateToAvatar(index)
                }
            }

            avatarWidgets.add(avatarWidget)
            addView(avatarWidget)
        }

        // Posted so the disc has its measured size; layoutAvatars returns early while the width or
        // height is zero.
        post {
            // 视图尺寸确定后布局头像
            layoutAvatars()
        }

        // Keeps the drawable's aspect ratio at the laid-out height, e.g. a 400x200 drawable at
        // height 300 gets width 600.
        circleImage.post {
            val drawable = circleImage.drawable ?: return@post
            val drawableRatio = drawable.intrinsicWidth.toFloat() / drawable.intrinsicHeight
            val targetHeight = circleImage.height
            val targetWidth = (targetHeight * drawableRatio).toInt()

            // 设置宽度与高度（高度不变，宽度按比例缩放）
            circleImage.layoutParams = circleImage.layoutParams.apply {
                this.width = targetWidth
                this.height = targetHeight
            }
        }
    }

    /**
     * Removing first means repeated releases restart the one-second wait instead of queueing
     * several starts.
     */
    fun scheduleResume() {
        handler.removeCallbacks(resumeRunnable)
        handler.postDelayed(resumeRunnable, resumeDelayMillis)
    }

    /**
     * Only an ACTION_DOWN inside the wheel radius is intercepted; returning true sends the rest of
     * the gesture to onTouchEvent, and the parent is asked not to take it over.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return when (ev.action) {
            MotionEvent.ACTION_DOWN -> isTouchOnWheel(ev.x, ev.y).also {
                if (it) parent.requestDisallowInterceptTouchEvent(true)
            }

            else -> false
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val cx = if (isRtl) {
            circleImage.right - circleImage.width / 2f
        } else {
            circleImage.left + circleImage.width / 2f
        }
        // Angles are measured around the disc center in screen coordinates with y pointing down,
        // so 0 is right and 180 is left, as in layoutAvatars.
        val cy = circleImage.top + circleImage.height / 2f
        val dx = event.x - cx
        val dy = event.y - cy
        val angle = (atan2(dy, dx) * 180 / PI).toFloat()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                flingAnimator?.cancel()
                tapAnimator?.cancel()
                selectedIndex = -1
                stopAutoRotate()
                angularVelocity = 0f
                lastTouchAngle = angle
                lastTouchTime = System.currentTimeMillis()
            }

            MotionEvent.ACTION_MOVE -> {
                val now = System.currentTimeMillis()
                val deltaAngle = angle - lastTouchAngle
                // Wraps a jump across the ±180 seam, e.g. moving from 170 to -170 gives -340,
                // corrected to +20.
                val normalized = when {
                    deltaAngle > 180 -> deltaAngle - 360
                    deltaAngle < -180 -> deltaAngle + 360
                    else -> deltaAngle
                }
                // Clamped to 1 ms so two events with the same timestamp don't divide by zero.
                val timeDelta = (now - lastTouchTime).coerceAtLeast(1L)

                // 更新角速度（度/毫秒）
                if (abs(normalized) > 0f) {
                    rotation += normalized
                    circleImage.rotation = rotation
                    layoutAvatars()
                    // Velocity comes from the last move only, e.g. 20 degrees over 16 ms gives
                    // 1.25; the UP branch hands this value to the fling.
                    angularVelocity = normalized / timeDelta
                } else {
                    angularVelocity = 0f
                }

                lastTouchAngle = angle
                lastTouchTime = now
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                scheduleResume()
                // The threshold skips the fling after a slow release; startFling also stops on its
                // first frame when twice this velocity is below 0.1.
                if (abs(angularVelocity) > 0.001f) {
                    startFling()
                }
            }
        }
        return true
    }

    private fun animateToAvatar(index: Int) {
        // Target rotation that puts this avatar at 180 degrees (left), or at 0 degrees (right) in
        // RTL, in layoutAvatars. For index 3 in LTR, base is -77.14, normalized 282.86; from
        // rotation 10 the shortest delta is -87.14, so it animates to -77.14, and 3*25.71 - 77.14
        // + 180 = 180.
        val baseAngle = if (isRtl) {
            -180f - 360f / avatarCount * index
        } else {
            0f - 360f / avatarCount * index
        }
        val normalizedTarget = normalizeAngle(baseAngle)
        val startAngle = rotation
        val delta = shortestAngleDelta(startAngle, normalizedTarget)
        val targetAngle = startAngle + delta


        tapAnimator?.cancel()
        flingAnimator?.cancel()
        val animator = ValueAnimator.ofFloat(startAngle, targetAngle).apply {
            duration = 400
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                rotation = it.animatedValue as Float
                circleImage.rotation = rotation
                layoutAvatars()

                // Sets the tapped avatar's scaleTarget child to 1.5 on every frame, after
                // layoutAvatars has set the avatar's own scale.
                avatarWidgets[index].findViewById<View>(R.id.scaleTarget)?.apply {
                    scaleX = 1.5f
                    scaleY = 1.5f
                }
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // This highlight lasts until the next layoutAvatars call, which clears
                    // selectedWidget's highlight.
                    selectedWidget = avatarWidgets[index]
                    selectedWidget!!.setHighlighted(true)
                }
            })
        }

        // Highlighted at once; layoutAvatars during the animation only clears the previous
        // selectedWidget, because selectedWidget is reassigned in onAnimationEnd.
        avatarWidgets[index].setHighlighted(true)
        tapAnimator = animator
        animator.start()
    }

    fun startAutoRotate() {
        stopAutoRotate()
        lastFrameTime = System.currentTimeMillis()

        // Serves as a frame ticker: duration Long.MAX_VALUE keeps it running until stopAutoRotate
        // cancels it, and the animated value is ignored.
        spinAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = Long.MAX_VALUE
            interpolator = null // 线性插值，持续旋转
            addUpdateListener {
                val now = System.currentTimeMillis()
                // Elapsed wall-clock seconds keep the speed independent of frame rate; at 3.44
                // deg/s, a 16 ms frame adds about 0.055 degrees.
                val delta = (now - lastFrameTime) / 1000f
                lastFrameTime = now

                // In RTL the wheel auto-rotates the other way.
                val direction = if (layoutDirection == LAYOUT_DIRECTION_RTL) -1f else 1f
                rotation = (rotation + direction * autoRotateSpeedPerSecond * delta) % 360f
                circleImage.rotation = rotation
                layoutAvatars()
            }
            start()
        }
    }

    /**
     * A touch counts as on the wheel only inside the disc radius less 50dp, e.g. a 600 px disc
     * where 50dp is 150 px accepts points within 150 px of its center.
     */
    private fun isTouchOnWheel(x: Float, y: Float): Boolean {
        val cx = circleImage.left + circleImage.width / 2f
        val cy = circleImage.top + circleImage.height / 2f
        val dx = x - cx
        val dy = y - cy
        // 有效触摸半径比圆盘半径小 50dp
        val radius =
            (min(circleImage.width, circleImage.height) / 2f) - AutoSizeUtils.dp2px(context, 50f)
        return dx * dx + dy * dy <= radius * radius
    }

    /**
     * Returns target minus current folded into (-180, 180], e.g. 350 to 10 gives 20, so the tap
     * animation takes the shorter way round.
     */
    fun shortestAngleDelta(current: Float, target: Float): Float {
        var delta = target - current
        while (delta > 180f) delta -= 360f
        while (delta <= -180f) delta += 360f
        return delta
    }

    /**
     * Maps any angle to [0, 360), e.g. -30 becomes 330; adding 360 handles negative results from
     * Kotlin's %.
     */
    private fun normalizeAngle(angle: Float): Float {
        return (angle % 360f + 360f) % 360f
    }

    /**
     * Applies velocity as degrees per frame, doubled at the start and multiplied by 0.95 each
     * frame. For example, 0.5 deg/ms starts at 1 degree per frame and stops after about 45 frames,
     * when it falls below 0.1, or when the 5 s duration ends.
     */
    private fun startFling() {
        var velocity = angularVelocity * 2

        flingAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
            duration = 5000L
            addUpdateListener {
                val delta = velocity
                if (abs(delta) < 0.1f) {
                    cancel()
                    return@addUpdateListener
                }

                rotation += delta
                circleImage.rotation = rotation
                layoutAvatars()

                velocity *= 0.95f
            }
            start()
        }
    }

    private fun layoutAvatars() {
        // Clears the tapped avatar's highlight on every layout pass, so any later rotation removes
        // it.
        if (selectedWidget != null) {
            selectedWidget!!.setHighlighted(false)
        }
        if (circleImage.width <= 0 || circleImage.height <= 0) return

        val cx = circleImage.left + circleImage.width / 2f
        val cy = circleImage.top + circleImage.height / 2f
        val radius = min(circleImage.width, circleImage.height) / 2f
        val phaseOffset = 180f
        val step = 360f / avatarCount

        avatarWidgets.forEach {
            // Each child is measured unconstrained and laid out at the origin, so its x and y
            // alone decide where it appears.
            it.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            it.layout(0, 0, it.measuredWidth, it.measuredHeight)
        }

        // 气泡放大控制变量
        val focusZoneAngle = step * 1.5f      // 控制从多远开始放大（单位：度）
        val maxScale = 1.2f                   // 最大放大倍数

        avatarWidgets.forEachIndexed { index, startView ->
            val angleDeg = normalizeAngle(index * step + rotation + phaseOffset)

            // 计算 angleDeg 与 180 的最小角距离（绝对角度差）
            val diffFrom180 = normalizeAngle(angleDeg - phaseOffset)
            // diffFrom180 is the avatar's angle measured from the left point; folding values above
            // 180 gives the shortest distance, in [0, 180].
            val delta = if (diffFrom180 > 180f) 360f - diffFrom180 else diffFrom180

            // scale：当 delta 在 [0, focusZoneAngle] 内时，从 maxScale -> 1.0f（越接近0放最大）
            val scale = if (delta >= focusZoneAngle) {
                1f
            } else {
                // 线性插值，t 从 0 (在边界) -> 1 (在中心)
                val t = 1f - (delta / focusZoneAngle)
                // With a delta of 12.86 (half a step), t is 0.667 and the scale about 1.133; at
                // delta 0 the scale is the full 1.2, and from 38.57 degrees outward it is 1.
                val eased = t
                1f + (maxScale - 1f) * eased
            }

            // 应用缩放
            startView.avatar.scaleX = scale
            startView.avatar.scaleY = scale

            // 定位：把 view 的中心对齐到圆上的点
            val centerX = startView.avatar.left + startView.avatar.width / 2f
            val centerY = startView.avatar.top + startView.avatar.height / 2f
            val rad = Math.toRadians(angleDeg.toDouble())
            val targetX = cx + radius * cos(rad)
            val targetY = cy + radius * sin(rad)
            startView.x = (targetX - centerX).toFloat()
            startView.y = (targetY - centerY).toFloat()
        }
    }

    /** Called by the host once this view is laid out: places the avatars and starts turning. */
    fun onLayoutReady() {
        layoutAvatars()
        startAutoRotate()
    }

    /**
     * A tap on the cover opens the avatar that sits at the focus point (where animateToAvatar
     * brings a tapped one: left, or right in RTL).
     */
    fun handleCoverClick() {
        val focus = if (isRtl) 0f else 180f
        val step = 360f / avatarCount
        // Picks the avatar with the smallest folded angular distance from the focus angle; on a
        // tie, minByOrNull keeps the lower index.
        val index = avatarWidgets.indices.minByOrNull { i ->
            val d = normalizeAngle(i * step + rotation + 180f - focus)
            if (d > 180f) 360f - d else d
        } ?: return
        avatarClickListener?.invoke(index)
    }

    fun setData(data: List<ResponseUserInfo>) {
        // zip stops at the shorter list, so extra users are ignored and avatars beyond the data
        // keep their current content.
        avatarWidgets.zip(data).forEach {
            it.first.setData(it.second)
        }
    }

    /**
     * Also drops a pending resume, so touching down within the one-second wait keeps the wheel
     * still.
     */
    fun stopAutoRotate() {
        spinAnimator?.cancel()
        spinAnimator = null
        handler.removeCallbacks(resumeRunnable)
    }
}
