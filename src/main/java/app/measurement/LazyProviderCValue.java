package app.measurement;

/*
 * The value that LazyProviderC supplies.
 */
public interface LazyProviderCValue {
}
