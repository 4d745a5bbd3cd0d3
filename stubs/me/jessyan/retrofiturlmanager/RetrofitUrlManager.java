// Replacement for RetrofitUrlManager (me.jessyan:retrofit-url-manager), which Maven Central does not
// serve: only getInstance().with(builder) is called. No caller in this program switches base URLs
// at run time, so the builder goes back with the base URL that Retrofit was given.
package me.jessyan.retrofiturlmanager;

import okhttp3.OkHttpClient;

public class RetrofitUrlManager {
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder;
    }
}
