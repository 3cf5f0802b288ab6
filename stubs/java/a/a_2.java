/* Stand-in for the Base64 decoder (a sun.misc BASE64Decoder copy) under the obfuscated name a.a_2: decodes with java.util.Base64's MIME decoder. */
package a;

import java.util.Base64;

public class a_2 {
	public byte[] a(String s) {
		return Base64.getMimeDecoder().decode(s);
	}
}
