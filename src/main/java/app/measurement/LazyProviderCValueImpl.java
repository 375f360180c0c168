package app.measurement;

/*
 * The value that LazyProviderC supplies.
 */
public final class LazyProviderCValueImpl implements LazyProviderCValue {
}
