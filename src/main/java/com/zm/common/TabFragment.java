package com.zm.common;

/**
 * A fragment shown as a bottom tab. Its page name is what page timing is reported under; a tab
 * that names none is reported under its class name.
 */
public abstract class TabFragment extends BaseFragment {
    public String getPageName() {
        return getClass().getSimpleName();
    }
}
