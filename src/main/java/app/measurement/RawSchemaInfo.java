/*
 * Bundles a message's default instance, its encoded info string and the objects that string refers
 * to; the constructor stores all three references as given.
 */
package app.measurement;

/*
 * The schema info of a message, as the message encodes it.
 */
public final class RawSchemaInfo implements SchemaInfo {
	
	/*
	 * The default instance of the message.
	 */
	public final MessageAccessor defaultInstance;
	
	/*
	 * The encoded field info.
	 */
	public final String info;
	
	/*
	 * The field names and message classes the info refers to.
	 */
	public final Object[] objects;
	
	public RawSchemaInfo(MessageAccessor defaultInstance, String info, Object[] objects) {
		this.defaultInstance = defaultInstance;
		this.info = info;
		this.objects = objects;
	}
}
