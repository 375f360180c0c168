package app.measurement;

/*
 * The element type of ConfigMessage's first repeated field.
 */
public final class ItemMessage implements MessageAccessor {
}
