package app.measurement;

/*
 * The value that LazyProviderD supplies.
 */
public interface LazyProviderDValue {
}
