package skt.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules under the list search, the index bar (job 2) and the login fields' Hangul fix (jobs 26, 31). */
public class CompareDataTest {
	private static boolean find(String input, String name, String number, String email) {
		return CompareData.compare(name, number, email, input, input.length());
	}

	/** Names from the first letter: initial consonants, syllables, a syllable still being typed, Latin in any case. */
	@Test
	public void matchesNamesByInitialConsonantsAndSyllables() {
		assertTrue(find("ㅎ", "홍길동", null, null));
		assertTrue(find("ㅎㄱㄷ", "홍길동", null, null));
		assertTrue(find("홍ㄱ", "홍길동", null, null));
		assertTrue(find("홍기", "홍길동", null, null)); // 길 still being typed
		assertTrue(find("김", "기민수", null, null)); // 기 + ㅁ of the next syllable
		assertTrue(find("닭", "달걀", null, null)); // 달 + ㄱ of the next syllable, as a double final
		assertFalse(find("김", "기수", null, null));
		assertFalse(find("ㄱ", "홍길동", null, null)); // not from the middle
		assertFalse(find("ㅎㄱㄷㅇ", "홍길동", null, null));
		assertFalse(find("ㄲ", "김철수", null, null));
		assertTrue(find("al", "Alice", null, null));
		// the index bar passes one letter and no number
		assertTrue(CompareData.compare("김철수", null, "ㄱ", 1));
		assertTrue(CompareData.compare("Bob", null, "B", 1));
		assertFalse(CompareData.compare("Bob", null, "ㅂ", 1));
		assertFalse(CompareData.compare(null, null, "ㄱ", 1));
	}

	/** Numbers: digits anywhere, hyphens ignored on both sides; e-mail from its start; empty input matches all. */
	@Test
	public void matchesNumbersEmailsAndEmptyInput() {
		assertTrue(find("1234", "홍길동", "010-1234-5678", null));
		assertTrue(find("010-1234", "홍길동", "01012345678", null));
		assertTrue(find("5678", "홍길동", "01012345678", null));
		assertFalse(find("1299", "홍길동", "01012345678", null));
		assertFalse(find("-", "홍길동", "010-1234-5678", null));
		assertTrue(find("park", "박민수", "", "Park@example.com"));
		assertFalse(find("example", "박민수", "", "park@example.com"));
		assertFalse(find("park", "박민수", null, null));
		assertTrue(CompareData.compare("홍길동", "010", null, "", 0));
		assertTrue(CompareData.compare(null, null, null, "", 0));
	}

	/** Hangul typed on the Korean two-set keyboard back to the Latin keys; other characters kept. */
	@Test
	public void changesHangulBackToTheKeysTyped() {
		assertEquals("test", CompareData.changeHanguleToEnglis("ㅅㄷㄴㅅ"));
		assertEquals("hello", CompareData.changeHanguleToEnglis("ㅗ디ㅣㅐ"));
		assertEquals("skt1234", CompareData.changeHanguleToEnglis("낫1234"));
		assertEquals("ekfrrhk", CompareData.changeHanguleToEnglis("닭과"));
		assertEquals("QWERT", CompareData.changeHanguleToEnglis("ㅃㅉㄸㄲㅆ"));
		assertEquals("user_01@nate", CompareData.changeHanguleToEnglis("user_01@nate"));
		assertEquals("", CompareData.changeHanguleToEnglis(""));
	}
}
