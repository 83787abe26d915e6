// Stand-in for the androidx data-binding runtime (not served), written from its callers.
package androidx.databinding;

/** Holder of binding adapters; the app declares none, so it has no members. */
public interface DataBindingComponent {
}
