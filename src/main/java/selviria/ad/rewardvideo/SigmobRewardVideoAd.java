/*
 * Loads and shows a Sigmob rewarded video for a placement, reusing a cached ad when there is one
 * and otherwise creating and loading a new one. create picks the ad source, and loadAD shows
 * whichever ad is ready or sets pendingShow. The shared listener forwards load, play, click, close
 * and reward events to the loader's callbacks, and shows a deferred ad once a load succeeds. A
 * single create call fills at most one of the two ad fields and leaves the other null.
 */
package selviria.ad.rewardvideo;

import ad.AdView;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.sigmob.windad.WindAdError;
import com.sigmob.windad.rewardVideo.WindRewardAdRequest;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;
import com.sigmob.windad.rewardVideo.WindRewardVideoAdListener;

import selviria.ad.base.BaseAdLoader;

import org.jetbrains.annotations.NotNull;

public class SigmobRewardVideoAd extends BaseAdLoader {
    /**
     * Set only when create finds no cached ad, so it stays null on a cache hit.
     */
    public WindRewardVideoAd rewardVideoAd;

    /**
     * Filled from getCachedAd in create and null when nothing was cached.
     */
    public WindRewardVideoAd cachedRewardVideoAd = null;

    // Set when show was requested before the ad finished loading
    public boolean pendingShow = false;

    /**
     * The ids and type are stored before the cache lookup, so they are set even when a cache hit
     * returns early and skips super.create and the new request.
     */
    @Override
    @NotNull
    public AdView create(@NotNull String adPosId, @NotNull String appId, int adType) {
        this.appId = appId;
        setAdType(adType);
        this.adPosId = adPosId;

        cachedRewardVideoAd = (WindRewardVideoAd) getCachedAd();
        if (cachedRewardVideoAd != null) {
            onCacheHit();
            return this;
        }
        super.create(adPosId, appId, adType);
        WindRewardAdRequest request = new WindRewardAdRequest(adPosId, "", null);
        rewardVideoAd = new WindRewardVideoAd(request);
        // The listener is attached before loadAd, so load callbacks for this request reach this
        // loader.
        rewardVideoAd.setWindRewardVideoAdListener(rewardListener);
        rewardVideoAd.loadAd();
        return this;
    }

    /**
     * Both ads are checked for null because a single create sets at most one of them.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (cachedRewardVideoAd != null) {
            cachedRewardVideoAd.destroy();
        }
        if (rewardVideoAd != null) {
            rewardVideoAd.destroy();
        }
    }

    @Override
    public void loadAD(@NotNull ViewGroup adContainer, boolean animation) throws IllegalAccessException, NoSuchFieldException {
        super.loadAD(adContainer, animation);
        Context context = adContainer.getContext();
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

        // The cached ad gets this instance's listener before showing, so its load, play, close and
        // reward events reach this loader's callbacks. One that is not ready yet is loaded again.
        if (cachedRewardVideoAd != null) {
            cachedRewardVideoAd.setWindRewardVideoAdListener(rewardListener);
            if (cachedRewardVideoAd.isReady()) {
                showAd(cachedRewardVideoAd);
                return;
            }
            cachedRewardVideoAd.loadAd();
        }

        // On a cache hit rewardVideoAd is null, so a cached ad that was not ready ends up here and
        // sets pendingShow, and the show happens later in onRewardAdLoadSuccess.
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            showAd(rewardVideoAd);
        } else {
            pendingShow = true;
        }

    }

    /**
     * Does nothing when the ad is not ready, so callers may pass an ad that is still loading.
     */
    public final void showAd(WindRewardVideoAd windRewardVideoAd) {
        if (windRewardVideoAd.isReady()) {
            windRewardVideoAd.show(null);
        }
    }

    public final WindRewardVideoAdListener rewardListener = new WindRewardVideoAdListener() {
        @Override
        public void onRewardAdLoadSuccess(String placementId) {
            getOnAdLoaded().invoke();

            // If loadAD ran before the load finished, the ad is shown now. The newly created ad is
            // preferred, and the cached one is used when create took the cache path.
            if (pendingShow) {
                showAd(rewardVideoAd != null ? rewardVideoAd : cachedRewardVideoAd);
            }
        }

        @Override
        public void onRewardAdPreLoadSuccess(String placementId) {
        }

        @Override
        public void onRewardAdPreLoadFail(String placementId) {
            // A preload failure carries no WindAdError, so a fixed code and message are reported
            // in its place.
            setErrorCode(-404);
            setErrorMsg("onVideoAdPreLoadFail");
            getOnAdFailed().invoke();
            handleLoadFailure();
        }

        @Override
        public void onRewardAdLoadError(WindAdError error, String placementId) {
            setErrorCode(error.getErrorCode());
            setErrorMsg(error.getMessage());
            getOnAdFailed().invoke();
            handleLoadFailure();
        }

        @Override
        public void onRewardAdPlayStart(String placementId) {
            getOnAdShow().invoke();
        }

        @Override
        public void onRewardAdPlayEnd(String placementId) {
            getOnVideoComplete().invoke();
        }

        @Override
        public void onRewardAdPlayError(WindAdError error, String placementId) {
        }

        @Override
        public void onRewardAdClosed(String placementId) {
            getOnAdClose().invoke();
        }

        @Override
        public void onRewardAdClicked(String placementId) {
            getOnAdClick().invoke();
        }

        @Override
        public void onRewardAdRewarded(WindRewardInfo info, String placementId) {
            // This callback can arrive without a granted reward, and onReward fires only when
            // isReward is true.
            if (info.isReward()) {
                getOnReward().invoke();
            }
        }
    };

}
