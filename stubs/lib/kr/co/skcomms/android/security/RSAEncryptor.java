/*
 * Stand-in for an outside security library that the app links for its logins: it encrypts a
 * password together with the current time under the login server's RSA public key, so the
 * password never travels in clear text and an old login body cannot be replayed later.
 * The matching private key is held by the stand-in server (stubs/host/standin/ContactServer.java).
 */
package kr.co.skcomms.android.security;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import android.util.Base64;

public class RSAEncryptor {

	/** The server's 1024-bit RSA public key (X.509, Base64). */
	private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCvs0QpFEDvgmhbwMzr1An6P+sqOeMUw3E8uZJvPeHG9ChJX5u6uPdV1BfIhulYy060OsZJtu+ITxV2V0T9V5sPBrcHnpxOYbiY5A+TPol/x8DGh+l4asyno7M/QO8CDjTRqkwFaHkLgjsTtbxZ7bKWEuFiK0tNBgfw5LOpSedrUwIDAQAB";

	// Encrypts "<milliseconds since 1970>|<text>" (UTF-8) with RSA/ECB/PKCS1Padding and returns
	// the cipher text as one line of Base64, fit for a CDATA section.
	public static String encryptWithTimestamp(String text) {
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] plain = (System.currentTimeMillis() + "|" + text).getBytes("UTF-8");
			return Base64.encodeToString(cipher.doFinal(plain), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException("RSA encryption failed", e);
		}
	}
}
