package app.measurement;

/*
 * A builder of messages that can be copied.
 */
public interface MessageBuilder {
	
	/*
	 * Returns a copy of this builder.
	 */
	MessageBuilder copy();
}
