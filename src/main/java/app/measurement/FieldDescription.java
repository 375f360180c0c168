/*
 * Keys SortedArrayMap by field number; the repeated flag is carried along but plays no part in
 * ordering.
 */
package app.measurement;

/*
 * Describes a message field: its number and whether it repeats. Fields order by number.
 */
public final class FieldDescription implements Comparable<FieldDescription> {
	
	/*
	 * The field number.
	 */
	public final int number;
	
	/*
	 * Whether the field holds a list.
	 */
	public final boolean repeated;
	
	public FieldDescription(int number, boolean repeated) {
		this.number = number;
		this.repeated = repeated;
	}
	
	public final boolean isRepeated() {
		return repeated;
	}
	
	@Override
	public final int compareTo(FieldDescription other) {
		// Only the number is compared, so two descriptions with the same number but different
		// repeated flags count as one key. Integer.compare also avoids the overflow that a
		// subtraction could hit.
		return Integer.compare(number, other.number);
	}
}
