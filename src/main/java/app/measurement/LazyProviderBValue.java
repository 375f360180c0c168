package app.measurement;

/*
 * The value that LazyProviderB supplies.
 */
public interface LazyProviderBValue {
}
