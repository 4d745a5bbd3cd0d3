// Replacement for androidx.viewbinding.ViewBinding (not served on Maven Central): the one interface the bindings implement.
package androidx.viewbinding; public interface ViewBinding { android.view.View getRoot(); }
