/*
 * Lists the supported languages, marks the saved one, and stores and applies the row the user
 * picked when the title bar's confirm text is tapped. createBinding inflates the layout and keeps
 * it in binding. initListeners and initExtras then use binding to set the insets, the confirm
 * label, the list and its click handler. initObservers seeds the adapter. The confirm handler
 * reads the adapter's selection back and compares it with currentLanguage before saving through
 * AppSettings.LanguageStore and switching through the utilcode LanguageUtils.
 */
package com.normevex.vocoo.ui.setting

import android.content.Context
import android.content.Intent
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VActivityLanguageBinding
import com.normevex.vocoo.enums.Language
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.settings.AppSettings
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.utils.LanguageUtils
import java.util.Locale

class LanguageActivity : BaseActivity() {


    /**
     * Set only in createBinding; touching it before that throws, since it is lateinit.
     */
    lateinit var binding: VActivityLanguageBinding

    val adapter by lazy { LanguageAdapter(this) }
    /**
     * Rows appear in this order, and the saved language's index in this list is the initial
     * selection.
     */
    private val supportedLanguages = listOf(Language.En, Language.Tr, Language.Ar)
    private val logTag2 = "LanguageActivity"

    // The saved language, or English when the saved value matches no entry
    private val currentLanguage by lazy {
        val userSetLanguage: String = LanguageUtils.getUserSetLanguage()
        Language.values().firstOrNull { it.name.equals(userSetLanguage, ignoreCase = true) } ?: Language.En
    }
    val systemLocale: Locale by lazy { resources.configuration.locales[0] }

    override fun createBinding(): ViewBinding? = VActivityLanguageBinding.inflate(layoutInflater)
        .also { binding = it }

    override fun initObservers() {
        // indexOf gives -1 when currentLanguage is not among these three, for example when the
        // saved name matches another Language entry.
        adapter.setNewData(supportedLanguages, supportedLanguages.indexOf(currentLanguage))

    }

    override fun initListeners() {

        // Pads the title area by the status bar height and returns the insets unconsumed, so other
        // views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.titleLayout){ v,windowInsets ->
            val insets = windowInsets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.setPadding(0, insets.top, 0, 0)
            return@setOnApplyWindowInsetsListener windowInsets

        }
        binding.titleBar.rightText.text = AppResources.StringIds.confirm.getFormattedString()

        binding.recyclerView.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.VERTICAL,
            false)
        binding.recyclerView.adapter = adapter
    }

    companion object LanguageLauncher {

        fun start(context: Context) {
            val intent = Intent(context, LanguageActivity::class.java)
            context.startActivity(intent)

        }
    }

    override fun initExtras() {
        binding.titleBar.rightText.setOnClickListener {
            val selectedLanguage = adapter.getSelectedItem()
            // Nothing happens without a selection or when the choice equals the saved language, so
            // confirm does nothing until the user moves off the current row.
            if (selectedLanguage == null){
                return@setOnClickListener
            }
            if (currentLanguage == selectedLanguage){
                return@setOnClickListener
            }

            // Stores an empty code and hands the language choice back to the system.
            if (selectedLanguage == Language.System){
                AppSettings.LanguageStore.saveLanguage(this, "")
                com.blankj.utilcode.util.LanguageUtils.applySystemLanguage(true)
                return@setOnClickListener
            }



            AppSettings.LanguageStore.saveLanguage(this, selectedLanguage.code)
            com.blankj.utilcode.util.LanguageUtils.applyLanguage(selectedLanguage.locale, true)


        }
    }

}
