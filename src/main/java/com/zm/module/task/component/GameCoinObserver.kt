/*
 * Reacts to each gameCoin update from GameViewModel by showing the coin dialog and refreshing the
 * shared coin total. A null entity shows the failed-level dialog with its video offer instead of
 * the coins.
 */
package com.zm.module.task.component

import androidx.fragment.app.Fragment
import com.zm.module.task.data.GameCoinEntity
import com.zm.module.task.viewmodel.GameViewModel
import kotlin.reflect.KProperty
import livedata.CoinInfoLiveData
import wendu.webviewjavascriptbridge.WVJBWebView

class GameCoinObserver constructor(
    private val fragment: Fragment,
    private val viewModel: Lazy<GameViewModel>,
    property: KProperty<*>,
    private val webview: WVJBWebView
) : androidx.lifecycle.Observer<GameCoinEntity> {
    override fun onChanged(coin: GameCoinEntity?) {
        WVJBWebViewHelper.showGameAdDialog(fragment, coin, viewModel.value, webview)
        CoinInfoLiveData.refresh()
    }
}
