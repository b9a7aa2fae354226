/*
 * Shows one filter's interaction notifications in a pull-to-refresh list with cursor paging. The
 * first visible load and every refresh reset the cursor and request a page. The result arrives
 * through that filter's own LiveData on the shared activity view model. onListStatus then replaces
 * or extends the list, stores the next cursor and ends the refresh or load-more gesture. The
 * cursor links request and result, so its value when a result arrives decides whether the list is
 * replaced or appended to.
 */
package com.normevex.vocoo.ui.community

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.databinding.VFragmentPostInteractionsPageBinding
import com.normevex.vocoo.databinding.VViewPostInteractionsEmptyBinding
import com.normevex.vocoo.models.remote.response.ResponseCommunityNotificationList
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.community.adapter.PostInteractionsAdapter
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.community.CommunityViewModel
import common.http.models.NetStatus
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * One tab of [PostInteractionsActivity]: the interaction notifications of one filter (0 all,
 * 1 likes, 2 comments), paged by cursor. Opening the tab marks that filter's notifications read.
 */
class PostInteractionsPageFragment : BaseFragment(), OnRefreshLoadMoreListener {

    private lateinit var binding: VFragmentPostInteractionsPageBinding
    /**
     * Scoped to the activity, so all tabs share one view model and are kept apart only by the
     * LiveData each one picks in initData.
     */
    private val viewModel: CommunityViewModel by activityViewModels {
        ViewModelFactory.getInstance(requireActivity().application)
    }
    private val adapter: PostInteractionsAdapter by lazy {
        PostInteractionsAdapter().apply {
            stateView = VViewPostInteractionsEmptyBinding.inflate(layoutInflater).root
        }
    }
    /**
     * Missing arguments give 0, the all-notifications list; any value other than 1 or 2 also lands
     * there in initData.
     */
    private val filter: Int by lazy { arguments?.getInt(ARG_TYPE, 0) ?: 0 }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        binding = VFragmentPostInteractionsPageBinding.inflate(inflater, container, false)
        return binding
    }

    override fun initArgs() {
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        binding.smartRefreshLayout.setOnRefreshLoadMoreListener(this)
    }

    override fun initData() {
        val liveData = when (filter) {
            1 -> viewModel.communityNotificationListLike
            2 -> viewModel.communityNotificationListComment
            else -> viewModel.communityNotificationListAll
        }
        // Observed with the view lifecycle, so a recreated view does not add a second observer.
        liveData.observe(viewLifecycleOwner) { onListStatus(it) }
    }

    override fun lazyLoad() {
        loadPage(refresh = true)
        viewModel.markAllCommunityNotificationRead(filter = filter)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) = loadPage(refresh = true)

    override fun onLoadMore(refreshLayout: RefreshLayout) = loadPage(refresh = false)

    private fun loadPage(refresh: Boolean) {
        // An empty cursor asks for the first page, whose result replaces the list.
        if (refresh) cursor = ""
        viewModel.getCommunityNotificationListByFilter(false, filter, PAGE_SIZE, cursor)
    }

    private fun onListStatus(status: NetStatus<ResponseCommunityNotificationList>) {
        when (status.status) {
            NetStatus.Status.SUCCESS -> {
                val page = status.data
                val items = page?.list.orEmpty()
                // Turned on only once a page succeeds, so the empty state does not appear while
                // the first request is still running.
                adapter.isStateViewEnable = true
                // Example: a refresh sets the cursor to empty, so its 20 items replace the list.
                // The cursor then takes the server's next value, and the following page's items
                // are appended.
                if (cursor.isNullOrEmpty()) adapter.submitList(items) else adapter.addAll(items)
                cursor = page?.cursor?.cursor
                binding.smartRefreshLayout.finishRefresh()
                if (page?.cursor?.has_more == true) {
                    binding.smartRefreshLayout.finishLoadMore()
                } else {
                    binding.smartRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }

            // The cursor is left as it was, so the next load-more asks for the same page again.
            NetStatus.Status.ERROR -> {
                binding.smartRefreshLayout.finishRefresh()
                binding.smartRefreshLayout.finishLoadMore()
                showToast(status.message)
            }

            else -> Unit
        }
    }

    companion object {
        private const val ARG_TYPE = "type"
        private const val PAGE_SIZE = 20

        fun newInstance(type: Int): PostInteractionsPageFragment =
            PostInteractionsPageFragment().apply {
                arguments = Bundle().apply { putInt(ARG_TYPE, type) }
            }
    }
}
