package app.measurement;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class UnmodifiableSmartMap extends SortedArrayMap {
	
	/**
	 * Instantiate the smart map.
	 * @param size the map size.
	 */
	public UnmodifiableSmartMap(int size) {
		super(size);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final void makeImmutable() {
		
		/*
		 * Unless already immutable, wrap repeated field values in unmodifiable lists, first in the array entries.
		 */
		if (!immutable) {
			for (int i = 0; i < getArrayEntryCount(); i++) {
				Map.Entry<FieldDescription, Object> entry = getArrayEntryAt(i);
				if (entry.getKey().isRepeated()) {
					entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
				}
			}
			
			/*
			 * Then in the overflow entries.
			 */
			for (Map.Entry<FieldDescription, Object> entry : getOverflowEntries()) {
				if (entry.getKey().isRepeated()) {
					entry.setValue(Collections.unmodifiableList((List) entry.getValue()));
				}
			}
		}
		
		/*
		 * Mark as immutable.
		 */
		super.makeImmutable();
	}
}
