package app.measurement;

/*
 * The element type of ConfigMessage's third repeated field.
 */
public final class ElementMessage implements MessageAccessor {
}
