package com.normevex.vocoo.widget.business

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isVisible
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.ViewUserGenderAgeTagBinding
import com.normevex.vocoo.utils.DateUtils

/**
 * The gender-and-age tag beside a nickname: gender 1 shows the male icon and 2 the female icon;
 * the age comes from the birthday (yyyy-MM-dd or dd-MM-yyyy). With neither known, the "unknown" text shows.
 */
class UserGenderAgeTagView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewUserGenderAgeTagBinding.inflate(LayoutInflater.from(context), this, true)

    /** [showUnknown] false hides the "unknown" text, so nothing shows when gender and age are both unknown. */
    fun bindGenderAge(gender: Int, birthday: String?, showUnknown: Boolean) {
        val icon = when (gender) {
            1 -> AppResources.DrawableRes.ic_gender_male
            2 -> AppResources.DrawableRes.ic_gender_female
            else -> null
        }
        binding.genderIcon.isVisible = icon != null
        icon?.let { binding.genderIcon.setImageResource(it) }
        val age = DateUtils.getAgeFromString(birthday)
        binding.ageText.isVisible = age > 0
        binding.ageText.text = age.toString()
        binding.unknownText.isVisible = showUnknown && icon == null && age <= 0
    }

    fun setGenderAge(gender: Int, birthday: String?) = bindGenderAge(gender, birthday, true)
    fun setGenderAndAge(gender: Int, birthday: String?) = bindGenderAge(gender, birthday, true)
    fun setGenderAndBirthday(gender: Int, birthday: String?) = bindGenderAge(gender, birthday, true)
    fun setAgeAndSex(gender: Int, birthday: String?) = bindGenderAge(gender, birthday, true)
    fun bind(gender: Int, birthday: String?) = bindGenderAge(gender, birthday, true)
}
