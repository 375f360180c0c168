/*
 * Lite message holding an app id string plus enabled, debug and int value fields, with field
 * presence recorded as bits in bitField. dynamicMethod answers the runtime's generic requests (new
 * instance, builder, schema, default instance, parser, initialization state) from one shared
 * default instance registered at class load. The nested Builder reads through to the instance it
 * wraps.
 */
package app.measurement;

public final class ClientInfoProto extends LiteMessage<
        ClientInfoProto,
        ClientInfoProto.Builder> implements MessageAccessor {
	
	/*
	 * The default instance of the message.
	 */
	private static final ClientInfoProto DEFAULT_INSTANCE;
	
	/*
	 * The parser of this message.
	 */
	private static volatile MessageParser<ClientInfoProto> parser;
	
	/*
	 * Populate the statically initialized fields.
	 */
	static {
		
		/*
		 * Create the default instance.
		 */
		DEFAULT_INSTANCE = new ClientInfoProto();
		
		/*
		 * Register the default instance for the message class.
		 */
		registerDefaultInstance(ClientInfoProto.class, DEFAULT_INSTANCE);
	}
	
	/*
	 * The app id.
	 */
	private String appId = "";
	
	@SuppressWarnings("unchecked")
	@Override
	public final Object dynamicMethod(int op) {
		MessageParser<ClientInfoProto> p;
		// op is a one-based index into MethodIndex.TABLE, so op 1 reads TABLE[0]; op 0 throws
		// ArrayIndexOutOfBoundsException, and a table value with no case falls through to
		// UnsupportedOperationException.
		switch (MethodIndex.TABLE[op - 1]) {
			case MethodIndex.NEW_INSTANCE:
				return new ClientInfoProto();
			case MethodIndex.NEW_BUILDER:
				return new Builder();
			case MethodIndex.SCHEMA_INFO:
				return new RawSchemaInfo(
						DEFAULT_INSTANCE,
						"",
						new Object[]{
								"",
								"",
								"",
								"",
								""
						}
				);
			case MethodIndex.DEFAULT_INSTANCE:
				return DEFAULT_INSTANCE;
			case MethodIndex.PARSER:
				// Double-checked locking on the volatile field creates the parser once even under
				// concurrent calls; the local p avoids a second volatile read on the fast path.
				if ((p = parser) == null) {
					synchronized (ClientInfoProto.class) {
						if ((p = parser) == null) {
							parser = p = new DefaultParser<>();
						}
					}
				}
				return p;
			case MethodIndex.GET_INITIALIZED:
				return (byte) 1;
			case MethodIndex.SET_INITIALIZED:
				return null;
		}
		throw new UnsupportedOperationException();
	}
	
	public static ClientInfoProto getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}
	
	public final String getAppId() {
		return appId;
	}
	
	public static void setAppId(ClientInfoProto message, String appId) {
		// The getClass calls throw NullPointerException for a null message or app id before any
		// field changes.
		message.getClass();
		appId.getClass();
		
		/*
		 * Update the bitField.
		 */
		message.bitField |= 1;
		message.appId = appId;
	}
	
	private int bitField;
	private boolean enabled;
	private int value;
	private boolean debug;
	
	public final boolean isEnabled() {
		return enabled;
	}
	
	public final boolean isDebug() {
		return debug;
	}
	
	/**
	 * Presence of value is bit value 8, separate from bit value 1 that setAppId sets; getValue
	 * returns the field whatever this says.
	 */
	public final boolean hasValue() {
		return (bitField & 8) != 0;
	}
	
	public final int getValue() {
		return value;
	}
	
	public static final class Builder extends LiteMessage.Builder<
            ClientInfoProto,
            ClientInfoProto.Builder> implements MessageAccessor {
		
		/*
		 * Call the super constructor with the default instance of the message.
		 */
		public Builder() {
			super(ClientInfoProto.getDefaultInstance());
		}
		
		
		public final String getAppId() {
			return ((ClientInfoProto) instance).getAppId();
		}
	}
}
