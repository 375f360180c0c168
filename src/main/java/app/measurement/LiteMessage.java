/*
 * Gives messages one dispatch point: subclasses implement dynamicMethod, and the base turns
 * MethodIndex op numbers into typed results, such as createBuilder asking for op 2. Default
 * instances are kept by class in a ConcurrentHashMap, and a Builder starts from the result of op
 * 1.
 */
package app.measurement;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/*
 * The base of the messages: each answers its operations through dynamicMethod.
 */
public abstract class LiteMessage<M extends LiteMessage<M, B>, B extends LiteMessage.Builder<M, B>> {
	
	/*
	 * The default instance of each message class.
	 */
	public static final Map<Class<?>, LiteMessage<?, ?>> defaultInstances = new ConcurrentHashMap<>();
	
	/*
	 * Answers the operation with the given op number (see MethodIndex).
	 */
	public abstract Object dynamicMethod(int op);
	
	/*
	 * Registers the default instance of a message class.
	 */
	public static <T extends LiteMessage<?, ?>> void registerDefaultInstance(Class<T> type, T instance) {
		// A second registration for the same class replaces the first.
		defaultInstances.put(type, instance);
	}
	
	/*
	 * Creates a new builder of this message type.
	 */
	@SuppressWarnings("unchecked")
	public final B createBuilder() {
		// The cast relies on the subclass answering NEW_BUILDER with its own builder type.
		return (B) dynamicMethod(MethodIndex.NEW_BUILDER);
	}
	
	/*
	 * A modifiable copy of the list.
	 */
	public static <E> MessageList<E> mutableCopy(MessageList<E> list) {
		// Copies the elements into a new ArrayList marked modifiable, so the source list, such as
		// ArrayMessageList.EMPTY, stays untouched.
		return new ArrayMessageList<>(new ArrayList<>(list), true);
	}
	
	/*
	 * The builder of a message: it holds a new message to fill.
	 */
	public static class Builder<M extends LiteMessage<M, B>, B extends Builder<M, B>> extends AbstractCloneable {
		
		/*
		 * The message being built.
		 */
		public M instance;
		
		@SuppressWarnings("unchecked")
		public Builder(M defaultInstance) {
			// instance holds whatever op NEW_INSTANCE returns; the default instance is only asked,
			// never stored.
			instance = (M) defaultInstance.dynamicMethod(MethodIndex.NEW_INSTANCE);
		}
	}
}
