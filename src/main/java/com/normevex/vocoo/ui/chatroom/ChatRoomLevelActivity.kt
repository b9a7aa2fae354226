/*
 * Renders a screen showing the room's current level, its experience progress, and a five-column
 * benefits table, with one column per level. The view model fetches the level detail, and
 * handleStatus passes it to showDetail. showDetail fills the header views and stores the current
 * level as a zero-based column index in selectedLevel. It then rebuilds the table with renderTable
 * and positions the highlight overlay with updateCurrentHighlight. renderTable must run first
 * because it refreshes columnWidths, which holds the pixel row heights that the highlight height,
 * the table size and the divider positions are all derived from. The row and cell views are always
 * added left to right, and RTL is handled by reversing the column order in code.
 */
package com.normevex.vocoo.ui.chatroom

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

import base.widget.text.FontWeightTextView

import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.ActivityChatRoomLevelBinding
import com.normevex.vocoo.ktx.appColor
import com.normevex.vocoo.ktx.applyInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.dpToPxApp
import com.normevex.vocoo.models.remote.response.RoomLevelBenefit
import com.normevex.vocoo.models.remote.response.RoomLevelDetail
import com.normevex.vocoo.models.remote.response.RoomNameColorSpec
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.utils.BidiTextFormatter
import com.normevex.vocoo.utils.ImageHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomLevelViewModel

import common.http.models.NetStatus

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import kotlin.math.abs

/**
 * Displays room level benefits matrix.
 */
