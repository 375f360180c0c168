package app.measurement;

import java.io.Serializable;

public enum FieldType {
	
	/*
	 * The scalar field types.
	 */
	INT(Integer.valueOf(0)),
	LONG(Long.valueOf(0L)),
	FLOAT(Float.valueOf(0F)),
	DOUBLE(Double.valueOf(0D)),
	BOOLEAN(Boolean.valueOf(false)),
	STRING(""),
	BYTE_STRING((Serializable) ImmutableBytes.EMPTY),
	ENUM(null),
	
	/*
	 * The message field type.
	 */
	MESSAGE(null);
	
	
	/*
	 * The default value for this field type.
	 */
	public final Object value;
	
	FieldType(Serializable value) {
		this.value = value;
	}
}
