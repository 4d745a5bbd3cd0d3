// Stand-in for the Kuaishou content SDK's host activities (its video screens), which cannot be had:
// plain activities with no content of their own.
package com.kwad.sdk.api.proxy.app;

import androidx.fragment.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
    /** The short-drama episode screen. */
    public static class EpisodeDetailActivity extends BaseFragmentActivity {}

    /** A user's video screen. */
    public static class ProfileVideoDetailActivity extends BaseFragmentActivity {}
}