class ChatRoomLevelActivity : BaseActivity() {
    companion object {
        /**
         * Launches this screen with a plain explicit intent and no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, ChatRoomLevelActivity::class.java))
        }

        private const val TAG = "ChatRoomLevelTable"
    }

    /**
     * Table geometry constants. Sizes are in dp and are converted with dpToPxApp at the point of
     * use; the helper functions return dp unless they take or return pixels as noted.
     */
    private object Dimens {
        // 表格尺寸
        const val TABLE_TOP 	= 11
        // 标题列
        const val HEADER_W 		= 87   	// 标题列宽度
        /**
         * Vertical padding on the title text; measureTitleHeight uses the same value so the
         * measured height matches the cell.
         */
        const val HEADER_PAD 	= 8    	// 标题列内边距
        /**
         * Title text is measured and laid out at this fixed width, so longer titles wrap and make
         * their row taller.
         */
        const val TEXT_W 		= 73   	// 标题文字宽度
        // 列宽配置
        val COL_WIDTHS = intArrayOf(88, 88, 87, 87, 87)  // 各列宽度 (dp)
        /**
         * Must match COL_WIDTHS.size; buildBenefitRows also uses it as the highest accepted level.
         */
        const val COL_COUNT = 5  // 列数
        // 等级图标
        const val ICON_W 		= 52
        const val ICON_H 		= 24
        const val ICON_SIZE 	= 40
        // 其他单元格
        const val CARD_W 		= 72   	   	// 信息卡宽度
        const val CARD_H 		= 20      	// 信息卡高度
        const val COLOR_BOX 	= 24		// 名称颜色预览尺寸
        // Badge 配置
        const val BADGE_W 		= 45		// 等级徽章宽度
        const val BADGE_H 		= 18       // 等级徽章高度
        const val BADGE_OFFSET 	= 2        // 徽章水平偏移
        const val HALF 			= 2        // 居中除数
        // 当前等级高亮框
        const val BORDER_W 		= 91
        const val BORDER_INSET 	= 3        // 高亮框内缩距离
        // 间距单位
        const val MIN_LINE 		= 1   				// 描边宽度
        const val PAD_HALF 		= 2   				// 表格左边距
        const val SPACING_SMALL = 7   				// 7dp - 小间距
        const val PADDING 		= 8   				// 高亮框顶部间距
        const val ZERO = 0
        const val DIVIDER_TAG = "chat_room_level_table_divider"
        const val WIDTH = 1
        /**
         * Commission and progress arrive in basis points; dividing by 10000 turns them into a 0..1
         * fraction.
         */
        const val SOURCE_DIVISOR = 10000.0f
        const val PROGRESS_DIVISOR = 10000.0f
        /**
         * Multiplier that turns the commission fraction into a percent figure.
         */
        const val TARGET_DIVISOR = 100.0f
        /**
         * Floor for every row height, in dp, both for the header row and for measured title rows.
         */
        const val MIN_HEIGHT = 48

        /**
         * LTR left edge of a level column, in dp: the title column plus all earlier columns. For
         * example, index 2 gives 87 + 88 + 88 = 263.
         */
        private fun getSpace(index: Int): Int = COL_WIDTHS.take(index).sum() + HEADER_W
        /**
         * Sum of the columns to the right of index, in dp, used as the left edge in RTL where
         * columns are mirrored. For example, index 2 gives 87 + 87 = 174.
         */
        private fun getMargin(index: Int): Int = COL_WIDTHS.drop(index + 1).sum()

        // 计算等级徽章左偏移量
        fun getBadgeLeft(index: Int, isRtl: Boolean): Int {
            // Column left edge plus the offset plus half the free space, using integer division.
            // For example, LTR index 0 gives 87 + 2 + (88 - 45) / 2 = 110 dp.
            return (if (isRtl) getMargin(index) else getSpace(index)) + BADGE_OFFSET + getColumnWidth(index).minus(BADGE_W).div(HALF)
        }

        // 计算高亮框高度 (px)
        fun getBadgeTop(height: Int): Int {
            // Takes and returns pixels: the given height plus 3 dp of inset on both top and
            // bottom.
            return height + BORDER_INSET.dpToPxApp() * 2
        }

        // 计算当前等级高亮框左偏移量
        fun getCurrentOffset(index: Int, isRtl: Boolean): Int {
            // Same column edge as the badge uses, without the centring term.
            return if (isRtl) getMargin(index) else getSpace(index)
        }
        // 高亮框上边距
        val BADGE_MARGIN_TOP: Int get() = PADDING

        /**
         * Throws for an index outside 0..4, so callers only pass values from getLevelOrder or a
         * range-checked level.
         */
        fun getColumnWidth(index: Int): Int = COL_WIDTHS[index]

        // 根据 RTL/LTR 返回各列宽度
        fun getLevelHeaderTitles(isRtl: Boolean): List<Int> {
            // Title column first and then the five level columns, mirrored for RTL. This feeds
            // columnEdges so that the vertical dividers line up with the mirrored cells.
            val headerList = listOf(HEADER_W) + COL_WIDTHS.asList()
            return if (isRtl) headerList.asReversed() else headerList
        }

        // 计算表格宽度
        fun getTableWidth(): Int = COL_WIDTHS.sum() + HEADER_W
        /**
         * Takes pixels and returns pixels: the table top offset plus the content height plus the
         * bottom inset.
         */
        fun getLevelTop(top: Int): Int = TABLE_TOP.dpToPxApp() + top + BORDER_INSET.dpToPxApp()
        /**
         * Used as the wrapper width: 524 + 4 = 528 dp, which leaves room for the container's 2 dp
         * left margin.
         */
        fun getTableHeight(): Int = getTableWidth() + 4

    }

    private lateinit var binding: ActivityChatRoomLevelBinding
    private lateinit var viewModel: ChatRoomLevelViewModel

    /**
     * Zero-based column index of the current level, or null when there is none. It drives header
     * colouring and the highlight overlay.
     */
    private var selectedLevel: Int? = null
    private val typefaceLazy = lazy { FontWeightTextView.getRegularTypeface(this) }
    /**
     * Uses US symbols so the decimal separator is always '.', whatever the device locale. The
     * "0.##" pattern drops trailing zeros and keeps at most two decimals.
     */
    private val decimalFormatLazy = lazy { DecimalFormat("0.##", DecimalFormatSymbols(Locale.US)) }
    // 表格单元格类型
    private sealed class BenefitCell {
        /**
         * highlighted marks the current level's cell, which gets the highlight text colour.
         */
        data class Text(val text: String, val highlighted: Boolean = false) : BenefitCell()
        /**
         * The image sizes are in dp and set the ImageView size inside the cell, not the cell size.
         */
        data class NetworkImage(
            val url: String?,
            val imageWidthDp: Int,
            val imageHeightDp: Int
        ) : BenefitCell()
        data class RoomNameColor(val colorSpec: RoomNameColorSpec?) : BenefitCell()
        object Placeholder : BenefitCell()
    }

    /**
     * One table row: a title string resource plus exactly COL_COUNT cells, one per level in
     * ascending order.
     */
    private data class BenefitRow(
        @StringRes val titleRes: Int,
        val cells: List<BenefitCell>
    )

    /**
     * Holds row heights in pixels rather than widths. Entry 0 is the header row and entry i + 1 is
     * benefit row i. Its sum is the table content height.
     */
    private var columnWidths: List<Int> = listOf(48.dpToPxApp())

    override fun createBinding(): ViewBinding {
        binding = ActivityChatRoomLevelBinding.inflate(layoutInflater)
        return binding
    }

    override fun initObservers() {
        // Requests the room level detail; the result arrives through roomLevelDetailLiveData,
        // which initAdapters observes.
        viewModel.getRoomLevelDetail(true)
    }

    override fun initListeners() {
        val rootView = binding.llTitle

        rootView.applyStatusBarPadding()
        binding.levelBenefitsScroll.applyInsetPadding(0)

        setupClickListeners()
        setupOutline()
        forceLtrLayout()
        setupTouchHandling()
        // Renders a placeholder table and header before any data arrives, so the screen is never
        // blank while loading.
        showEmptyState()
    }

    override fun initPreferences() {
        // viewModel is lateinit, so this must run before initObservers and initAdapters touch it.
        viewModel = ViewModelProvider(this, ViewModelFactory.getInstance(application))[ChatRoomLevelViewModel::class.java]
    }

    override fun initAdapters() {
        viewModel.roomLevelDetailLiveData.observe(this) { status -> handleStatus(status) }
    }

    private fun setupClickListeners() {
        binding.ivBack.setOnClickListener(::onBackClick)
        binding.rightIcon.setOnClickListener(::onRulesClick)
    }

    private fun onBackClick(view: View) = finish()
    private fun onRulesClick(view: View) = ChatRoomLevelRulesActivity.start(this@ChatRoomLevelActivity)

    private fun setupOutline() {
        // Clipping to the rounded outline trims cell backgrounds and dividers at the container
        // corners.
        binding.levelBenefitsTableContainer.outlineProvider = RoundedOutline()
        binding.levelBenefitsTableContainer.clipToOutline = true
    }

    /**
     * The table is always laid out physically left to right; RTL ordering is done by reversing
     * cells in code, and the badge still follows the locale for its text direction.
     */
    private fun forceLtrLayout() {
        binding.levelBenefitsHorizontalScroll.layoutDirection = View.LAYOUT_DIRECTION_LTR
        binding.levelBenefitsTableWrapper.layoutDirection = View.LAYOUT_DIRECTION_LTR
        binding.levelBenefitsTableContainer.layoutDirection = View.LAYOUT_DIRECTION_LTR
        binding.levelBenefitsTable.layoutDirection = View.LAYOUT_DIRECTION_LTR
        binding.levelBenefitsCurrentBorder.layoutDirection = View.LAYOUT_DIRECTION_LTR
        binding.levelBenefitsCurrentBadge.layoutDirection = View.LAYOUT_DIRECTION_LTR
        binding.levelBenefitsCurrentBadge.textDirection = View.TEXT_DIRECTION_LOCALE
    }

    // 自行判断触摸事件, 处理表格横向滑动冲突
    @SuppressLint("ClickableViewAccessibility")
    private fun setupTouchHandling() {
        // A gesture counts as a horizontal drag only after it moves further than the system touch
        // slop.
        val touchSlop = ViewConfiguration.get(this@ChatRoomLevelActivity).scaledTouchSlop
        var downX = 0f
        var downY = 0f
        // When the drag is mostly horizontal, the parent is stopped from intercepting, so the
        // vertical scroll does not steal table swipes. For example, with a slop of 16 px, dx = 20
        // and dy = 5 lock the gesture to the horizontal scroller.
        binding.levelBenefitsHorizontalScroll.setOnTouchListener { view, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x; downY = event.y
                    // Each new gesture starts with the parent allowed to intercept, so vertical
                    // scrolling still works until a horizontal drag is detected.
                    view.parent?.requestDisallowInterceptTouchEvent(false)
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.x - downX
                    val dy = event.y - downY
                    val horizontal = abs(dx) > touchSlop && abs(dx) > abs(dy)
                    if (horizontal) view.parent?.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    view.parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            // Returning false lets the horizontal scroll view still handle the event itself.
            false
        }
    }

    /**
     * Rebuild order matters: row heights first, then sizing, then the views, then the dividers,
     * whose positions come from those heights.
     */
    private fun renderTable(detail: RoomLevelDetail?) {
        val benefitRows = buildBenefitRows(detail)
        columnWidths = measureRowHeights(benefitRows)
        val tableWidthPx = totalWidth()
        sizeTable(tableWidthPx)
        binding.levelBenefitsTable.removeAllViews()
        // Dividers live in the container beside the table, so clearing the table does not remove
        // them. Without this step each render would stack another set.
        removeDividers()
        // Header uses height index 0 and the benefit rows use the following indices.
        binding.levelBenefitsTable.addView(createHeaderRow(columnWidths.first()))
        benefitRows.forEachIndexed { index, row ->
            val height = columnWidths[index + 1]
            binding.levelBenefitsTable.addView(buildRow(row, height))
        }
        addDividers(tableWidthPx)
        scrollToCurrentLevel()
    }

    // 构建表格行数据 - 统一所有行结构，消除重复
    private fun buildBenefitRows(detail: RoomLevelDetail?): List<BenefitRow> {
        // Builds exactly five slots for levels 1..5, with null where no benefit exists; levels
        // outside that range are dropped. For example, levels [3, 1] give [b1, null, b3, null,
        // null]. With duplicate levels, the last one wins through associateBy.
        val benefits = detail?.benefits.orEmpty()
            .filter { (it.level ?: 0) in 1..Dimens.COL_COUNT }
            .associateBy { it.level ?: 0 }
            .let { lookup -> (1..Dimens.COL_COUNT).map { lookup[it] } }

        // 统一的行构建函数 - 消除各行重复代码
        fun buildRow(@StringRes titleResId: Int, itemBuilder: (RoomLevelBenefit?) -> BenefitCell): BenefitRow {
            // Runs the builder once per level slot, so every row gets five cells; null slots fall
            // through to empty-value cells further down.
            return BenefitRow(titleResId, benefits.map(itemBuilder))
        }
        // The order of this list is the on-screen row order, and measureRowHeights keeps the same
        // indices.
        return listOf(
            buildRow(R.string.level_icon) { benefit -> BenefitCell.NetworkImage(benefit?.level_icon, Dimens.ICON_W, Dimens.ICON_H) },
            buildRow(R.string.owner_commission) { benefit -> BenefitCell.Text(formatCommissionRate(benefit?.owner_commission_bps), benefit?.is_current == true) },
            buildRow(R.string.admin_limit) { benefit -> BenefitCell.Text(benefit?.admin_limit?.toString().toDefaultText(), benefit?.is_current == true) },
            buildRow(R.string.booster_rocket) { benefit -> BenefitCell.NetworkImage(benefit?.room_rocket_icon, Dimens.ICON_SIZE, Dimens.ICON_SIZE) },
            buildRow(R.string.medal) { benefit -> BenefitCell.NetworkImage(benefit?.owner_medal_icon, Dimens.ICON_SIZE, Dimens.ICON_SIZE) },
            buildRow(R.string.name_color) { benefit -> benefit.ignore(); BenefitCell.RoomNameColor(benefit?.room_color) },
            buildRow(R.string.info_card) { benefit -> BenefitCell.NetworkImage(benefit?.room_decorate_info?.info_card_decorate?.asset_url, Dimens.CARD_W, Dimens.CARD_H) },
            buildRow(R.string.mic_num) { benefit -> BenefitCell.NetworkImage(benefit?.room_decorate_info?.mic_decorate?.asset_url, Dimens.ICON_SIZE, Dimens.ICON_SIZE) }
        )
    }

    // 运行时测量行高
    private fun measureRowHeights(benefitRows: List<BenefitRow>): List<Int> {
        // Row height depends only on the title text, never on the cell content, so a large image
        // taller than the title is clipped to the row.
        val heights = mutableListOf<Int>()
        heights.add(Dimens.MIN_HEIGHT.dpToPxApp())  // 标题行最小高度
        benefitRows.forEach { row ->
            val title = getString(row.titleRes)
            val titleHeight = measureTitleHeight(title)
            heights.add(titleHeight)
        }
        return heights
    }

    /**
     * The row itself is LTR, so the order in which views are added is the visual order. In RTL,
     * the level cells go in reversed column order and the title goes last, at the right.
     */
    private fun buildRow(data: BenefitRow, rowHeight: Int): LinearLayout {
        val row = createRowLayout(rowHeight)
        if (isRtl()) {
            val visualIndices = getLevelOrder()
            val levelCells = visualIndices.map { index ->  buildCell(data.cells[index], Dimens.getColumnWidth(index), rowHeight) }
            val titleCell = createTitleCell(getString(data.titleRes), rowHeight)
            levelCells.forEach(row::addView)
            row.addView(titleCell)
        } else {
            row.addView(createTitleCell(getString(data.titleRes), rowHeight))
            getLevelOrder().forEach { index ->
                row.addView(buildCell(data.cells[index], Dimens.getColumnWidth(index), rowHeight))
            }
        }
        return row
    }

    // 测量标题文字高度 - 运行时测量
    private fun measureTitleHeight(title: String): Int {
        // Configured the same way as createTitleCell's TextView so that the measured height
        // matches the real cell; changing one without the other can clip titles.
        val tempTextView = TextView(this@ChatRoomLevelActivity).apply {
            includeFontPadding = false
            typeface = tableTypeface()
            textSize = 12f
            layoutDirection = View.LAYOUT_DIRECTION_LOCALE
            textDirection = View.TEXT_DIRECTION_LOCALE
            text = title
            gravity = Gravity.CENTER
            setLineSpacing(0f, 1f)
            setPadding(0, Dimens.HEADER_PAD.dpToPxApp(), 0, Dimens.HEADER_PAD.dpToPxApp())
        }
        // Exact width with unbounded height, so wrapping at TEXT_W determines the height.
        tempTextView.measure(
            View.MeasureSpec.makeMeasureSpec(Dimens.TEXT_W.dpToPxApp(), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        return tempTextView.measuredHeight.coerceAtLeast(Dimens.MIN_HEIGHT.dpToPxApp())
    }

    /**
     * width is in dp and height is already in pixels; the helpers convert only the width.
     */
    private fun buildCell(cell: BenefitCell, width: Int, height: Int): View {
        return when (cell) {
            BenefitCell.Placeholder -> createTextView(getString(R.string.empty_value), width, height)
            is BenefitCell.Text -> createTextView(
                text = cell.text,
                widthDp = width,
                heightDp = height,
                isHighlighted = cell.highlighted
            )
            is BenefitCell.NetworkImage -> createImageCell(
                url = cell.url,
                width = width,
                height = height,
                imageWidthDp = cell.imageWidthDp,
                imageHeightDp = cell.imageHeightDp
            )
            is BenefitCell.RoomNameColor -> createColorCell(cell.colorSpec, width, height)
        }
    }

    /**
     * The container follows the locale direction so that title text is laid out naturally in RTL,
     * while the level cells stay LTR.
     */
    private fun createTitleCell(title: String, height: Int): FrameLayout {
        val container = createCellLayout(Dimens.HEADER_W, height)
        container.layoutDirection = View.LAYOUT_DIRECTION_LOCALE
        val textView = TextView(container.context).apply {
            includeFontPadding = false
            typeface = tableTypeface()
            textSize = 12f
            layoutDirection = View.LAYOUT_DIRECTION_LOCALE
            textDirection = View.TEXT_DIRECTION_LOCALE
            text = title
            gravity = Gravity.CENTER
            setLineSpacing(0f, 1f)
            setPadding(0, Dimens.HEADER_PAD.dpToPxApp(), 0, Dimens.HEADER_PAD.dpToPxApp())
            setTextColor(appColor(R.color.level_table_text))
        }
        container.addView(
            textView,
            FrameLayout.LayoutParams(
                Dimens.TEXT_W.dpToPxApp(),
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
        return container
    }

    private fun createImageCell(
        url: String?,
        width: Int,
        height: Int,
        imageWidthDp: Int,
        imageHeightDp: Int
    ): View {
        // A null or blank URL turns the cell into an empty-value text cell instead of an empty
        // image.
        val sanitizedUrl = url?.takeIf { it.isNotBlank() } ?:
        return createTextView(getString(R.string.empty_value), width, height)
        val container = createCellLayout(width, height)
        val imageView = ImageView(container.context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
        }
        container.addView(
            imageView,
            FrameLayout.LayoutParams(
                imageWidthDp.dpToPxApp(),
                imageHeightDp.dpToPxApp(),
                Gravity.CENTER
            )
        )
        ImageHelper.load(imageView, sanitizedUrl, true)
        return container
    }

    /**
     * A missing spec, or a spec with no parsed colours, shows the empty-value text instead of a
     * swatch.
     */
    private fun createColorCell(spec: RoomNameColorSpec?, width: Int, height: Int): View {
        spec ?: return createTextView(getString(R.string.empty_value), width, height)
        val previewColors = spec.getParsedColors().takeIf { it.isNotEmpty() } ?:
        return createTextView(getString(R.string.empty_value), width, height)
        val container = createCellLayout(width, height)
        val preview = View(container.context).apply { background = createColorDrawable(spec, previewColors) }
        container.addView(preview, FrameLayout.LayoutParams(Dimens.COLOR_BOX.dpToPxApp(), Dimens.COLOR_BOX.dpToPxApp(), Gravity.CENTER))
        return container
    }

    private fun createRowLayout(height: Int): LinearLayout {
        val row = LinearLayout(this@ChatRoomLevelActivity)
        row.orientation = LinearLayout.HORIZONTAL
        row.layoutDirection = View.LAYOUT_DIRECTION_LTR
        row.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height)
        return row
    }

    /**
     * Width is converted from dp and height is taken as pixels.
     */
    private fun createCellLayout(width: Int, height: Int): FrameLayout {
        val container = FrameLayout(this@ChatRoomLevelActivity)
        container.layoutParams = LinearLayout.LayoutParams(width.dpToPxApp(), height)
        container.layoutDirection = View.LAYOUT_DIRECTION_LTR
        container.setBackgroundColor(appColor(R.color.level_table_cell_bg))
        return container
    }

    private fun createColorDrawable(spec: RoomNameColorSpec, colors: List<Int>): GradientDrawable {
        val normalized = colors.takeIf { it.isNotEmpty() } ?: listOf(Color.TRANSPARENT)
        // Uses a gradient only when the spec says so and there are at least two colours; otherwise
        // it uses the first colour as a solid fill.
        val drawable = if (spec.isGradient() && normalized.size >= 2) {
            GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, normalized.toColorArray())
        } else {
            GradientDrawable().apply { setColor(normalized.first()) }
        }
        // Always drawn as an outlined oval, so even a transparent colour shows a 1 dp ring.
        return drawable.apply {
            shape = GradientDrawable.OVAL
            setStroke(Dimens.MIN_LINE.dpToPxApp(), appColor(R.color.level_table_stroke))
        }
    }

    // 渐变颜色按反向顺序排列
    private fun List<Int>.toColorArray(): IntArray = asReversed().toIntArray()

    /**
     * Header cells reuse createTextView; the level whose index equals selectedLevel gets the
     * highlight colour through getLevelColor.
     */
    private fun createHeaderRow(height: Int): LinearLayout {
        val titles = listOf(
            R.string.level_column_1,
            R.string.level_column_2,
            R.string.level_column_3,
            R.string.level_column_4,
            R.string.level_column_5
        )
        val row = createRowLayout(height)

        // Mirrors buildRow: in RTL the blank corner cell above the title column is added last, so
        // it sits on the right.
        if (isRtl()) {
            getLevelOrder().forEach {
                row.addView(createTextView(getString(titles[it]), Dimens.getColumnWidth(it), height,
                    textColor = getLevelColor(it)))
            }
            row.addView(createTextView("", Dimens.HEADER_W, height))
        } else {
            row.addView(createTextView("", Dimens.HEADER_W, height))
            getLevelOrder().forEach {
                row.addView(createTextView(getString(titles[it]), Dimens.getColumnWidth(it), height,
                    textColor = getLevelColor(it)))
            }
        }
        return row
    }

    /**
     * widthDp is converted to pixels, but heightDp is applied as pixels; callers pass pixel row
     * heights. Text is limited to one line unless allowMultiline is set.
     */
    private fun createTextView(
        text: String?, widthDp: Int, heightDp: Int,
        isHighlighted: Boolean = false, allowMultiline: Boolean = false, textColor: Int? = null
    ): TextView {
        return TextView(this@ChatRoomLevelActivity).apply {
            layoutParams = LinearLayout.LayoutParams(widthDp.dpToPxApp(), heightDp)
            gravity = Gravity.CENTER
            setBackgroundColor(appColor(R.color.level_table_cell_bg))
            includeFontPadding = false
            typeface = tableTypeface()
            textSize = 12f
            layoutDirection = View.LAYOUT_DIRECTION_LTR
            textDirection = View.TEXT_DIRECTION_LTR
            this@apply.text = text
            maxLines = if (allowMultiline) 2 else 1
            setLineSpacing(0f, 1f)
            // An explicit textColor overrides the highlight choice.
            setTextColor(textColor ?: appColor(if (isHighlighted) R.color.level_table_text_highlight else R.color.level_table_text))
        }
    }

    /**
     * Converts basis points to a percent string. For example, 1250 gives 1250 / 10000 * 100 =
     * 12.5, shown as "12.5%". A null value shows the empty-value text.
     */
    private fun formatCommissionRate(bps: Int?): String {
        return bps?.let {
            val value = "${getDecimalFormat().format(it / Dimens.SOURCE_DIVISOR * Dimens.TARGET_DIVISOR)}%"
            // Bidi wrapping keeps the "%" on the correct side of the number inside RTL text.
            BidiTextFormatter.wrapBidi(value)
        } ?: getString(R.string.empty_value)
    }

    private fun getDecimalFormat(): DecimalFormat = decimalFormatLazy.value

    private fun tableTypeface(): Typeface = typefaceLazy.value

    /**
     * Expects a zero-based column index; null or anything outside 0..4, such as the -1 from a
     * level-0 room, hides both overlays.
     */
    private fun updateCurrentHighlight(level: Int?) {
        val show = level != null && level in 0 until Dimens.COL_COUNT
        binding.levelBenefitsCurrentBorder.visibility = if (show) View.VISIBLE else View.GONE
        binding.levelBenefitsCurrentBadge.visibility = if (show) View.VISIBLE else View.GONE
        if (!show) return

        // Overlay height in pixels is the summed row heights from totalWidth plus 3 dp on each
        // side, so renderTable must have updated columnWidths first.
        binding.levelBenefitsCurrentBorder.layoutParams = FrameLayout.LayoutParams(Dimens.BORDER_W.dpToPxApp(), Dimens.getBadgeTop(totalWidth())).apply {
            // In RTL the offset is the width of the columns to the right of the index, because the
            // columns are mirrored.
            leftMargin = Dimens.getCurrentOffset(level!!, isRtl()).dpToPxApp()
            topMargin = Dimens.BADGE_MARGIN_TOP.dpToPxApp()
        }
        // Badge sits at the top of the wrapper, above the border, centred over the column.
        binding.levelBenefitsCurrentBadge.layoutParams = FrameLayout.LayoutParams(Dimens.BADGE_W.dpToPxApp(), Dimens.BADGE_H.dpToPxApp()).apply {
            leftMargin = Dimens.getBadgeLeft(level!!, isRtl()).dpToPxApp()
            topMargin = Dimens.ZERO.dpToPxApp()
        }
    }

    /**
     * Resets the header, progress and table to a no-level state and clears the selection so that
     * no column is highlighted.
     */
    private fun showEmptyState() {
        binding.tvCurrentLevel.text = getString(R.string.no_level)
        binding.tvExpToNext.text = "--"
        setExpText("0", "0")
        binding.ivCurrentBadge.setImageDrawable(null)
        setProgressWidth(0f)
        selectedLevel = null
        renderTable(null)
        updateCurrentHighlight(selectedLevel)
    }

    private fun handleStatus(status: NetStatus<*>?) {
        // Null status or null state is ignored without changing the screen.
        val state = status?.status ?: return
        when (state) {
            NetStatus.Status.LOADING -> if (status.isShowLoading) showLoading() else dismissLoading()
            NetStatus.Status.SUCCESS -> {
                dismissLoading()
                // Success data is cast to RoomLevelDetail; a null payload falls back to the empty
                // state in showDetail.
                showDetail(status.data as RoomLevelDetail?)
            }
            NetStatus.Status.ERROR -> {
                dismissLoading()
                showToast(status.message)
            }
        }
    }

    private fun showDetail(detail: RoomLevelDetail?) {
        if (detail == null) {
            showEmptyState()
            return
        }
        // Shows "Lv.<n>" wrapped for bidi text, or the no-level string when the level is null.
        binding.tvCurrentLevel.text = detail.current_level?.let { BidiTextFormatter.wrapBidi("Lv.$it") } ?: getString(R.string.no_level)
        val badge = detail.current_level_icon.orEmpty()
        if (badge.isBlank()) binding.ivCurrentBadge.setImageDrawable(null) else ImageHelper.load(binding.ivCurrentBadge, badge, true)

        // At max level the bar is full and the target experience shown is "0".
        if (detail.is_max_level == true) {
            binding.tvExpToNext.text = getString(R.string.max_level)
            setProgressWidth(1f)
        } else {
            // The next-level hint needs both values; if either is missing it shows "--".
            val text = if (detail.next_level_need_exp != null && detail.next_level != null) {
                formatNextLevelProgress(detail.next_level.toString(), detail.next_level_need_exp.toString())
            } else "--"
            binding.tvExpToNext.text = text
            // For example, progress_bps 2500 gives 0.25, a quarter-width bar; null counts as 0.
            setProgressWidth((detail.progress_bps ?: 0) / Dimens.PROGRESS_DIVISOR)
        }

        val currentBenefit = detail.benefits.orEmpty().firstOrNull { it.is_current == true }
        // Prefers the benefit flagged as current and falls back to current_level, then converts it
        // to a zero-based column. For example, level 3 becomes column 2.
        selectedLevel = (currentBenefit?.level ?: detail.current_level)?.minus(1)
        setExpText(
            detail.total_exp.orZero(),
            if (detail.is_max_level == true) "0" else detail.target_exp.orZero()
        )
        // The table is rendered before the highlight because the highlight reads the row heights
        // that renderTable sets.
        renderTable(detail)
        updateCurrentHighlight(selectedLevel)
    }

    private fun setProgressWidth(progress: Float) {
        val view = binding.progressValue
        val params = view.layoutParams as ConstraintLayout.LayoutParams
        // Clamped to 0..1 as a ConstraintLayout percent width. Reassigning layoutParams makes the
        // view lay out again with the new value.
        params.matchConstraintPercentWidth = progress.coerceIn(0f, 1f)
        view.layoutParams = params
    }

    /**
     * Total content height in pixels: the header row plus every benefit row.
     */
    private fun totalWidth(): Int = columnWidths.sum()

    /**
     * Column indices in visual left-to-right order: [0..4] for LTR and [4..0] for RTL.
     */
    private fun getLevelOrder(): List<Int> {
        val orderedIndices = (0 until Dimens.COL_COUNT).toList()
        return if (isRtl()) orderedIndices.asReversed() else orderedIndices
    }

    private fun removeDividers() {
        // Iterates backwards so that removing a child does not shift the indices still to be
        // checked.
        for (i in binding.levelBenefitsTableContainer.childCount - 1 downTo 0) {
            if (binding.levelBenefitsTableContainer.getChildAt(i).tag == Dimens.DIVIDER_TAG) {
                binding.levelBenefitsTableContainer.removeViewAt(i)
            }
        }
    }

    private fun addDividers(totalWidthPx: Int) {
        // Horizontal lines at each row boundary, excluding the top and bottom edges, each spanning
        // the full table width.
        columnOffsets().forEach { topPx ->
            val divider = createDivider()
            val params = FrameLayout.LayoutParams(
                Dimens.getTableWidth().dpToPxApp(),
                Dimens.WIDTH.dpToPxApp()
            )
            params.topMargin = topPx
            binding.levelBenefitsTableContainer.addView(divider, params)
        }

        // Vertical lines at inner column edges, each as tall as the table content.
        columnEdges(isRtl()).forEach { leftPx ->
            val divider = createDivider()
            val params = FrameLayout.LayoutParams(Dimens.WIDTH.dpToPxApp(), totalWidthPx)
            params.leftMargin = leftPx.dpToPxApp()
            binding.levelBenefitsTableContainer.addView(divider, params)
        }
    }

    private fun createDivider(): View {
        return View(this@ChatRoomLevelActivity).apply {
            tag = Dimens.DIVIDER_TAG
            setBackgroundColor(appColor(R.color.level_table_divider))
        }
    }

    private fun columnOffsets(): List<Int> {
        // Drops the last height so no line is drawn at the bottom edge. For example, heights [48,
        // 60, 60] give starts [0, 48, 108]; dropping the 0 leaves [48, 108] px.
        val widths = columnWidths.dropLast(1)
        val starts = mutableListOf(Dimens.ZERO)
        var cursor = Dimens.ZERO
        widths.forEach { width ->
            cursor += width
            starts.add(cursor)
        }
        return starts.drop(1)
    }

    private fun columnEdges(isRtl: Boolean): List<Int> {
        // Running sums of column widths in dp, without the outer edges. For LTR the sums 87, 175,
        // 263, 350, 437, 524 become [87, 175, 263, 350, 437]; for RTL they become [87, 174, 261,
        // 349, 437].
        val widths = Dimens.getLevelHeaderTitles(isRtl)
        val starts = mutableListOf(Dimens.ZERO)
        var cursor = Dimens.ZERO
        widths.forEach { width ->
            cursor += width
            starts.add(cursor)
        }
        return starts.drop(1).dropLast(1)
    }
    
    private fun formatNextLevelProgress(level: String, require: String): SpannableString {
        val fullText = BidiTextFormatter.wrapBidi(getString(R.string.next_level_exp, level, require))
        val spannable = SpannableString(fullText)
        // Colours only the first occurrence of the required amount within the formatted string. If
        // it is not found, no span is applied.
        val startIndex = fullText.indexOf(require)
        if (startIndex >= 0) {
            val endIndex = startIndex + require.length
            spannable.setSpan(ForegroundColorSpan(appColor(R.color.level_exp_highlight)),
                startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }

    /**
     * tableHeightPx is the summed row heights in pixels; the widths all come from the fixed dp
     * column sizes.
     */
    private fun sizeTable(tableHeightPx: Int) {
        val dims = Dimens
        val tableWidthPx = dims.getTableWidth().dpToPxApp()
        // The wrapper adds the 11 dp top offset and a 3 dp inset to the content height, which
        // leaves room for the badge above the table and the border inset below.
        binding.levelBenefitsTableWrapper.layoutParams = binding.levelBenefitsTableWrapper.layoutParams.apply {
            width = dims.getTableHeight().dpToPxApp()
            height = dims.getLevelTop(tableHeightPx)
        }

        binding.levelBenefitsTableContainer.layoutParams = FrameLayout.LayoutParams(
            tableWidthPx,
            tableHeightPx
        ).apply {
            // Offsets match the highlight overlays, which are positioned in the same wrapper.
            leftMargin = Dimens.PAD_HALF.dpToPxApp()
            topMargin = Dimens.TABLE_TOP.dpToPxApp()
        }

        binding.levelBenefitsTable.layoutParams = FrameLayout.LayoutParams(
            tableWidthPx,
            tableHeightPx
        )
    }

    private fun scrollToCurrentLevel() {
        // Posted so that it runs after layout, when the wrapper and scroller widths are known;
        // before that they can still be 0.
        binding.levelBenefitsHorizontalScroll.post {
            scrollContentToStart()
        }
    }

    private fun scrollContentToStart() {
        val contentWidth = binding.levelBenefitsTableWrapper.width
        val viewport = binding.levelBenefitsHorizontalScroll.width
        // For example, content 1000 px in a 400 px viewport gives a maximum scroll of 600 px. In
        // RTL, scrolling there shows the right end, where the title column sits.
        val maxScroll = (contentWidth - viewport).coerceAtLeast(0)
        val rtl = isRtl()
        if (rtl) {
            binding.levelBenefitsHorizontalScroll.scrollTo(maxScroll, 0)
        } else {
            binding.levelBenefitsHorizontalScroll.scrollTo(0, 0)
        }
    }

    /**
     * Follows the system layout direction, not the direction forced on the table views.
     */
    private fun isRtl(): Boolean = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

    /**
     * Highlight colour only for the column that matches the current level; with no current level,
     * every header uses the normal colour.
     */
    private fun getLevelColor(index: Int): Int =
        if (selectedLevel == null || selectedLevel != index) appColor(R.color.level_table_text) else appColor(R.color.level_table_text_highlight)

    // 空实现
    private fun RoomLevelBenefit?.ignore() {}

    /**
     * Null or blank values show the empty-value string.
     */
    private fun String?.toDefaultText(): String = this?.takeUnless { it.isBlank() } ?: getString(R.string.empty_value)

    /**
     * Null or blank values show "0".
     */
    private fun String?.orZero(): String = this?.takeUnless { it.isBlank() } ?: "0"

    private fun setExpText(current: String, target: String) {
        val text = BidiTextFormatter.wrapBidi(getString(R.string.exp_progress, current, target))
        binding.tvProgressCount.text = SpannableString(text).apply {
            // Text before the first '/' gets the main colour, and the '/' plus the rest get the
            // stroke colour; without a '/', no spans are applied.
            val separatorIndex = text.indexOf('/')
            if (separatorIndex >= 0) {
                setSpan(ForegroundColorSpan(appColor(R.color.level_table_text)), 0, separatorIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(ForegroundColorSpan(appColor(R.color.level_table_stroke)), separatorIndex, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
    }
}
