/*
 * Builds the community home screen: a three-tab pager of CommunityTypeFragment feeds under a title
 * indicator, a notification button with an unread badge, and a publish button that picks photos.
 * initArgs wires the pager, indicator and click handlers onto the binding made in createBinding,
 * while initData observes the shared view model's unread count to drive the badge. Publishing goes
 * through a bottom dialog to pickFromAlbum or takePhotoWithCamera, each of which first awaits a
 * permission request in a coroutine. Album results come back through pickerLauncher, which posts
 * the chosen media on EventBus and opens CommunityPushActivity; counts passed to onIndexChanged
 * are stored and forwarded to the cached tab fragments.
 */
package com.normevex.vocoo.ui.community

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.normevex.vocoo.AppResources
import com.normevex.vocoo.bus.EventBus
import com.normevex.vocoo.databinding.VFragmentHomeCommunityBinding
import com.normevex.vocoo.enums.VipPrivilege
import com.normevex.vocoo.helper.ViewPager2Helper
import com.normevex.vocoo.ktx.applyStatusBarPadding
import com.normevex.vocoo.ktx.getColor
import com.normevex.vocoo.ktx.getFormattedString
import com.normevex.vocoo.ktx.setDebouncedClickListener
import com.normevex.vocoo.ktx.setSwipeSensitivity
import com.normevex.vocoo.permissions.PermissionHelper
import com.normevex.vocoo.ui.adapter.ViewPageAdapter
import com.normevex.vocoo.ui.common.BaseFragment
import com.normevex.vocoo.ui.common.BottomOptionsDialog
import com.normevex.vocoo.ui.common.IndexListener
import com.normevex.vocoo.viewmodel.ViewModelFactory
import com.normevex.vocoo.viewmodel.community.CommunityViewModel
import com.normevex.vocoo.widget.PagerTitleViewWidget
import com.normevex.vocoo.widget.picselection.PictureSelectHelper
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import fonts.FontResources
import com.hjq.permissions.permission.PermissionLists
import kotlinx.coroutines.launch
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator

class CommunityHomeFragment : BaseFragment() , IndexListener {

    companion object {
        fun newInstance(): CommunityHomeFragment = CommunityHomeFragment()
    }

    /**
     * Scoped to the host activity, so this fragment shares one CommunityViewModel instance with
     * other fragments of the same activity.
     */
    private val viewModel: CommunityViewModel by activityViewModels {
        ViewModelFactory.getInstance(requireActivity().application)
    }

    /**
     * Assigned only in createBinding; initArgs and updateNotificationBadge read it, so they must
     * not run before createBinding or the lateinit access throws.
     */
    lateinit var binding: VFragmentHomeCommunityBinding

    /**
     * Last value given to onIndexChanged, clamped to zero or more, kept so it can be re-sent to
     * the tab fragments.
     */
    private var unreadCount: Int = 0

    private var typeFragments: List<CommunityTypeFragment>? = null

    /**
     * Registered as a property initializer so registration happens while the fragment is being
     * created, which AndroidX requires before the fragment reaches STARTED.
     */
    private val pickerLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { activityResult ->
        if (activityResult.resultCode == Activity.RESULT_OK) {
            val selectedList = PictureSelector.obtainSelectorList(activityResult.data)
            // A cancelled or empty selection ends here without posting or navigating.
            if (selectedList.isNullOrEmpty()) return@registerForActivityResult
            // The fragment may be detached by the time the result arrives; then nothing is
            // started.
            val context = this.context ?: return@registerForActivityResult
            // The list is posted before CommunityPushActivity is started.
            EventBus.post(
                "KEY_PICTURE_LIST",
                selectedList,
                lifecycleScope
            )
            CommunityPushActivity.start(context)
        }
    }

    override fun initData() {
        // Bound to the view lifecycle so the observer is dropped when the view is destroyed; a
        // null count is treated as zero.
        viewModel.communityNotificationUnreadCount.observe(this.viewLifecycleOwner){
            updateNotificationBadge(it ?: 0)
        }
    }

    override fun initArgs() {
        binding.main.applyStatusBarPadding()
        val titles = listOf<String>(
            getFormattedString(AppResources.Strings.community_most_popular_data ) ,
            getFormattedString(AppResources.Strings.community_latest_data ) ,
            getFormattedString(AppResources.Strings.community_following_data )
        )

        // Each tab is built lazily by the adapter from the titles list, so the title count and the
        // fragment count from createTypeFragments must stay equal at three.
        val navigator = CommonNavigator(this.context)
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator? {
                return null
            }

            override fun getTitleView(context: Context?, index: Int): PagerTitleViewWidget? {
                if (context == null) return null
                val titleView = PagerTitleViewWidget(context)
                // Spaces pad both sides of each title.
                titleView.text = " "+titles[index] + " "
                titleView.setNormalColor(getColor(AppResources.Colors.m6))
                // If the font cannot be loaded, getFont returns null and the bold default typeface
                // is used instead.
                titleView.normalStyle = ResourcesCompat.getFont(context,FontResources.Fonts.poppins_normal) ?: Typeface.DEFAULT_BOLD
                titleView.selectStyle = ResourcesCompat.getFont(context,FontResources.Fonts.poppins_bold) ?: Typeface.DEFAULT_BOLD
                titleView.setSelectedColor(-0x1)
                titleView.setTextSize(20f)
                // Tapping a title moves the pager to that index; ViewPager2Helper.bind keeps the
                // indicator in step with swipes.
                titleView.setOnClickListener { binding.viewPager.currentItem = index }
                titleView.selectedSize = 20f
                titleView.normalSize = 16f

                return titleView
            }

        }

