package com.zm.common;

import androidx.annotation.StringRes;
import com.zm.common.util.ToastUtils;

/**
 * A fragment shown as a bottom tab. Its page name is what page timing is reported under; a tab
 * that names none is reported under its class name.
 */
public abstract class TabFragment extends BaseFragment {
    public String getPageName() {
        return getClass().getSimpleName();
    }

    public void toast(String msg) {
        ToastUtils.INSTANCE.toast(msg == null ? "" : msg);
    }

    public void toast(@StringRes int msg) {
        toast(getString(msg));
    }
}
