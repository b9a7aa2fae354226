/*
 * Shows a chat room's blacklist, lets the user search it by nickname or uid, and removes users
 * from it after a confirmation dialog. The activity asks the shared ChatRoomViewModel for the list
 * and observes its LiveData. It keeps the unfiltered result in fullUserList, and every search
 * rebuilds the visible list from that copy. A removal records the uid in pendingRemoveUid before
 * the request, so the success handler knows which entry to drop from both lists.
 */
package com.normevex.vocoo.ui.chatroom

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import base.widget.divider.LinearDividerItemDecoration
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VActivityChatRoomBlackListBinding
import com.normevex.vocoo.models.remote.response.ResponseRoomUser
import com.normevex.vocoo.ui.chatroom.adapter.ChatRoomBlackListAdapter
import com.normevex.vocoo.ui.common.BaseActivity
import com.normevex.vocoo.ui.common.BaseAdapter
import com.normevex.vocoo.ui.dialog.CommDialogFragment
import com.normevex.vocoo.ui.user.UserHomePageActivity
import com.normevex.vocoo.utils.ResourceHelper
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.chatroom.ChatRoomViewModel
import common.http.models.NetStatus
import common.utils.DensityUtils
import common.utils.SoftKeyboardUtils
import java.util.Locale

class ChatRoomBlackListActivity : BaseActivity() {
    private lateinit var binding: VActivityChatRoomBlackListBinding
    private lateinit var chatRoomViewModel: ChatRoomViewModel
    /**
     * Unfiltered blacklist from the last successful load. It is the source for every search, and
     * it is null until a load succeeds.
     */
    private var fullUserList: ArrayList<ResponseRoomUser>? = null
    private lateinit var listAdapter:ChatRoomBlackListAdapter
    /**
     * True while rows show their remove control. It drives both the adapter's remove mode and the
     * title-bar button text.
     */
    private var editMode = false
    /**
     * Uid of the user whose removal was last confirmed. The remove-success observer reads it,
     * because the LiveData result is not shown to carry the uid.
     */
    private var pendingRemoveUid = 0L
  override fun createBinding(): ViewBinding {
     binding = VActivityChatRoomBlackListBinding.inflate(layoutInflater)
     return binding
  }

