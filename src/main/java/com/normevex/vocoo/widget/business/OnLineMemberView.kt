/*
 * Summarises a room's online members as up to three MemberView avatars plus a count label.
 * setMembers first hides every child. It then hides the whole view if the list is null or empty or
 * moreCount is 0. Otherwise it shows the count only when it exceeds 3 and binds the first members
 * in order to the three slots. Slots with no member stay hidden from hideAll.
 */
package com.normevex.vocoo.widget.business

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.models.remote.response.ResponseRoomUser

class OnLineMemberView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    private val firstMemberView: MemberView
    private val secondMemberView: MemberView
    private val thirdMemberView: MemberView
    private val moreCountText: TextView
    private var memberList: List<ResponseRoomUser>? = null

    init { 
        LayoutInflater.from(context).inflate(AppResources.LayoutIds.view_online_member, this, true)

        firstMemberView = findViewById(AppResources.ViewIds.member_first)
        secondMemberView = findViewById(AppResources.ViewIds.member_second)
        thirdMemberView = findViewById(AppResources.ViewIds.member_third)
        moreCountText = findViewById(AppResources.ViewIds.tv_more_count)
    }

    private fun bindMember(showMuteIcon: Boolean, memberView: MemberView, userInfo: ResponseRoomUser) {
        memberView.bindUser(showMuteIcon, userInfo)
    }


    private fun hideAll() {
        firstMemberView.visibility = View.GONE
        secondMemberView.visibility = View.GONE
        thirdMemberView.visibility = View.GONE
        moreCountText.visibility = View.GONE
    }

    fun setMembers(
        showMuteIcon: Boolean,
        members: List<ResponseRoomUser>?,
        moreCount: Int
    ) {
        hideAll()
        this.memberList = members
        // A moreCount of 0 hides the view even when members are present.
        if(members == null || members.isEmpty() || moreCount == 0) {
            this.visibility = View.GONE
            return
        }
        this.visibility = View.VISIBLE
        // Example: a moreCount of 5 shows "5", while 3 or less keeps the label hidden. The label
        // shows moreCount itself, not the number beyond three.
        if(moreCount > 3) {
            moreCountText.visibility = View.VISIBLE
            moreCountText.text = moreCount.toString()
        }
        val viewList = listOf(firstMemberView, secondMemberView, thirdMemberView)
        // Example: five members bind only the first three. Two members fill the first and second
        // slots and leave the third hidden.
        members.take(viewList.size).forEachIndexed { i, member ->
            bindMember(showMuteIcon, viewList[i], member)
        }
    }

}
