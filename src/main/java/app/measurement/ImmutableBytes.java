/*
 * Wraps a byte array as a Serializable value. The constructor keeps the given array itself rather
 * than a copy, so the caller must not change it afterwards.
 */
package app.measurement;

import java.io.Serializable;

/*
 * A byte string that doesn't change.
 */
public final class ImmutableBytes implements Serializable {
	
	/*
	 * The empty byte string.
	 */
	public static final ImmutableBytes EMPTY = new ImmutableBytes(new byte[0]);
	
	/*
	 * The bytes.
	 */
	public final byte[] bytes;
	
	public ImmutableBytes(byte[] bytes) {
		this.bytes = bytes;
	}
}
