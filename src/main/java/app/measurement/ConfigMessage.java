/*
 * Lite message with a name, a label, three repeated message lists, an active flag, a timestamp and
 * a count, where count and timestamp presence live in bits 1 and 2 of bitField. A new message
 * starts every list on the same shared empty ArrayMessageList, and the static mutators swap in
 * another list before writing, so that shared list is never changed in place. dynamicMethod serves
 * the runtime's generic requests from one registered default instance.
 */
package app.measurement;

public final class ConfigMessage extends LiteMessage<
        ConfigMessage,
        ConfigMessage.Builder> implements MessageAccessor {
	
	/*
	 * The default instance of the message.
	 */
	private static final ConfigMessage DEFAULT_INSTANCE;
	
	/*
	 * The parser of this message.
	 */
	private static volatile MessageParser<ConfigMessage> parser;
	
	/*
	 * Populate the statically initialized fields.
	 */
	static {
		
		/*
		 * Create the default instance.
		 */
		DEFAULT_INSTANCE = new ConfigMessage();
		
		/*
		 * Register the default instance for the message class.
		 */
		registerDefaultInstance(ConfigMessage.class, DEFAULT_INSTANCE);
	}
	
	/**
	 * Instantiate the message.
	 */
	public ConfigMessage() {
		name_ = "";
		itemsA_ = (MessageList<ItemMessage>) (MessageList) ArrayMessageList.EMPTY;
		// itemsB_ and itemsC_ alias the very EMPTY object held by itemsA_ through raw casts, so
		// none of the three may be written in place until replaced.
		itemsB_ = (MessageList<ClientInfoProto>) (MessageList) itemsA_;
		itemsC_ = (MessageList<ElementMessage>) (MessageList) itemsA_;
		label_ = "";
	}
	
	public static void clearItemsC(ConfigMessage message) {
		message.getClass();
		// Replaces the reference with EMPTY rather than clearing the old list, so the old list
		// object is left as it was; a null message throws NullPointerException from getClass.
		message.itemsC_ = (MessageList<ElementMessage>) (MessageList) ArrayMessageList.EMPTY;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public final Object dynamicMethod(int op) {
		MessageParser<ConfigMessage> p;
		// op is a one-based index into MethodIndex.TABLE; unmatched table values end in
		// UnsupportedOperationException.
		switch (MethodIndex.TABLE[op - 1]) {
			case MethodIndex.NEW_INSTANCE:
				return new ConfigMessage();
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
								"",
								ItemMessage.class,
								"",
								ClientInfoProto.class,
								"",
								ElementMessage.class,
								"",
								""
						}
				);
			case MethodIndex.DEFAULT_INSTANCE:
				return DEFAULT_INSTANCE;
			case MethodIndex.PARSER:
				if ((p = parser) == null) {
					synchronized (ConfigMessage.class) {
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
	
	public static ConfigMessage.Builder newBuilder() {
		// Builds from the default instance through createBuilder and casts the result to this
		// Builder.
		return (ConfigMessage.Builder) DEFAULT_INSTANCE.createBuilder();
	}
	
	public static ConfigMessage getDefaultInstance() {
		return DEFAULT_INSTANCE;
	}
	
	public static ConfigMessage defaultInstance() {
		return DEFAULT_INSTANCE;
	}
	
	public static void setItemB(ConfigMessage message, int index, ClientInfoProto value) {
		message.getClass();
		MessageList<ClientInfoProto> itemB = message.itemsB_;
		// Copy-on-write: an unmodifiable list, such as the shared EMPTY from the constructor, is
		// first replaced by LiteMessage.mutableCopy, so later sets on the same message write
		// directly.
		if (!itemB.isModifiable()) {
			message.itemsB_ = LiteMessage.mutableCopy(itemB);
		}
		message.itemsB_.set(index, value);
	}
	
	public final String getName() {
		return name_;
	}
	
	public final MessageList getItemsA() {
		return itemsA_;
	}
	
	public final int itemsBCount() {
		return itemsB_.size();
	}
	
	public final MessageList getItemsC() {
		return itemsC_;
	}
	
	public final boolean isActive() {
		return active_;
	}
	
	private int bitField;
	private String name_;
	private MessageList<ItemMessage> itemsA_;
	private MessageList<ClientInfoProto> itemsB_;
	private MessageList<ElementMessage> itemsC_;
	private boolean active_;
	private long timestamp_;
	private int count_;
	private String label_;
	
	public final ClientInfoProto getItemB(int index) {
		return itemsB_.get(index);
	}
	
	public final boolean hasCount() {
		// Bit value 1 marks count as set and bit value 2 marks timestamp; getTimestamp returns
		// timestamp_ whatever hasTimestamp says.
		return (bitField & 1) != 0;
	}
	
	public final long getTimestamp() {
		return timestamp_;
	}
	
	public final boolean hasTimestamp() {
		return (bitField & 2) != 0;
	}
	
	public static final class Builder extends LiteMessage.Builder<
            ConfigMessage,
			ConfigMessage.Builder> implements MessageAccessor {
		
		/*
		 * Call the super constructor with the default instance of the message.
		 */
		public Builder() {
			super(ConfigMessage.defaultInstance());
		}
	}
}
