/*
 * Shows one paged news feed in a pull-to-refresh list, inserting an ad placeholder after every
 * third article and filling those placeholders with ads only once they scroll into view. The first
 * visible pass reads the tab arguments, wires up the list and its listeners, and requests page 0.
 * The view model's LiveData then delivers each page to one observer, which interleaves
 * placeholders and either replaces or appends the adapter data. The isRefresh flag, set before
 * every request, decides which of those two paths runs and how restIndex carries the ad spacing
 * across pages. Ad loading runs when scrolling stops and after a visible refresh, and loadingList
 * tracks rows whose request is in flight.
 */
package com.zm.module.walk.component

import ad.AdPoolFactory
import ad.AdViewFactory
import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.get
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.google.gson.Gson
import com.jeremyliao.liveeventbus.LiveEventBus
import com.zm.common.BaseFragment
import com.zm.common.util.LogUtils
import com.zm.module.walk.R
import com.zm.module.walk.adapter.NewsAdapter
import com.zm.module.walk.data.AdViewEntity
import com.zm.module.walk.data.NewsAdBaseEntity
import com.zm.module.walk.data.NewsListEntity
import com.zm.module.walk.data.PostBody
import com.zm.module.walk.viewmodeule.WalkViewModel
import configs.Constants
import helpers.EventTracker
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class NewsChildFragment : BaseFragment() {
    /**
     * Fallback half height in pixels, used until the row at adapter position 0 has been laid out
     * and measured.
     */
    private val itemHalfHeightDefault = 250 //item 折半高度
    /**
     * position and index come from the arguments; the refreshNews event reloads this feed only
     * when position is 0 and index matches the event value.
     */
    private var position = 0
    private var index = 0
    /**
     * Page number sent in the default request map; it is reset to 0 on refresh and incremented on
     * each load-more.
     */
    private var page = 0
    private lateinit var root_view: View
    private val refreshView get() = root_view.findViewById<SmartRefreshLayout>(R.id.refreshView)
    private val recyclerView get() = root_view.findViewById<RecyclerView>(R.id.recyclerView)
    private val refresh_layout get() = root_view.findViewById<View>(R.id.refresh_layout)
    /**
     * Half the measured height of the first row; 0 until the first idle scroll, then used as the
     * threshold for whether an edge row counts as shown.
     */
    private var itemHalfHeight = 0 //item 折半高度
    private var manager = LinearLayoutManager(context)
    private val viewModel: WalkViewModel by lazy {
        ViewModelProviders.of(this).get(WalkViewModel::class.java)
    }
    private var mAdapter: NewsAdapter? = null
    /**
     * Number of articles since the last ad placeholder, modulo 3, carried from one page to the
     * next so the spacing continues across load-more pages.
     */
    var restIndex = 0

    var viewType: String = "kk"

    /** Set by each refresh or load-more of this feed before it requests; its list observer reads it. */
    var isRefresh = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root view is inflated once and kept, so a recreated view reuses the same list and
        // adapter; initView is not rerun because mAdapter is already set.
        if (!::root_view.isInitialized) root_view =
            inflater.inflate(R.layout.fragment_news_child, container, false)
        return root_view

    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        isRefresh = true
        // This guard keeps the listeners and the observer from being registered twice.
        if (mAdapter == null) {
            position = arguments?.getInt("position", 0) ?: 0
            index = arguments?.getInt("index", 0) ?: 0
            viewType = arguments?.getString("viewType", "kk") ?: "kk"
            page = 0
            initView()
            initData()
        }
    }

    private fun initView() {
        refreshView.setEnableRefresh(true)
        recyclerView.apply {
            setHasFixedSize(true)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            layoutManager = manager
            if (mAdapter == null) mAdapter = NewsAdapter(viewType)
            adapter = mAdapter
        }
        // On refresh an ad follows articles at indices 0, 3, 6 and 9 (index 0 also satisfies index
        // % 3), so 10 articles give 4 ads and restIndex becomes (10 - 1) % 3 = 0. The next page,
        // with restIndex 0, puts ads after indices 2, 5 and 8 and sets restIndex to 10 % 3 = 1.
        // The following page then puts its first ad after index 1, keeping three articles between
        // ads.
        viewModel.newsEntity().observe(this) {
            if (it == null) return@observe
            val entity: List<NewsListEntity>? = it.list
            // The response's post_body is kept and, once non-null, replaces the default request
            // parameters in initData.
            postBody = it.post_body
            var tempList = arrayListOf<NewsAdBaseEntity>()
            entity?.forEachIndexed { index, itementity ->
                tempList.add(itementity)
                // While the review state is on, no placeholders are added, but restIndex is still
                // updated below.
                if(!Constants.DYNAMIC_REVIEW_STATE) {
                    if (isRefresh) {
                        if (index == 0 || index % 3 == 0)
                            tempList.add(AdViewEntity())
                    } else {
                        if ((restIndex + index + 1) % 3 == 0)
                            tempList.add(AdViewEntity())
                    }
                }

            }
            restIndex = if(isRefresh) (entity!!.size-1)%3 else (entity!!.size+restIndex)%3

            if (isRefresh) {
                mAdapter?.setNewData(tempList)
                // After a refresh with placeholders, position 1 is the placeholder after the first
                // article, so its ad is requested straight away if the list is on screen.
                if (recyclerView.getGlobalVisibleRect(Rect()))
                    context?.loadAdView(1, 1)
            } else
                mAdapter?.addData(tempList)
            // The back-to-top view stays hidden until the first page has arrived.
            refresh_layout.visibility = View.VISIBLE
        }

        refreshView.setOnRefreshListener {
            // finishRefresh with a 500 ms delay ends the spinner on a timer, not when the data
            // arrives.
            refreshView.finishRefresh(500)
            isRefresh = true
            page = 0
            initData()
            EventTracker.track("user_action", listOf("null", "${viewType}_news_freshen_down", "null", "null"))

        }

        refreshView.setOnLoadMoreListener {
            refreshView.finishLoadMore(500)
            isRefresh = false
            page++
            initData()
            EventTracker.track("user_action", listOf("null", "${viewType}_news_freshen_up", "null", "null"))
        }
        // Scrolling to the top before autoRefresh makes the header refresh reachable; the refresh
        // listener then reloads page 0.
        refresh_layout.setOnClickListener {
            EventTracker.track("user_action", listOf("null", "${viewType}_news_up_button", "null", "null"))
            refreshView.setEnableRefresh(true)
            recyclerView.scrollToPosition(0)
            refreshView.autoRefresh()
        }
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    var firstShowPosition = manager.findFirstVisibleItemPosition()
                    var lastShowPosition = manager.findLastVisibleItemPosition()

                    // The height is retried while it is still the default, because the row at
                    // position 0 is only found while it is laid out; once measured it is not
                    // recomputed.
                    if (itemHalfHeight == 0 || itemHalfHeight == itemHalfHeightDefault) {     //尚未取得实际高度时计算
                        manager.findViewByPosition(0)?.apply {
                            itemHalfHeight = height / 2
                        } ?: run { itemHalfHeight = itemHalfHeightDefault }

                    }
                    val firstview = manager.findViewByPosition(firstShowPosition)
                    val lastview = manager.findViewByPosition(lastShowPosition)

                    // firstview.bottom minus recyclerView.top estimates how much of the first row
                    // is showing. Example: with itemHalfHeight 200 and 150 px showing, the range
                    // starts one row later, and one row further still if that next row is an ad
                    // placeholder.
                    if (((firstview?.bottom ?: 0) - recyclerView.top) < itemHalfHeight) {
                        //如果第一个 Item 可见部分不足一半，则往下一位

                        var tempShowPosition = firstShowPosition + 1
                        if (mAdapter?.data?.getOrNull(tempShowPosition) is AdViewEntity)
                            tempShowPosition++

                        Log.i(
                            "zmloadadviewtag",
                            "(firstview.bottom=${firstview?.bottom}, recyclerView.top=${recyclerView.top},$viewType 第一个item=${tempShowPosition}不足一半,itemHalfHeight=$itemHalfHeight"
                        )

                        firstShowPosition = tempShowPosition
                    } else {
                        Log.i(
                            "zmloadadviewtag",
                            "(firstview.bottom=${firstview?.bottom}, recyclerView.top=${recyclerView.top},$viewType 第一个item=${firstShowPosition}超过一半,itemHalfHeight=$itemHalfHeight"
                        )

                    }
                    // The same test runs at the bottom edge: a last row showing less than half is
                    // dropped, and a placeholder just above it is skipped as well.
                    if ((recyclerView.bottom - (lastview?.top ?: 0)) < itemHalfHeight) {
                        //如果最后一个 Item 可见部分不足一半，则缩小一位
                        Log.i(
                            "zmloadadviewtag",
                            "(recyclerView.bottom=${recyclerView.bottom}, lastview.top=${lastview?.top},$viewType 最后一个item=${lastShowPosition}不足一半,itemHalfHeight=$itemHalfHeight"
                        )

                        var tempShowPosition = lastShowPosition - 1

                        if (mAdapter?.data?.getOrNull(tempShowPosition) is AdViewEntity)
                            tempShowPosition--


                        lastShowPosition = tempShowPosition

                    } else {
                        Log.i(
                            "zmloadadviewtag",
                            "(recyclerView.bottom=${recyclerView.bottom}, lastview.top=${lastview?.top},$viewType 最后一个item=${lastShowPosition}超过一半,itemHalfHeight=$itemHalfHeight"
                        )
                    }
                    // Moving both edges inward can make them cross when few rows are visible; in
                    // that case nothing is loaded.
                    if (lastShowPosition - firstShowPosition >= 0)
                        context?.loadAdView(firstShowPosition, lastShowPosition)


                }

                super.onScrollStateChanged(recyclerView, newState)
            }
        })

        LiveEventBus.get("refreshNews", Int::class.java)
            .observe(this@NewsChildFragment, {
                // Only the feed at tab position 0 whose index matches the event and that has no
                // data yet reloads, so repeated events do not refetch a filled list.
                if (this@NewsChildFragment.position == 0 && this@NewsChildFragment.index == it && mAdapter?.data.isNullOrEmpty())
                    initData()
            })


    }

    /**
     * Name of the last requested ad slot; each new request advances it through the cycle
     * in_news2_dialog, in_news3_dialog, in_news4_dialog and back.
     */
    var sspName = ""
    /**
     * Adapter positions whose ad request is in flight, so repeated idle scrolls over the same
     * placeholder do not request it again.
     */
    private val loadingList = mutableListOf<Int>()
    private fun Context.loadAdView(firstPosition: Int, lastPosition: Int) {
        (firstPosition..lastPosition).filter { it > 0 }.forEach {
            val tempData = mAdapter?.data?.get(it)
            if (tempData is AdViewEntity && !loadingList.contains(it) && tempData.adView == null) {
                sspName = when {
                    sspName == "in_news4_dialog" || sspName.isEmpty() -> "in_news2_dialog"
                    sspName == "in_news2_dialog" -> "in_news3_dialog"
                    else -> "in_news4_dialog"
                }
                loadingList.add(it)
                LogUtils.tag("zmloadadviewtag").i(
                    "firstPosition=$firstPosition,lastPosition=$lastPosition,adshowposition=$it,sspName=$sspName"
                )
                try {
                    AdViewFactory.requestAd(sspName)?.observe(this@NewsChildFragment, Observer { adInfo ->
                        if (adInfo?.success == true) {

                            // The ad is loaded into a detached container, and the hierarchy
                            // listener catches the moment the ad library adds its view.
                            val frameLayout = FrameLayout(this)

                            frameLayout.layoutParams =
                                FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT
                                )

                            frameLayout.setOnHierarchyChangeListener(object :
                                ViewGroup.OnHierarchyChangeListener {
                                override fun onChildViewAdded(parent: View?, child: View?) {
                                    // The first child is kept on the entity and removed from the
                                    // temporary container so the adapter can attach it to the
                                    // row's own layout; notifyItemChanged rebinds that row.
                                    tempData.adView = frameLayout[0]
                                    loadingList.remove(it)
                                    frameLayout.removeAllViews()
                                    mAdapter?.notifyItemChanged(it)
                                }

                                override fun onChildViewRemoved(parent: View?, child: View?) {}
                            })
                            val adView = AdPoolFactory.loadAd(adInfo, frameLayout)
                            // Closing the ad clears the stored view and rebinds the row; because
                            // the position leaves loadingList, a later idle scroll can request a
                            // new ad for it.
                            adView?.onAdClose {
                                tempData.adView = null
                                loadingList.remove(it)
                                mAdapter?.notifyItemChanged(it)
                            }
                            adView?.onNoAD {
                                loadingList.remove(it)
                                tempData.adView = null
                            }
                        }
                    })
                        ?: run {
                            // When no request LiveData is returned, the position is unmarked so a
                            // later scroll can retry it.
                            tempData.adView = null
                            loadingList.remove(it)
                        }
                } catch (e: Exception) {
                    // An exception from the request path is handled the same way: the row is freed
                    // for a later attempt.
                    tempData.adView = null
                    loadingList.remove(it)
                    e.printStackTrace()
                }
            }
        }
    }

    private val gson = Gson()
    private var postBody: PostBody? = null


    /**
     * Until a response has supplied post_body, the default map is sent with the current page.
     * After that, the stored body is serialized to JSON and read back as a map, so later requests
     * send its fields, and page is not added to them here.
     */
    private fun initData() {
        postBody?.let {
            viewModel.requestNewsData(gson.run {
                fromJson(
                    gson.toJson(
                        postBody
                    ), Map::class.java
                ) as Map<String, String>
            })
        }
            ?: viewModel.requestNewsData(mapOf("page" to page, "last_news_id" to 0, "column_id" to 6, "column" to "yangsheng", "qid" to "z00999", "size" to 10))
    }

    companion object {
        /**
         * Stores the keys that onFragmentFirstVisible reads back; missing keys fall back there to
         * 0 and kk.
         */
        fun getInstance(position: Int, index: Int, viewType: String): Fragment {
            val fragment = NewsChildFragment()
            val args = Bundle()
            args.putInt("position", position)
            args.putInt("index", index)
            args.putString("viewType", viewType)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
