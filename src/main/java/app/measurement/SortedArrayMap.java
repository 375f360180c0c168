/*
 * Keeps message fields ordered by number. put binary-searches the array part and then replaces an
 * entry, inserts one, or sends the entry to a TreeMap overflow, so every overflow key is above
 * every array key. That lets entrySet list the array and then the overflow in one ascending pass.
 * makeImmutable freezes both parts; there is no remove, so the array never shrinks.
 */
package app.measurement;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

/*
 * A map of message fields: the lowest keys sit in a sorted array of the given size, the others in an overflow.
 */
public class SortedArrayMap extends AbstractMap<FieldDescription, Object> {
	
	/*
	 * The size of the array part.
	 */
	public final int size;
	
	/*
	 * The array part, sorted by key.
	 */
	public final List<Entry> entries = new ArrayList<>();
	
	/*
	 * The entries beyond the array part, sorted by key.
	 */
	public Map<FieldDescription, Object> overflow = new TreeMap<>();
	
	/*
	 * Whether the map refuses changes.
	 */
	public boolean immutable;
	
	public SortedArrayMap(int size) {
		this.size = size;
	}
	
	public final int getArrayEntryCount() {
		return entries.size();
	}
	
	public final Map.Entry<FieldDescription, Object> getArrayEntryAt(int index) {
		return entries.get(index);
	}
	
	public final Iterable<Map.Entry<FieldDescription, Object>> getOverflowEntries() {
		return overflow.entrySet();
	}
	
	/*
	 * Refuses changes from now on.
	 */
	public void makeImmutable() {
		if (!immutable) {
			// Wrapping the overflow makes direct writes to it throw as well; the array part relies
			// on checkMutable in put and setValue.
			overflow = Collections.unmodifiableMap(overflow);
			immutable = true;
		}
	}
	
	private void checkMutable() {
		if (immutable) {
			throw new UnsupportedOperationException();
		}
	}
	
	@Override
	public final Object put(FieldDescription key, Object value) {
		checkMutable();
		int low = 0;
		int high = entries.size();
		while (low < high) {
			// The unsigned shift halves the sum correctly even if low + high overflows int.
			int middle = (low + high) >>> 1;
			int order = key.compareTo(entries.get(middle).key);
			// A key already in the array keeps its slot; setValue returns the old value and also
			// checks mutability.
			if (order == 0) {
				return entries.get(middle).setValue(value);
			}
			if (order < 0) {
				high = middle;
			} else {
				low = middle + 1;
			}
		}
		
		/*
		 * A key past a full array goes to the overflow; otherwise the array's last entry moves there when it is full.
		 */
		if (low >= size) {
			return overflow.put(key, value);
		}
		// Moving the largest array key out before inserting keeps the array at most size long and
		// keeps every overflow key above every array key.
		if (entries.size() == size) {
			Entry last = entries.remove(size - 1);
			overflow.put(last.key, last.value);
		}
		entries.add(low, new Entry(key, value));
		return null;
	}
	
	@Override
	public final Set<Map.Entry<FieldDescription, Object>> entrySet() {
		return new AbstractSet<Map.Entry<FieldDescription, Object>>() {
			
			@Override
			public Iterator<Map.Entry<FieldDescription, Object>> iterator() {
				// Array entries come first, then the TreeMap's ascending entries, which together
				// give key order because of the invariant kept by put.
				return Stream.<Map.Entry<FieldDescription, Object>>concat(entries.stream(), overflow.entrySet().stream()).iterator();
			}
			
			@Override
			public int size() {
				return entries.size() + overflow.size();
			}
		};
	}
	
	/*
	 * An entry of the array part.
	 */
	public final class Entry implements Map.Entry<FieldDescription, Object> {
		
		public final FieldDescription key;
		
		public Object value;
		
		public Entry(FieldDescription key, Object value) {
			this.key = key;
			this.value = value;
		}
		
		@Override
		public FieldDescription getKey() {
			return key;
		}
		
		@Override
		public Object getValue() {
			return value;
		}
		
		@Override
		public Object setValue(Object value) {
			checkMutable();
			Object old = this.value;
			this.value = value;
			return old;
		}
	}
}
