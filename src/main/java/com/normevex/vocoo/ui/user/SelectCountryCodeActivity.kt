/*
 * Lets the user pick a phone area code and hands it back to the caller through the activity
 * result. initObservers asks the UserViewModel for the area list, and the observer set in
 * initAdapters sorts it into countries and renders it through showCountries, which also runs on
 * every edit of the search field. The side letter bar scrolls within what the adapter shows, and a
 * tap on a row stores the pick and returns it. The views and adapter built in initListeners and
 * the view model from initPreferences need to exist before the list arrives.
 */
package com.normevex.vocoo.ui.user

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import base.widget.letterbar.CountryComparator
import base.widget.letterbar.CountryModel
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.data.local.sp.AppPreferences
import com.normevex.vocoo.databinding.VActivitySelectCountryCodeBinding
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.common.BaseAdapter
import com.normevex.vocoo.ui.user.adapter.CountryAdapter
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.user.UserViewModel
import common.utils.SoftKeyboardUtils

/**
 * Picks the phone area code for the phone login page: the area list from the server, grouped by
 * initial with a side letter bar and a search field. The pick is remembered for the next visit and
 * returned with its flag and the allowed phone number lengths.
 */
class SelectCountryCodeActivity : BaseActivity() {

    companion object {
        /**
         * Request code passed to startActivityForResult; the keys below name the result extras a
         * caller reads in onActivityResult.
         */
        const val requestCodeValue = 1001
        const val countryCodeKey = "country_code"
        const val flagUrlKey = "country_flag_url"
        const val lengthMinKey = "phone_number_len_min"
        const val lengthMaxKey = "phone_number_len_max"

        fun start(activity: Activity) {
            @Suppress("DEPRECATION")
            activity.startActivityForResult(Intent(activity, SelectCountryCodeActivity::class.java), requestCodeValue)
        }
    }

    private lateinit var binding: VActivitySelectCountryCodeBinding
    private lateinit var userViewModel: UserViewModel
    private lateinit var adapter: CountryAdapter
    private lateinit var layoutManager: LinearLayoutManager

    /** The whole list in display order: hot entries first, then by initial. */
    private var countries: List<CountryModel> = emptyList()

    /**
     * Held in a field so onDestroy can remove this same instance.
     */
    private val searchWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            showCountries(s?.toString().orEmpty())
        }
    }

    override fun createBinding(): ViewBinding {
        binding = VActivitySelectCountryCodeBinding.inflate(layoutInflater)
        return binding
    }

    override fun initPreferences() {
        userViewModel = ViewModelProvider(this, ViewModelFactory.getInstance(application))[UserViewModel::class.java]
    }

    override fun initListeners() {
        binding.titleLayout.applyStatusBarPadding()
        binding.titleBar.tvTitle.text = getFormattedString(AppResources.StringIds.selectCountryTitle)
        binding.titleBar.ivBack.setOnClickListener { finish() }

        adapter = CountryAdapter(this)
        layoutManager = LinearLayoutManager(this)
        binding.countryList.layoutManager = layoutManager
        binding.countryList.adapter = adapter
        adapter.setItemClickListener(object : BaseAdapter.OnItemClickListener<CountryModel> {
            override fun onItemClick(item: CountryModel, position: Int) {
                returnCountry(item)
            }
        })

        binding.sideLetterBar.setOnLetterSelectedListener { letter -> scrollToLetter(letter) }
        binding.searchInput.addTextChangedListener(searchWatcher)
    }

    override fun initAdapters() {
        userViewModel.areaCodeListLiveData.observe(this) { status ->
            handleNetStatus(status) { list ->
                // Parsed models carry no index letter; setHot derives it (or "HOT") from the name.
                list.forEach { it.setHot(it.isHot) }
                countries = list.sortedWith(CountryComparator())
                // Reapplies whatever is already typed, so a query entered before the response
                // arrived still filters the new list.
                showCountries(binding.searchInput.text?.toString().orEmpty())
            }
        }
    }

    override fun initObservers() {
        userViewModel.areaCodeList(true)
    }

    override fun onDestroy() {
        binding.searchInput.removeTextChangedListener(searchWatcher)
        super.onDestroy()
    }

    /** Shows the entries whose name or code contains [query]; the letter bar only for the full list. */
    private fun showCountries(query: String) {
        // One leading "+" is dropped so "+86" and "86" both match; e.g. " +86 " becomes "86",
        // which matches any entry whose code contains it, while names match case-insensitively.
        val keyword = query.trim().removePrefix("+")
        val shown = if (keyword.isEmpty()) {
            countries
        } else {
            countries.filter {
                it.country_name.orEmpty().contains(keyword, ignoreCase = true) ||
                    it.code.orEmpty().contains(keyword, ignoreCase = true)
            }
        }
        adapter.replaceData(shown)
        // Before the list loads, countries is empty, so the empty view stays hidden; it shows only
        // when a loaded list filters down to nothing.
        val empty = shown.isEmpty() && countries.isNotEmpty()
        binding.emptyBinding.root.visibility = if (empty) View.VISIBLE else View.GONE
        binding.countryList.visibility = if (empty) View.GONE else View.VISIBLE
        // The letter bar is hidden while searching because scrollToLetter looks up letters in the
        // filtered adapter data.
        binding.sideLetterBar.visibility = if (keyword.isEmpty() && countries.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun scrollToLetter(letter: String) {
        // Takes the first entry carrying that letter; a letter with no entry leaves the list where
        // it is, and offset 0 puts the match at the top.
        val index = adapter.getData().indexOfFirst { it.letter == letter }
        if (index >= 0) layoutManager.scrollToPositionWithOffset(index, 0)
    }

    private fun returnCountry(country: CountryModel) {
        // The search field may still hold focus, so the keyboard is closed before the page
        // finishes.
        SoftKeyboardUtils.hideSoftInput(this)
        AppPreferences.getInstance().selectCountryModel = country
        // The caller gets the code, the flag URL and both length limits under the companion keys.
        setResult(
            RESULT_OK,
            Intent()
                .putExtra(countryCodeKey, country.code)
                .putExtra(flagUrlKey, country.country_flag_url)
                .putExtra(lengthMinKey, country.phone_number_len_min)
                .putExtra(lengthMaxKey, country.phone_number_len_max)
        )
        finish()
    }
}
