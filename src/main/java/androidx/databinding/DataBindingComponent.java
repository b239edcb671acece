package androidx.databinding;

/** Holder of binding adapters, generated empty because the app declares none. */
public interface DataBindingComponent {
}
