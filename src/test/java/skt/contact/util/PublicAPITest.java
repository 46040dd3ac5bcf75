/*
 * Checks PublicAPI's formatting: digit strings of 7 to 11 characters get hyphens by length and the
 * 02 prefix, and an eight-digit birthday splits into spaced parts.
 */
package skt.contact.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PublicAPITest {
	private final PublicAPI api = new PublicAPI();

	@Test
	public void phoneNumbersGetHyphensByLengthAndArea() {
		assertEquals("010-1234-5678", api.getNumberWithHyphen("01012345678"));
		assertEquals("02-1234-5678", api.getNumberWithHyphen("0212345678"));
		assertEquals("031-123-4567", api.getNumberWithHyphen("0311234567"));
		assertEquals("02-123-4567", api.getNumberWithHyphen("021234567"));
		assertEquals("123-4567", api.getNumberWithHyphen("1234567"));
		// Input that already has hyphens, or only three digits, comes back unchanged.
		assertEquals("010-12-34", api.getNumberWithHyphen("010-12-34"));
		assertEquals("114", api.getNumberWithHyphen("114"));
	}

	@Test
	public void birthdayIsSplitIntoYearMonthDay() {
		assertEquals("1980 - 05 - 12", api.getBirthWithHyphen("19800512"));
	}
}
