/*
 * One avatar on the home wheel, with a start-side and an end-side name and age label. Highlighting
 * swaps which label shows and changes the avatar's stroke color, and setData fills both labels
 * alike so toggling needs no rebinding.
 */
package com.normevex.vocoo.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.VViewHomeUserBinding
import com.normevex.vocoo.ktx.bindAvatar
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import kotlin.jvm.JvmOverloads

class HomeUserWidget @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated with this view as parent; the wheel positions, scales and listens for clicks
     * through binding.avatar via the avatar property.
     */
    val binding = VViewHomeUserBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        clipChildren = false
        clipToPadding = false
        binding.startName
    }

    val avatar: View
        get() = binding.avatar

    fun setHighlighted(highlighted: Boolean) {
        // Unhighlighted, the end label is GONE; highlighted, the start label becomes INVISIBLE and
        // so keeps its space in the layout.
        binding.startLLName.visibility = if (highlighted) View.INVISIBLE else View.VISIBLE
        binding.endLLName.visibility = if (highlighted) View.VISIBLE else View.GONE
        if (highlighted) {
            binding.avatar.avatarView.setStrokeColorResource(R.color.avatar_stroke_selected)
        } else {
            binding.avatar.avatarView.setStrokeColorResource(R.color.avatar_stroke_normal)
        }
    }

    /**
     * Both label pairs receive the same nickname, gender and birthday.
     */
    fun setData(user: ResponseUserInfo) {
        binding.startName.text = user.user_base_info.nickname
        binding.endName.text = user.user_base_info.nickname
        binding.startAge.setGenderAndAge(user.user_base_info.gender, user.user_base_info.birthday)
        binding.endAge.setGenderAndAge(user.user_base_info.gender, user.user_base_info.birthday)
        binding.avatar.bindAvatar(user)
    }
}
