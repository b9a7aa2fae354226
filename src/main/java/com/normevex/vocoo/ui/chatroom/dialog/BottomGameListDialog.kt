/*
 * Shows a list of games as a four-column grid in a bottom dialog and reports which game was
 * tapped. newInstance stores the list and the platform config as Serializable arguments.
 * onCreateView reads them back into fields, and initViews builds the grid and feeds the list to
 * the adapter. A tap closes the dialog, then passes the item and the config to the first listener
 * it finds.
 */
package com.normevex.vocoo.ui.chatroom.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import base.widget.divider.GridDividerItemDecoration
import com.normevex.vocoo.R
import com.normevex.vocoo.databinding.DialogBottomChatroomRoomGameListBinding
import com.normevex.vocoo.ktx.applyDialogStyle
import com.normevex.vocoo.models.remote.response.GameItem
import com.normevex.vocoo.models.remote.response.GamePlatformConfig
import com.normevex.vocoo.ui.common.BaseAdapter
import com.normevex.vocoo.ui.common.BaseBottomDialogFragment
import com.normevex.vocoo.ui.game.adapter.GameListAdapter
import com.normevex.vocoo.utils.ResourceHelper
import common.utils.DensityUtils

class BottomGameListDialog : BaseBottomDialogFragment() {
    /**
     * Filled from the arguments in onCreateView; it stays empty if the arguments or the list entry
     * are missing.
     */
    private var gameList: List<GameItem> = emptyList()
    private var platformConfig: GamePlatformConfig? = null
    /**
     * Kept only in this field, not in the arguments, so an instance created without newInstance
     * has no listener and clicks fall back to the host.
     */
    private var listener: OnGameSelectedListener? = null

    interface OnGameSelectedListener {
        fun onGameSelected(gameItem: GameItem, platformConfig: GamePlatformConfig?)
    }

    companion object {
        private const val ARG_GAME_LIST = "arg_game_list"
        private const val ARG_GAME_PLATFORM_CONFIG = "arg_game_platform_config"

        @JvmStatic
        fun newInstance(gameList: List<GameItem>, platformConfig: GamePlatformConfig?, listener: OnGameSelectedListener?): BottomGameListDialog {
            return BottomGameListDialog().apply {
                val args = Bundle()
                // Copied into an ArrayList so the value can go through putSerializable, since the
                // Kotlin List type is not Serializable.
                args.putSerializable(ARG_GAME_LIST, ArrayList(gameList))
                args.putSerializable(ARG_GAME_PLATFORM_CONFIG, platformConfig)
                arguments = args
                this.listener = listener
            }
        }
    }

    private lateinit var binding: DialogBottomChatroomRoomGameListBinding
    private lateinit var gameListAdapter: GameListAdapter

    override fun initViews() {
        binding.llDialogRoot.applyDialogStyle(0)
        // Four dp of gap between cells, drawn in the divider color.
        val spacing = DensityUtils.dpToPx(context, 4f)
        val divider = GridDividerItemDecoration(spacing, ResourceHelper.getColor(R.color.divider))
        binding.recyclerView.addItemDecoration(divider)
        binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
        binding.recyclerView.setHasFixedSize(true)

        gameListAdapter = GameListAdapter(context)
        gameListAdapter.setItemClickListener(object : BaseAdapter.OnItemClickListener<GameItem> {
            override fun onItemClick(item: GameItem, position: Int) {
                // Lookup order is the explicit listener, then the parent fragment, then the
                // activity; if none matches, the tap only closes the dialog.
                val target = listener
                    ?: parentFragment as? OnGameSelectedListener
                    ?: activity as? OnGameSelectedListener
                // The state-loss variant does not throw when the host has already saved its state.
                this@BottomGameListDialog.dismissAllowingStateLoss()
                target?.onGameSelected(item, platformConfig)
            }
        })
        binding.recyclerView.adapter = gameListAdapter
        gameListAdapter.replaceData(gameList)
    }

    override fun initListeners() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBottomChatroomRoomGameListBinding.inflate(inflater, container, false)
        val args = arguments
        if (args != null) {
            @Suppress("UNCHECKED_CAST")
            gameList = args.getSerializable(ARG_GAME_LIST) as? ArrayList<GameItem> ?: emptyList()
            platformConfig = args.getSerializable(ARG_GAME_PLATFORM_CONFIG) as? GamePlatformConfig
        }
        return binding.root
    }

    override fun isCancelableOnTouchOutside(): Boolean {
        return true
    }
}
