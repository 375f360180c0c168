/*
 * Base for message builders whose clone and copy are both final, with clone delegating to copy,
 * which throws UnsupportedOperationException.
 */
package app.measurement;

public abstract class AbstractCloneable implements MessageBuilder {
	
	@Override
	public final Object clone() {
		return copy();
	}
	
	@Override
	public final MessageBuilder copy() {
		throw new UnsupportedOperationException("clone() should be implemented by subclasses.");
	}
}
