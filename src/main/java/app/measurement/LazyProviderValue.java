package app.measurement;

/*
 * The value that LazyProvider supplies.
 */
public interface LazyProviderValue {
}
