/*
 * Numbers the operations that dynamicMethod answers, from 1 to 7. TABLE maps each number to
 * itself, so TABLE[op - 1] == op; for example, TABLE[1] is 2 for NEW_BUILDER.
 */
package app.measurement;

/*
 * The operations of LiteMessage.dynamicMethod.
 */
public final class MethodIndex {
	
	/*
	 * The op numbers.
	 */
	public static final int NEW_INSTANCE = 1;
	public static final int NEW_BUILDER = 2;
	public static final int SCHEMA_INFO = 3;
	public static final int DEFAULT_INSTANCE = 4;
	public static final int PARSER = 5;
	public static final int GET_INITIALIZED = 6;
	public static final int SET_INITIALIZED = 7;
	
	/*
	 * The case number the messages use for each op, at index op - 1.
	 */
	public static final int[] TABLE = {1, 2, 3, 4, 5, 6, 7};
}
