/*
 * Shows a searchable list of countries or regions from the view model and returns the one the user
 * picks to the calling screen. The caller passes the current code, name and a confirmation flag
 * through createIntent, and initContent reads them into fields. When the list arrives,
 * moveSelectedToTop puts the current selection first and stores the result in countries, and
 * filterCountries then derives the visible list from it on every search edit. A tap returns the
 * country right away, or only after a confirmation dialog when needConfirm is set.
 */
package com.normevex.vocoo.ui.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.util.setOnDebouncedItemClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VActivitySelectCountryBinding
import com.normevex.vocoo.ktx.applyBottomInsetPadding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.models.remote.response.CountryInfo
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.user.adapter.CountrySelectAdapter
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.user.NewUserViewModel
import common.utils.SoftKeyboardUtils
import java.util.Locale

class SelectCountryActivity : BaseActivity() {
    private lateinit var binding: VActivitySelectCountryBinding

    private val viewModel: NewUserViewModel by viewModels { ViewModelFactory.getInstance(application) }

    private val adapter = CountrySelectAdapter()
    /**
     * Full list with the current selection moved to the front; filtering reads it but never
     * changes it, so clearing the search restores this order.
     */
    private var countries: List<CountryInfo> = emptyList()
    /**
     * Kept trimmed and uppercased, or null when blank, so that it compares equal to codes
     * normalized the same way.
     */
    private var selectedCode: String? = null
    private var selectedName: String? = null
    private var needConfirm = false
    private var textWatcher: TextWatcher? = null

    override fun createBinding(): ViewBinding {
        return VActivitySelectCountryBinding.inflate(layoutInflater).also { binding = it }
    }

    override fun initContent() {
        // 从上一页获取当前选中的国家地区代码
        selectedCode = intent.getStringExtra(EXTRA_CODE).takeCountryCode()
        selectedName = intent.getStringExtra(EXTRA_NAME).takeCountryName()
        needConfirm = intent.getBooleanExtra(EXTRA_NEED_CONFIRM, false)
    }

    /**
     * On ACTION_DOWN, hides the keyboard when the tap falls outside the visible bounds of the
     * focused EditText, then always passes the event to super so the tapped view still gets it.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val v = currentFocus
            if (v is EditText) {
                val outRect = Rect()
                v.getGlobalVisibleRect(outRect)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                    hideKeyboard()
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun initObservers() {
        viewModel.getCountryList(true)
    }

    override fun initListeners() {
        applyStatusBarPadding(binding.titleLayout)
        applyBottomInsetPadding(binding.recyclerView, 0) { }

        binding.titleBar.tvTitle.text = getFormattedString(AppResources.StringIds.selectCountryTitle)

        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = adapter
        // Marks the incoming selection on the adapter before any list has loaded.
        adapter.setSelectedCode(selectedCode)

        textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                // Every edit re-filters from countries, using the text as it is after the change.
                filterCountries(s?.toString().orEmpty())
            }
        }
        binding.editSearch.addTextChangedListener(textWatcher)
    }

    override fun initAdapters() {
        viewModel.countryListLiveData.observe(this) { status ->
            handleNetStatus(status) { list: List<CountryInfo> ->
                countries = moveSelectedToTop(list)
                // moveSelectedToTop may replace selectedCode with the list's own code when the
                // match was found by name, so the adapter is told again.
                adapter.setSelectedCode(selectedCode)
                // Reapplies whatever is already in the search box, so a query typed before the
                // list arrived still takes effect.
                filterCountries(binding.editSearch.text?.toString().orEmpty())
            }
        }
    }

    override fun initExtras() {
        binding.titleBar.ivBack.setOnClickListener { finish() }

        adapter.setOnDebouncedItemClick { itemAdapter, _, position ->
            (itemAdapter.getItem(position) as CountryInfo?)?.let { country ->
                onItemClicked(country)
            }
        }

        // The search key only hides the keyboard and consumes the action; filtering has already
        // happened through the text watcher.
        binding.editSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard()
                true
            } else false
        }
    }

    override fun onDestroy() {
        textWatcher?.let {
            binding.editSearch.removeTextChangedListener(it)
        }
        textWatcher = null
        super.onDestroy()
    }

    /**
     * 根据用户输入实时过滤国家列表
     */
    private fun filterCountries(query: String) {
        val keyword = query.trim()
        // After trimming, an empty query shows the full list in selection-first order with no
        // ranking.
        if (keyword.isEmpty()) {
            adapter.submitList(countries)
            return
        }

        // Only items whose name or code contains the keyword are kept, so every kept item ranks 0
        // to 3.
        val filtered = countries.filter { country ->
            country.name.orEmpty().contains(keyword, ignoreCase = true) ||
                country.code.orEmpty().contains(keyword, ignoreCase = true)
        }.sortedWith(createComparator(keyword))

        adapter.submitList(filtered)
    }