        val fragments = createTypeFragments()
        binding.viewPager.adapter = ViewPageAdapter(this, fragments)
        // With three pages this keeps every tab fragment alive, so switching tabs does not
        // recreate them.
        binding.viewPager.offscreenPageLimit = 3
        binding.viewPager.setSwipeSensitivity()
        binding.magicIndicator.navigator = navigator
        ViewPager2Helper.bind(binding.magicIndicator, binding.viewPager)
        binding.publish.setOnClickListener { view ->
            BottomOptionsDialog.newInstance(
                arrayListOf(
                    VipPrivilege.Album,
                    VipPrivilege.Camera
                )
            ) { type ->
                when (type) {
                    // Any privilege other than Album or Camera is ignored.
                    VipPrivilege.Album -> pickFromAlbum()
                    VipPrivilege.Camera -> takePhotoWithCamera()
                    else -> Unit
                }
            }.showNow(childFragmentManager, "BottomOptionsDialog")
        }
        // Posted so the selection is applied after the pager has laid out its adapter.
        binding.viewPager.post { binding.viewPager.setCurrentItem(0) }
        binding.notification.setDebouncedClickListener {
            PostInteractionsActivity.start(requireContext())
        }
        // Re-sends any count stored before the view was rebuilt.
        applyUnreadCount()
    }

    private fun createTypeFragments(): List<CommunityTypeFragment> {
        // Returns the cached list when one exists, so a rebuilt view reuses the same three
        // fragment instances rather than creating new ones.
        typeFragments?.let { return it }
        val fragments = listOf(
            CommunityTypeFragment.newInstance("popular"),
            CommunityTypeFragment.newInstance("recent"),
            CommunityTypeFragment.newInstance("follow")
        )
        typeFragments = fragments
        return fragments
    }

    private fun applyUnreadCount() {
        // Only positive counts are forwarded; zero leaves the tab fragments with whatever they
        // last received.
        if (unreadCount <= 0) return
        typeFragments?.forEach { fragment -> fragment.onIndexChanged(unreadCount) }
    }

    // Shows the notification badge, capping the displayed number at "99+"
    private fun updateNotificationBadge(count: Int) {
        // Example: 150 shows "99+", 42 shows "42", and -3 is clamped to 0, which hides the badge.
        val unread = count.coerceAtLeast(0)
        if (unread > 0) {
            binding.llCountNotification.visibility = View.VISIBLE
            binding.tvCountNotification.text = if (unread > 99) "99+" else unread.toString()
            return
        }
        binding.llCountNotification.visibility = View.GONE
    }

    override fun onIndexChanged(index: Int) {
        // The incoming index is treated as an unread count; negatives become 0, which
        // applyUnreadCount then skips.
        unreadCount = index.coerceAtLeast(0)
        applyUnreadCount()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): ViewBinding {
        // Inflated without attaching to the container, leaving the attachment to the fragment
        // framework.
        binding = VFragmentHomeCommunityBinding.inflate(inflater, container, false)
        return binding
    }

    fun pickFromAlbum() {
        // Runs in a coroutine because requestPermissions suspends until the user answers.
        lifecycleScope.launch {
            val context = context ?: return@launch
            val granted = PermissionHelper.requestPermissions(
                context,
                lifecycleScope,
                arrayOf(PermissionLists.getReadMediaImagesPermission()),
                showRationale = true,
                rationaleTitle = getFormattedString(AppResources.Strings.common_tip_dialog_permission_title),
                toastMessage = getFormattedString(AppResources.Strings.common_tip_dialog_permission_required),
                rationaleContent = getFormattedString(AppResources.Strings.common_tip_dialog_permission_go_setting_to_open)
            )
            // On refusal the gallery is not opened.
            if (!granted) return@launch
            // Results from this gallery launch return through pickerLauncher.
            PictureSelectHelper.openGalleryMultiLauncher(
                requireActivity(),
                arrayListOf<LocalMedia>(),
                false,
                9,
                pickerLauncher
            )
        }
    }


    fun takePhotoWithCamera() {
        lifecycleScope.launch {
            // Qualified with the fragment, since a bare context inside launch would be ambiguous
            // to a reader.
            val context = this@CommunityHomeFragment.context ?: return@launch
            val granted = PermissionHelper.requestPermissions(
                context,
                lifecycleScope,
                arrayOf(PermissionLists.getCameraPermission()),
                showRationale = true,
                rationaleTitle = getFormattedString(AppResources.Strings.common_tip_dialog_permission_title),
                toastMessage = getFormattedString(AppResources.Strings.common_tip_dialog_permission_required),
                rationaleContent = getFormattedString(AppResources.Strings.common_tip_dialog_permission_go_setting_to_open)
            )
            if (!granted) return@launch
            // The activity may have gone while the permission dialog was open, in which case the
            // camera is not opened.
            val activity = this@CommunityHomeFragment.activity ?: return@launch
            PictureSelectHelper.openCameraImage(activity)
        }
    }
}
