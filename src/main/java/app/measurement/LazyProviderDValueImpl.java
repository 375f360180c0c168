package app.measurement;

/*
 * The value that LazyProviderD supplies.
 */
public final class LazyProviderDValueImpl implements LazyProviderDValue {
}
