/*
 * Feeds ViewPager2 from a fixed list of fragments that the caller builds in advance, with one page
 * per list entry. Either constructor ties the adapter to a host activity or a parent fragment and
 * keeps the list as given. Page count, page creation and lookup all index into that same list.
 */
package com.normevex.vocoo.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class ViewPageAdapter : FragmentStateAdapter {
    /**
     * The list is kept as given and never changed here, so `getItemCount` stays fixed for the life
     * of the adapter.
     */
    private val fragments: List<Fragment>

    constructor(fragmentActivity: FragmentActivity, fragmentList: List<Fragment>) : super(
        fragmentActivity
    ) {
        fragments = fragmentList
    }

    constructor(parentFragment: Fragment, fragmentList: List<Fragment>): super(parentFragment) {
        fragments = fragmentList
    }

    /**
     * Returns the same list entry that `createFragment` hands to ViewPager2 for index `i`, so
     * callers can reach a page's fragment by position.
     */
    fun getFragment(i: Int): Fragment {
        return fragments[i]
    }

    override fun createFragment(i: Int): Fragment {
        return fragments[i]
    }

    override fun getItemCount(): Int {
        return fragments.size
    }

}
