package androidx.fragment.app;

/**
 * Clears the "state saved" mark of a FragmentManager, so that fragment transactions committed
 * after onSaveInstanceState do not throw. It lives in the fragment package to reach the manager.
 */
public class FragmentManagerHelper {
    public static void noteStateNotSaved(FragmentManager fm) {
        if (fm instanceof FragmentManagerImpl) {
            ((FragmentManagerImpl) fm).noteStateNotSaved();
        }
    }
}
