package app.measurement;

/*
 * Gives the schema info of the message types it supports.
 */
public interface SchemaInfoFactory {
	
	/*
	 * Whether this factory knows the type.
	 */
	boolean isSupported(Class<?> type);
	
	/*
	 * The schema info of the type.
	 */
	SchemaInfo schemaInfoFor(Class<?> type);
}
