package androidx.databinding;

/**
 * Component handed to the bindings. Every binding adapter in use is static, so no instance
 * adapter getters are needed.
 */
public interface DataBindingComponent {
}
