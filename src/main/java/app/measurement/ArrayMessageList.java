/*
 * Wraps a List as a MessageList and lets the modifiable flag gate every change. Reads pass
 * straight through, while set, add and remove call checkModifiable first. AbstractList builds
 * add(E) and clear on these methods, so those calls are gated as well. LiteMessage.mutableCopy
 * turns any list, EMPTY included, into a new modifiable one.
 */
package app.measurement;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

/*
 * A message list over an array list, modifiable or not.
 */
public final class ArrayMessageList<E> extends AbstractList<E> implements MessageList<E> {
	
	/*
	 * The empty list the messages start with.
	 */
	public static final ArrayMessageList<Object> EMPTY = new ArrayMessageList<>(new ArrayList<>(0), false);
	
	/*
	 * The elements.
	 */
	public final List<E> items;
	
	/*
	 * Whether the list takes changes.
	 */
	public final boolean modifiable;
	
	public ArrayMessageList(List<E> items, boolean modifiable) {
		// The list is kept, not copied, so changes made to it through other references show here.
		this.items = items;
		this.modifiable = modifiable;
	}
	
	@Override
	public final boolean isModifiable() {
		return modifiable;
	}
	
	/*
	 * Refuses a change to an unmodifiable list.
	 */
	private void checkModifiable() {
		if (!modifiable) {
			throw new UnsupportedOperationException();
		}
	}
	
	@Override
	public final E get(int index) {
		return items.get(index);
	}
	
	@Override
	public final int size() {
		return items.size();
	}
	
	@Override
	public final E set(int index, E element) {
		// The check runs before the change, so a refused call leaves items untouched; for example,
		// EMPTY.add(x) reaches add(0, x) and throws.
		checkModifiable();
		return items.set(index, element);
	}
	
	@Override
	public final void add(int index, E element) {
		checkModifiable();
		items.add(index, element);
	}
	
	@Override
	public final E remove(int index) {
		checkModifiable();
		return items.remove(index);
	}
}
