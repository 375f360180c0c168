package app.measurement;

import java.util.List;

/*
 * The list of a repeated message field.
 */
public interface MessageList<E> extends List<E> {
	
	/*
	 * Whether the list takes changes.
	 */
	boolean isModifiable();
}