  /**
   * When the user touches outside the focused search field, the keyboard is hidden.
   * getGlobalVisibleRect gives screen coordinates, so it is compared with rawX/rawY rather than
   * the view-relative x/y. The event is always passed on afterwards.
   */
  override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
    if (ev.action == MotionEvent.ACTION_DOWN) {
      val currentFocus = currentFocus
      if (currentFocus is EditText) {
        val outRect = Rect()
        currentFocus.getGlobalVisibleRect(outRect)
        if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
          SoftKeyboardUtils.hideKeyboard(binding.editSearch, this)
        }
      }
    }
    return super.dispatchTouchEvent(ev)
  }

  /**
   * Starts the load. Results come through the observer registered in initAdapters, which needs
   * chatRoomViewModel already set by initPreferences.
   */
  override fun initObservers() {
    chatRoomViewModel.getRoomBlackList()
  }

  override fun initAdapters() {
    // A failed load shows the empty state, but fullUserList keeps whatever an earlier success
    // stored.
    chatRoomViewModel.getRoomBlackListResultLiveData().observe(this) {
      when(it.status){
        NetStatus.Status.LOADING ->{
          showLoading()
        }
        NetStatus.Status.SUCCESS ->{
          dismissLoading()
          fullUserList = it.data?.user_list
          showUsers(it.data?.user_list)
        }
        NetStatus.Status.ERROR ->{
          dismissLoading()
          showUsers(null)
        }
        else -> {
        }
      }
    }

    // The row is removed from the adapter's list and from fullUserList. If a search is active, the
    // search is then re-run so the visible list stays filtered. Both observers use listAdapter, so
    // setupRecyclerView must have run before any result arrives.
    chatRoomViewModel.blackRemoveUserLiveData.observe(this) {
      handleNetStatus(it){
        showToast(ResourceHelper.getString(AppResources.string.blackListRemoveSuccess))
        val currentUsers = listAdapter.getBlackUsers()
        if (currentUsers != null) {
          currentUsers.removeAll { item ->
            item.user_info.user_base_info.uid == pendingRemoveUid
          }
        }
        fullUserList?.removeAll { item ->
          item.user_info?.user_base_info?.uid == pendingRemoveUid
        }
        showUsers(currentUsers)
        val keyword = binding.editSearch.text?.toString()?.trim().orEmpty()
        if (keyword.isNotEmpty()) {
          filterUsers(keyword)
        }
      }
    }

  }

  override fun initPreferences() {
    // The ViewModel is scoped to the Application, not this activity, so its state outlives the
    // screen. It must be assigned before initObservers or initAdapters touch it.
    chatRoomViewModel = ViewModelProvider(application as ViewModelStoreOwner,ViewModelFactory.getInstance(application)).get(ChatRoomViewModel::class.java)
  }

  override fun initListeners() {
    // The title area is padded by the status-bar height. The insets are returned unconsumed so
    // other views still receive them.
    ViewCompat.setOnApplyWindowInsetsListener(binding.llTitle) { v, insets ->
      val statusBarInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
      v.setPadding(0, statusBarInsets.top, 0, 0)
      insets
    }
    binding.lyTitleBar.rightText.textSize = 14f
    binding.lyTitleBar.tvTitle.text = ResourceHelper.getString(AppResources.string.blackListTitle)
    setupRecyclerView()
    updateEditModeText()
    binding.editSearch.addTextChangedListener(object : TextWatcher {
      override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
      }

      override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      }

      // Every edit re-filters from fullUserList, and clearing the field restores the whole list.
      override fun afterTextChanged(s: Editable?) {
        val keyword = s?.toString()?.trim().orEmpty()
        filterUsers(keyword)
      }
    })
  }

  override fun initExtras() {
    binding.lyTitleBar.ivBack.setOnClickListener {
      onBackClick()
    }
    binding.lyTitleBar.rightText.setOnClickListener {
      onEditToggleClick()
    }
  }

  private fun setupRecyclerView() {
    // 添加分割线
    val dividerWidth = DensityUtils.dpToPx(this,0.5f)
    val dividerColor = resources.getColor(AppResources.color.listDivider)
    val dividerItemDecoration = LinearDividerItemDecoration(this, LinearLayoutManager.VERTICAL, dividerWidth, dividerColor)
    binding.memberRecyclerview.addItemDecoration(dividerItemDecoration)

    binding.memberRecyclerview.layoutManager = LinearLayoutManager(this)
    listAdapter = ChatRoomBlackListAdapter(this)
    listAdapter.setItemClickListener(object : BaseAdapter.OnItemClickListener<ResponseRoomUser> {
      override fun onItemClick(item: ResponseRoomUser, position: Int) {
        // Outside edit mode, tapping a row opens that user's profile. In edit mode, the same tap
        // asks to remove the user.
        if (!listAdapter.isShowRemove()) {
          item.user_info?.user_base_info?.let { userBaseInfo ->
            UserHomePageActivity.start(this@ChatRoomBlackListActivity, userBaseInfo)
          }
        }else{
          showRemoveDialog(item.user_info.user_base_info.uid)
        }
      }
    })
    listAdapter.setItemViewClickListener(object : BaseAdapter.OnItemViewClickListener<ResponseRoomUser> {
      override fun onItemViewClick(item: ResponseRoomUser, position: Int, view: View) {
        if (view.id == AppResources.id.btnRemove){
          showRemoveDialog(item.user_info.user_base_info.uid)
        }
      }
    })
    binding.memberRecyclerview.adapter = listAdapter
  }

  private fun onBackClick() {
    finish()
  }

  private fun onEditToggleClick() {
    editMode = !editMode
    listAdapter.updateShowRemove(editMode)
    updateEditModeText()
  }

  private fun updateEditModeText() {
    if (!editMode){
      binding.lyTitleBar.rightText.text = ResourceHelper.getString(AppResources.string.blackListEdit)
    }else{
      binding.lyTitleBar.rightText.text = ResourceHelper.getString(AppResources.string.blackListEditDone)
    }
  }

  /**
   * An empty or null list hides the RecyclerView and shows the empty view. The list is still
   * passed to the adapter in either case.
   */
  private fun showUsers(users: ArrayList<ResponseRoomUser>?) {
    if (users != null && users.size > 0) {
      binding.memberRecyclerview.visibility = View.VISIBLE
      binding.rootEmpty.visibility = View.GONE
    } else {
      binding.memberRecyclerview.visibility = View.GONE
      binding.rootEmpty.visibility = View.VISIBLE
    }
    listAdapter.setBlackUsers(users)
  }

  private fun showRemoveDialog(uid:Long){
    CommDialogFragment.newWithConfirm(null,ResourceHelper.getString(AppResources.string.blackListRemoveConfirm),ResourceHelper.getString(AppResources.string.confirm),object :CommDialogFragment.ConfirmCancelListener{
      override fun onConfirm() {
        // The uid is stored only on confirm, so cancelling leaves the previous value untouched.
        pendingRemoveUid = uid
        chatRoomViewModel.blackRemoveUser(uid)
      }

      override fun onCancel() {
      }
    }).show(supportFragmentManager, "CommDialogFragment")
  }

  /**
   * The match is case-insensitive on nickname, or a plain substring match on the uid's decimal
   * text. For example, keyword "ab" matches nickname "CRAB", and "234" matches uid 12345. An empty
   * keyword shows a new ArrayList copy, so the list handed to the adapter is a different object
   * from fullUserList.
   */
  private fun filterUsers(keyword: String) {
    val sourceUsers = fullUserList
    if (sourceUsers == null || sourceUsers.isEmpty()) {
      showUsers(null)
      return
    }
    if (keyword.isEmpty()) {
      showUsers(ArrayList(sourceUsers))
      return
    }
    val lowerKeyword = keyword.lowercase(Locale.ROOT)
    val filtered = ArrayList<ResponseRoomUser>()
    for (item in sourceUsers) {
      val userBaseInfo = item.user_info?.user_base_info
      val name = userBaseInfo?.nickname.orEmpty()
      val uidStr = userBaseInfo?.uid?.toString().orEmpty()
      if (name.lowercase(Locale.ROOT).contains(lowerKeyword) ||
        uidStr.contains(keyword)
      ) {
        filtered.add(item)
      }
    }
    showUsers(filtered)
  }

  companion object {
    /**
     * Needs no extras, because the activity loads its data entirely through the ViewModel.
     */
    fun start(activity: Activity) {
      activity.startActivity(Intent(activity, ChatRoomBlackListActivity::class.java))
    }
  }
}
