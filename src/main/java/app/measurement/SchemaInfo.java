package app.measurement;

/*
 * Describes the fields of a message type.
 */
public interface SchemaInfo {
}
