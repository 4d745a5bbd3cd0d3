/*
 * Shows the clock-in list screen. It inflates the layout and wires the toolbar's navigation button
 * to go back. On first visibility it fills a RecyclerView from the activity-scoped
 * HwClockViewModel. The list LiveData is observed before loadClockList is called. Each emission
 * builds a new KotlinDataAdapter whose rows are bound by a ClockAdapterBinder that holds this
 * fragment, so row clicks reach the same view model through viewModelOf().
 */
package com.zm.sport_zy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseFragment
import com.zm.sport_zy.R
import com.zm.sport_zy.adapter.KotlinDataAdapter
import com.zm.sport_zy.bean.ClockEntity
import com.zm.sport_zy.modle.HwClockViewModel

@Route(path = "/sport_zy/zy_clock")
class ZyClockFragment : BaseFragment() {

    fun viewModelOf() = viewModel

    /**
     * Scoped to the host activity rather than this fragment, so other fragments of that activity
     * asking for the same class get this instance; activity!! throws if this is first read while
     * detached.
     */
    private val viewModel by lazy {
        ViewModelProviders.of(activity!!).get(HwClockViewModel::class.java)
    }

    val items = listOf<ClockEntity>()

    val clockImages = listOf(
        R.drawable.hw_clock_img0,
        R.drawable.hw_clock_img1,
        R.drawable.hw_clock_img2,
        R.drawable.hw_clock_img3,
        R.drawable.hw_clock_img4,
        R.drawable.hw_clock_img5,
        R.drawable.hw_clock_img6
    )
    val shapeDrawables = listOf(
        R.drawable.hw_dd_shape_clock0,
        R.drawable.hw_dd_shape_clock1,
        R.drawable.hw_dd_shape_clock2
    )

    companion object {
        fun create(): ZyClockFragment {
            return ZyClockFragment()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.hw_clock_fragment, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            router.back()
        }
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()

        val linearLayoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.hw_clock_list).layoutManager =
            linearLayoutManager
        // Observed with this fragment as lifecycle owner, so updates stop once it is destroyed;
        // every emitted list replaces the whole adapter instead of updating the old one.
        viewModel.clockLiveData.observe(this, Observer({
            requireView().findViewById<RecyclerView>(R.id.hw_clock_list).adapter =
                KotlinDataAdapter.Builder<ClockEntity>().setData(it).setLayoutId(R.layout.item_clock).setBinder(ClockAdapterBinder(this)).build()
        }))
        // Called after observe so the first loaded list reaches the observer and builds the
        // adapter.
        viewModel.loadClockList()
    }

}
