package tracking;

/** Stand-in for the measurement SDK's config flags that the tracker's host checks. */
public enum ConfigFlags {
    REMOVE_CALLBACKS,
    RESET_FLAG
}