    /**
     * 把当前选中的国家/地区移到列表首位，并同步选中的代码和名称。
     */
    private fun moveSelectedToTop(list: List<CountryInfo>): List<CountryInfo> {
        // Example: with [A, B, C] and the selection matching C at index 2, the result is [C, A,
        // B]. If nothing matches, the list is returned unchanged and the selection fields stay as
        // they were.
        val targetIndex = findSelectedCountryIndex(list)
        if (targetIndex < 0) return list

        val selected = list[targetIndex]
        // The selection fields take the matched entry's values even when it is already first, so
        // the returned code and name come from the list.
        selectedCode = selected.code.takeCountryCode()
        selectedName = selected.name.takeCountryName()
        if (targetIndex == 0) return list

        val sorted = list.toMutableList()
        val item = sorted.removeAt(targetIndex)
        sorted.add(0, item)
        return sorted
    }

    private fun findSelectedCountryIndex(list: List<CountryInfo>): Int {
        // Tries an exact match on the normalized code first and falls back to a case-insensitive
        // name match; returns -1 when both values are absent or neither matches.
        val targetCode = selectedCode.takeCountryCode()
        if (targetCode != null) {
            val codeIndex = list.indexOfFirst { it.code.takeCountryCode() == targetCode }
            if (codeIndex >= 0) return codeIndex
        }

        val targetName = selectedName.takeCountryName() ?: return -1
        return list.indexOfFirst { it.name.takeCountryName()?.equals(targetName, ignoreCase = true) == true }
    }

    private fun String?.takeCountryCode(): String? {
        return this?.trim()?.takeIf { it.isNotBlank() }?.uppercase(Locale.US)
    }

    private fun String?.takeCountryName(): String? {
        return this?.trim()?.takeIf { it.isNotBlank() }
    }

    /**
     * 搜索结果排序：优先名称前缀命中，其次代码前缀、名称包含、代码包含命中，再按名称和代码稳定排序。
     */
    private fun createComparator(criteria: String): Comparator<CountryInfo> {
        // Example with keyword "ch": "Chile" ranks 0, and an item with code "CH" whose name does
        // not start with "ch" ranks 1. A name such as "Czech Republic" ranks 2. Ties are ordered
        // by lowercased name, then by lowercased code.
        return compareBy<CountryInfo> { country ->
            matchRank(country, criteria)
        }.thenBy { country ->
            country.name.orEmpty().lowercase(Locale.US)
        }.thenBy { country ->
            country.code.orEmpty().lowercase(Locale.US)
        }
    }

    private fun matchRank(country: CountryInfo, criteria: String): Int {
        val name = country.name.orEmpty()
        val code = country.code.orEmpty()

        // The first rule that matches decides the rank, so a name prefix hit wins even if the code
        // also matches.
        return when {
            name.startsWith(criteria, ignoreCase = true) -> 0
            code.startsWith(criteria, ignoreCase = true) -> 1
            name.contains(criteria, ignoreCase = true) -> 2
            code.contains(criteria, ignoreCase = true) -> 3
            else -> 4
        }
    }

    private fun selectCountry(country: CountryInfo) {
        selectedCode = country.code.takeCountryCode()
        // The adapter is updated before the result is returned and the screen finishes.
        adapter.setSelectedCode(selectedCode)
        returnResult(country)
    }

    private fun returnResult(country: CountryInfo) {
        // The returned code is normalized and may be null; the returned name is never null and
        // falls back to an empty string.
        setResult(
            Activity.RESULT_OK,
            Intent()
                .putExtra(KEY_CODE, country.code.takeCountryCode())
                .putExtra(KEY_NAME, country.name.orEmpty())
        )
        finish()
    }

    private fun onItemClicked(country: CountryInfo) {
        // With confirmation on, cancelling the dialog leaves the screen open and the selection
        // unchanged.
        if (needConfirm) {
            showChangeConfirm(country)
        } else {
            selectCountry(country)
        }
    }

    private fun showChangeConfirm(country: CountryInfo) {
        CommDialogFragment.newWithButtons(
            "",
            getFormattedString(AppResources.StringIds.changeCountryDialogContent),
            getFormattedString(AppResources.StringIds.changeCountryDialogConfirm),
            getFormattedString(AppResources.StringIds.changeCountryDialogCancel),
            object : CommDialogFragment.ConfirmCancelListener {
                override fun onConfirm() {
                    selectCountry(country)
                }

                override fun onCancel() = Unit
            }
        ).show(supportFragmentManager, "ChangeCountryConfirmDialog")
    }

    private fun hideKeyboard() {
        SoftKeyboardUtils.hideSoftInput(binding.editSearch, this)
    }

    companion object {
        const val EXTRA_CODE = "EXTRA_SELECTED_COUNTRY_CODE"
        const val EXTRA_NAME = "EXTRA_SELECTED_COUNTRY_NAME"
        const val EXTRA_NEED_CONFIRM = "EXTRA_NEED_CHANGE_CONFIRM"
        const val KEY_CODE = "KEY_COUNTRY_CODE"
        const val KEY_NAME = "KEY_COUNTRY_NAME"

        /**
         * Null code or name arguments are stored as null extras, which initContent then reads as
         * no selection.
         */
        fun createIntent(
            context: Context,
            selectedCountryCode: String?,
            selectedCountryName: String? = null,
            needConfirm: Boolean = false,
        ): Intent {
            return Intent(context, SelectCountryActivity::class.java)
                .putExtra(EXTRA_CODE, selectedCountryCode)
                .putExtra(EXTRA_NAME, selectedCountryName)
                .putExtra(EXTRA_NEED_CONFIRM, needConfirm)
        }
    }
}
