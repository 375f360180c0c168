package app.measurement;

/*
 * The value that LazyProviderB supplies.
 */
public final class LazyProviderBValueImpl implements LazyProviderBValue {
}
