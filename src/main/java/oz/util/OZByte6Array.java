package oz.util;

import android.util.Base64;

/**
 * A byte array written as 6-bit characters: base64 (A-Z, a-z, 0-9, '+', '/') without padding or
 * line breaks. A last group short of six bits is filled with zero bits, so no bit is lost.
 */
public class OZByte6Array {
	private final byte[] m_bytes;

	public OZByte6Array(int n) {
		m_bytes = new byte[n];
	}

	public void set(int index, byte value) {
		m_bytes[index] = value;
	}

	public String toString() {
		return Base64.encodeToString(m_bytes, Base64.NO_PADDING | Base64.NO_WRAP);
	}
}
