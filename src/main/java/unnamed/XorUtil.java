/*
 * XOR helpers for hex strings, end-aligned byte arrays, and an array against a single byte.
 * Exceptions are caught and printed rather than thrown: the string version then returns whatever
 * digits it built, and the array versions return null.
 */
package unnamed;

public class XorUtil {

	// XORs two hex strings digit by digit after left-padding the shorter one with zeros
	public static String xorHexStrings(String hex1, String hex2) {
		// Declared outside the try, so a failure mid-loop still returns the digits produced so
		// far; a null input gives an empty string.
		StringBuilder xoredString = new StringBuilder();

		try {
			int length = Math.max(hex1.length(), hex2.length());
			
			StringBuilder hex1Builder = new StringBuilder(hex1);
			while (hex1Builder.length() < length) {
				hex1Builder.insert(0, "0");
			}
			hex1 = hex1Builder.toString();
			
			StringBuilder hex2Builder = new StringBuilder(hex2);
			while (hex2Builder.length() < length) {
				hex2Builder.insert(0, "0");
			}
			hex2 = hex2Builder.toString();
			
			// Example: "a3" and "5" become "a3" and "05", then a^0 = a and 3^5 = 6, giving "a6". A
			// non-hex character makes Integer.valueOf throw, which stops the loop.
			for (int i = 0; i < length; i++) {
				char char1 = hex1.substring(i, i + 1).charAt(0);
				int decimalValue1 = Integer.valueOf(char1 + "", 16);

				char char2 = hex2.substring(i, i + 1).charAt(0);
				int decimalValue2 = Integer.valueOf(char2 + "", 16);

				int xoredDecimal = decimalValue1 ^ decimalValue2;
				// Each XOR of two digits is 0 to 15, so it yields one lowercase digit and the
				// output keeps the padded length.
				String xoredHex = Integer.toHexString(xoredDecimal);

				xoredString.append(xoredHex);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return xoredString.toString();
	}
	
	// XORs two byte arrays aligned at their ends; missing leading bytes count as zero
	public static byte[] xorByteArrays(byte[] array1, byte[] array2) {
		
		try {
			int length = Math.max(array1.length, array2.length);
			
			byte[] xoredBytes = new byte[length];
			for (int i = 0; i < length; i++) {
				// Aligns the arrays at their ends: with lengths 1 and 3, array1 contributes zeros
				// at i=0 and 1, and its element 0 at i=2.
				byte byte1 = array1.length + i - length < 0 ? 0 : array1[array1.length + i - length];
				byte byte2 = array2.length + i - length < 0 ? 0 : array2[array2.length + i - length];
				xoredBytes[i] = (byte) (byte1 ^ byte2);
			}
			
			return xoredBytes;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Reached only after an exception, for example when either argument is null.
		return null;
	}
	
	public static byte[] xorByteArrayWithByte(byte[] array, byte xorByte) {
		
		// A null array returns null without XORing anything; otherwise every element is XORed with
		// the same byte.
		if (array != null) {
			try {
				byte[] xoredBytes = new byte[array.length];
				
				for (int i = 0; i < xoredBytes.length; i++) {
					xoredBytes[i] = (byte) (array[i] ^ xorByte);
				}
				
				return xoredBytes;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

}
