package app.measurement;

/**
 * The composite factory used to relay the message info factories.
 */
public final class CompositeMessageInfoFactory implements SchemaInfoFactory {
	
	/*
	 * The message info factories to query.
	 */
	public SchemaInfoFactory[] factories;
	
	/**
	 * Instantiate the composite message info factory.
	 * @param factories message info factories to query.
	 */
	public CompositeMessageInfoFactory(SchemaInfoFactory... factories) {
		this.factories = factories;
	}
	
	@Override
	public final boolean isSupported(Class<?> type) {
		for (SchemaInfoFactory factory : factories) {
			if (factory.isSupported(type)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public final SchemaInfo schemaInfoFor(Class<?> type) {
		for (SchemaInfoFactory factory : factories) {
			if (factory.isSupported(type)) {
				return factory.schemaInfoFor(type);
			}
		}
		throw new UnsupportedOperationException("No factory is available for message type: " + type.getName());
	}
}
