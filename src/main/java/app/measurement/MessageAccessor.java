package app.measurement;

/*
 * Marks the messages and their builders.
 */
public interface MessageAccessor {
}
