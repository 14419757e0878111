package oz.util;

/**
 * A byte array written as 6-bit characters: the bits of all bytes, most significant first, are
 * cut into groups of six, each written as one character of A-Z, a-z, 0-9, '+' or '/'. A last
 * group short of six bits is filled with zero bits, so no bit is lost.
 */
public class OZByte6Array {
	private static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	private final byte[] m_bytes;

	public OZByte6Array(int n) {
		m_bytes = new byte[n];
	}

	public void set(int index, byte value) {
		m_bytes[index] = value;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		int bits = 0, nBits = 0;
		for (byte b : m_bytes) {
			bits = (bits << 8) | (b & 0xFF);
			nBits += 8;
			while (nBits >= 6) {
				nBits -= 6;
				sb.append(CHARS.charAt((bits >>> nBits) & 0x3F));
			}
		}
		if (nBits > 0)
			sb.append(CHARS.charAt((bits << (6 - nBits)) & 0x3F));
		return sb.toString();
	}
}
