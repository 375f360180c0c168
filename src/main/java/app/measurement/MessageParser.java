package app.measurement;

/*
 * The parser of a message type.
 */
public interface MessageParser<M> {
}
