/*
 * Inflates the news tab's layout and, on a first creation only, puts a NewsChildFragment into the
 * news_fragment container.
 */
package com.zm.module.walk.component

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zm.common.TabFragment
import com.zm.module.walk.R
import com.zm.module.walk.databinding.FragmentNewsBinding

/** The news tab: the feed of NewsChildFragment. */
class NewsFragment : TabFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentNewsBinding.inflate(inflater, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After recreation, the child fragment manager restores the earlier child itself, so
        // replacing it again would discard that restored instance.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.news_fragment, NewsChildFragment.getInstance(0, 0, "kk")).commit()
        }
    }
}
