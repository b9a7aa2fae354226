/*
 * Shows one kind of user relationship, chosen by the relationType argument, as a paged list with
 * pull-to-refresh and load-more. Every request goes through UserViewModel.getRelationList with the
 * signed-in user's uid, the relationType and the shared cursor. Each gesture sets the refreshing
 * flag before it sends its request, and the observer uses that flag to decide whether the returned
 * page replaces the list or is appended to it. Row clicks open a profile, join a room, open the
 * empty-user screen, or send a relation update whose successful result removes a row.
 */
package com.normevex.vocoo.ui.user

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter4.util.addOnDebouncedChildClick
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.databinding.VFragmentRelationshipBinding
import com.normevex.vocoo.manager.UserSessionManager
import com.normevex.vocoo.manager.room.RoomManager
import com.normevex.vocoo.models.remote.response.ResponseRelationUserList
import com.normevex.vocoo.models.remote.response.ResponseUserInfo
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.user.adapter.RelationshipAdapter
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.user.UserViewModel
import common.http.models.NetStatus

class RelationshipFragment: BaseFragment() {
    override val logTag = "RelationshipFragment"
    private var page: Int = 1
    /**
     * When true, the next successful page replaces the list. It starts true so that the first load
     * also replaces it.
     */
    private var refreshing: Boolean = true
    lateinit var userViewModel: UserViewModel
    lateinit var binding: VFragmentRelationshipBinding
    /**
     * Built on first access with the relationType value at that moment, so it must not be touched
     * before createBinding has read the arguments.
     */
    val adapter : RelationshipAdapter by lazy {
        RelationshipAdapter(relationType)
    }
    private var relationType = 1

    /**
     * The request is sent here directly instead of through the refresh listener, so refreshing and
     * cursor keep their current values.
     */
    override fun lazyLoad() {
        binding.refresh.autoRefreshAnimationOnly()
        userViewModel.getRelationList(
            true,
            UserSessionManager.getInstance().getUserBasicInfo().uid,
            relationType,
            cursor
        )
    }

    override fun initArgs() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
    }

    override fun initParams() {
        // Scoped to this fragment, so each of the four pages gets its own UserViewModel and its
        // own LiveData.
        userViewModel = ViewModelProvider(this, ViewModelFactory.getInstance(requireActivity().application)).get(UserViewModel::class.java)
    }

    override fun initData() {
        userViewModel.relationListLiveData.observe(this, {
            if (it == null) return@observe
            when(it.status){
                NetStatus.Status.SUCCESS -> {
                    binding.refresh.finishRefresh()
                    binding.refresh.finishLoadMore()

                    // 处理返回的关系用户列表数据
                    val data = it.data as ResponseRelationUserList?
                    data?.let {
                        // Load-more stays enabled only when the response reports isHas_more as
                        // true. A null cursor object turns it off.
                        binding.refresh.setEnableLoadMore(data.cursor?.isHas_more == true)
                        // The next load-more request sends this cursor.
                        cursor = data.cursor?.cursor
                        data.list?.let {
                            if(refreshing) {
                                // The empty view is updated only on a refresh, so an empty
                                // appended page never shows it.
                                binding.emptyView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                                adapter.submitList(it)
                            } else {
                                adapter.addAll(it)

                            }
                        }
                    }
                }
                // Both animations are stopped because either gesture may have started the failed
                // request.
                NetStatus.Status.ERROR -> {
                    binding.refresh.finishRefresh()
                    binding.refresh.finishLoadMore()

                    showToast(it.message)
                }
                else -> {
                }
            }
        })
        userViewModel.updateRelationLiveData.observe(this, {
            handleNetStatus(it){
                // Removes the adapter row at the index carried in the result's second value.
                adapter.removeAt(it.second)
            }
        })
    }

    override fun initListeners() {
        binding.refresh.setOnRefreshListener {
            refreshing = true
            // Resets the cursor and marks the request as a refresh, so the result replaces the
            // list.
            cursor = ""
            userViewModel.getRelationList(
                true,
                UserSessionManager.getInstance().getUserBasicInfo().uid,
                relationType,
                cursor
            )
        }
        binding.refresh.setOnLoadMoreListener {
            // Keeps the cursor from the last page and marks the request as an append.
            refreshing = false
            userViewModel.getRelationList(
                true,
                UserSessionManager.getInstance().getUserBasicInfo().uid,
                relationType,
                cursor
            )
        }

        adapter.apply {
            addOnDebouncedChildClick(AppResources.ViewIds.avatar) { adapter, view, position ->
                val info = adapter.getItem(position) as ResponseUserInfo?
                info?.let {
                    // The click is ignored when the fragment is not attached to a context.
                    val context = this@RelationshipFragment.context?:return@let
                    this@RelationshipFragment.context?:return@let
                    UserHomePageActivity.startFromUser(context, it.user_base_info)
                }
            }
            addOnDebouncedChildClick(AppResources.ViewIds.updateRelationButton) { adapter, view, position ->
                val info = adapter.getItem(position) as ResponseUserInfo?
                info?.let {
                    // The row position is sent with the request. The updateRelationLiveData
                    // observer then removes a row using the index in its result.
                    userViewModel.updateRelation(true, it.user_base_info.uid, 2, position)
                }
            }
            addOnDebouncedChildClick(AppResources.ViewIds.emptyUserEntry) { adapter, view, position ->
                this@RelationshipFragment.context?.let { UserEmptyActivity.start(it) }
            }
            addOnDebouncedChildClick(AppResources.ViewIds.joinLayout) { adapter, view, position ->
                val info = adapter.getItem(position) as ResponseUserInfo?
                info?.let { openRoom(it) }
            }

        }
     }

    private fun openRoom(info: ResponseUserInfo) {
        // Nothing happens when the user has no roomId or the fragment is detached.
        info.roomId?.let { roomId ->
            context?.let {
                RoomManager.getInstance().joinRoom(it, logTag, roomId.toLong())
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        binding = VFragmentRelationshipBinding.inflate(inflater, container, false)
        // With no arguments, relationType keeps 1. If arguments are set but lack the key, getInt
        // returns 0.
        arguments?.let { relationType = it.getInt(relationTypeKey) }
        return binding
    }

    companion object {
        const val relationTypeKey = "KEY_RELATION_TYPE"
        /**
         * Puts relationType in the arguments bundle so that createBinding can read it back.
         */
        fun newInstance(relationType: Int): RelationshipFragment = RelationshipFragment().also {
            val bundle = Bundle()
            bundle.putInt(relationTypeKey, relationType)
            it.arguments = bundle
        }
    }
}
