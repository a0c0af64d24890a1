package android.databinding;

/**
 * Stand-in for the interface that the data-binding compiler generates for an app; this app binds
 * no adapters, so it is empty.
 */
public interface DataBindingComponent {
}
