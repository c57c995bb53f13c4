/*
 * Hosts three top tabs (watch, play, rank). Each tab shows a web fragment that is created the
 * first time the tab is picked and lives in its own frame container. Only one tab is shown at a
 * time; the others are hidden rather than removed, so their pages stay loaded. Radio-button
 * clicks, the first visible call and jumpToStart all go through showTopTabItem, which switches
 * fragments, sets text sizes and records the chosen index.
 */
package com.solmera.xyclient.xytv.ui.fragment

import android.os.Bundle
import android.support.v4.app.FragmentTransaction
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import com.solmera.xyclient.xytv.R
import com.solmera.xyclient.xytv.config.UrlConfig
import com.solmera.xyclient.xytv.framework.fragment.BaseFragment
import com.solmera.xyclient.xytv.utils.LogPrint

class MatchFragment : BaseFragment() {

    /**
     * Set to true after the first visible display; hasData returns it, so the initial tab is
     * loaded only once.
     */
    private var data: Boolean = false
    lateinit var tabRadioGroup: RadioGroup
    lateinit var mTopWatch: RadioButton
    lateinit var mTopPlay: RadioButton
    lateinit var mTopRank: RadioButton

    /**
     * Stays null until its tab is first picked; a null entry is neither added nor hidden in any
     * transaction.
     */
    private var fragmentWatch: WebFragment? = null
    private var fragmentPlay: WebFragment? = null
    private var fragmentGameRank: WebFragment? = null

    /**
     * Starts at 0, so the first visible call shows the watch tab.
     */
    private var curGameTabIndex: Int = 0

    companion object {
        private val TOP_TAB_WATCHGAME = 0
        private val TOP_TAB_PLAYGAME = 1
        private val TOP_TAB_GAMERANK = 2
    }

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Throws if the inflater is null.
        mRoot = inflater!!.inflate(R.layout.game_layout, container, false)
        tabRadioGroup = mRoot.findViewById(R.id.id_game_top_rg) as RadioGroup
        mTopWatch = mRoot.findViewById(R.id.id_game_top_watch) as RadioButton
        mTopWatch.setOnClickListener {
            showTopTabItem(TOP_TAB_WATCHGAME)
        }
        mTopPlay = mRoot.findViewById(R.id.id_game_top_play) as RadioButton
        mTopPlay.setOnClickListener {
            showTopTabItem(TOP_TAB_PLAYGAME)
        }
        mTopRank = mRoot.findViewById(R.id.id_game_top_rank) as RadioButton
        mTopRank.setOnClickListener {
            showTopTabItem(TOP_TAB_GAMERANK)
        }
        return mRoot
    }

    override fun setFragmentVisible(fromResume: Boolean, isVisibleToUser: Boolean) {
        super.setFragmentVisible(fromResume, isVisibleToUser)
        // Runs only when the fragment becomes visible and has not loaded yet; later visibility
        // changes leave the current tab alone.
        if (isVisibleToUser && !hasData()) {
            showTopTabItem(curGameTabIndex)
            data = true
        }
    }

    override fun hasData(): Boolean {
        return data
    }

    private fun showTopTabItem(tabIndex: Int) {
        LogPrint.d("Match","showTopTabItem tabIndex:"+tabIndex)
        when (tabIndex) {
            TOP_TAB_WATCHGAME -> {
                // Example: the watch tab is picked first. fragmentWatch is null, so it is created
                // and put into the watch container with replace. It is then shown. Play and rank
                // are still null, so they are skipped.
                val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
                if (fragmentWatch == null) {
                    // Only the watch tab uses the pull-to-refresh variant; play and rank use a
                    // plain WebFragment.
                    fragmentWatch = PullToRefreshWebFragment.newInstance(UrlConfig.MATCH_WATCH_GAME)
                    // Each tab has its own container id, so replace clears only that tab's frame
                    // and leaves the other tabs' fragments attached.
                    fragmentTransaction.replace(R.id.id_game_framelayout_watch, fragmentWatch)
                }
                fragmentTransaction.show(fragmentWatch)
                if (fragmentPlay != null) fragmentTransaction.hide(fragmentPlay)
                if (fragmentGameRank != null) fragmentTransaction.hide(fragmentGameRank)
                // Lets the switch go through even after the state has been saved; that change may
                // be lost if the fragment is later restored.
                fragmentTransaction.commitAllowingStateLoss()
                // The selected tab's label is 17f and the other two are 16f.
                mTopWatch.textSize = 17f
                mTopPlay.textSize = 16f
                mTopRank.textSize = 16f
            }
            TOP_TAB_PLAYGAME -> {
                val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
                if (fragmentPlay == null) {
                    fragmentPlay = WebFragment.newInstance(UrlConfig.MATCH_PLAY_GAME)
                    fragmentTransaction.replace(R.id.id_game_framelayout_play, fragmentPlay)
                }
                fragmentTransaction.show(fragmentPlay)
                if (fragmentWatch != null) fragmentTransaction.hide(fragmentWatch)
                if (fragmentGameRank != null) fragmentTransaction.hide(fragmentGameRank)
                fragmentTransaction.commitAllowingStateLoss()
                mTopWatch.textSize = 16f
                mTopPlay.textSize = 17f
                mTopRank.textSize = 16f
            }
            TOP_TAB_GAMERANK -> {
                val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
                if (fragmentGameRank == null) {
                    fragmentGameRank = WebFragment.newInstance(UrlConfig.MATCH_RANK_LIST)
                    fragmentTransaction.replace(R.id.id_game_framelayout_rank, fragmentGameRank)
                }
                fragmentTransaction.show(fragmentGameRank)
                if (fragmentPlay != null) fragmentTransaction.hide(fragmentPlay)
                if (fragmentWatch != null) fragmentTransaction.hide(fragmentWatch)
                fragmentTransaction.commitAllowingStateLoss()
                mTopWatch.textSize = 16f
                mTopPlay.textSize = 16f
                mTopRank.textSize = 17f
            }
        }
        // Stored after the switch; an index outside 0..2 matches no branch but is still recorded.
        curGameTabIndex = tabIndex
    }

    override fun jumpToStart() {
        // Shows the current tab again. Its fragment already exists, so no replace runs; only show
        // and hide are applied again.
        when (curGameTabIndex) {
            TOP_TAB_WATCHGAME -> {
               showTopTabItem(TOP_TAB_WATCHGAME)
            }
            TOP_TAB_PLAYGAME -> {
                showTopTabItem(TOP_TAB_PLAYGAME)
            }
            TOP_TAB_GAMERANK -> {
                showTopTabItem(TOP_TAB_GAMERANK)
            }
        }
    }

}
