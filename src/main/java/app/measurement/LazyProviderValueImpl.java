package app.measurement;

/*
 * The value that LazyProvider supplies.
 */
public final class LazyProviderValueImpl implements LazyProviderValue {
}
