package app.measurement;

/*
 * The parser the messages hand out.
 */
public final class DefaultParser<M> implements MessageParser<M> {
}
