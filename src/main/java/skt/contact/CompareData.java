package skt.contact;

/**
 * Matching of typed search text against a contact, and turning Hangul typed by mistake on the
 * Korean two-set keyboard back into the Latin keys.
 */
public class CompareData {

	// 완성형 한글 음절 범위
	private static final char HANGUL_BEGIN = 0xAC00;
	private static final char HANGUL_END   = 0xD7A3;
	private static final int  JUNG_COUNT   = 21;
	private static final int  JONG_COUNT   = 28;

	// 호환용 자모 범위 (ㄱ ~ ㅣ)
	private static final char JAMO_BEGIN = 0x3131;
	private static final char JAMO_END   = 0x3163;
	// 자음 (ㄱ ~ ㅎ), 이 뒤로 모음 (ㅏ ~ ㅣ)
	private static final char CONSONANT_END = 0x314E;
	private static final char VOWEL_BEGIN   = 0x314F;

	// 음절의 초성 순서
	private static final String CHOSUNG = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
	// 음절의 종성 순서 (0 = 받침 없음)
	private static final String JONGSUNG = " ㄱㄲㄳㄴㄵㄶㄷㄹㄺㄻㄼㄽㄾㄿㅀㅁㅂㅄㅅㅆㅇㅈㅊㅋㅌㅍㅎ";

	// 호환용 자모 ㄱ(0x3131) ~ ㅣ(0x3163) 각각을 두벌식 자판의 키로
	private static final String[] JAMO_KEY = {
		"r", "R", "rt", "s", "sw", "sg", "e", "E", "f", "fr",		// ㄱ ㄲ ㄳ ㄴ ㄵ ㄶ ㄷ ㄸ ㄹ ㄺ
		"fa", "fq", "ft", "fx", "fv", "fg", "a", "q", "Q", "qt",	// ㄻ ㄼ ㄽ ㄾ ㄿ ㅀ ㅁ ㅂ ㅃ ㅄ
		"t", "T", "d", "w", "W", "c", "z", "x", "v", "g",			// ㅅ ㅆ ㅇ ㅈ ㅉ ㅊ ㅋ ㅌ ㅍ ㅎ
		"k", "o", "i", "O", "j", "p", "u", "P", "h", "hk",			// ㅏ ㅐ ㅑ ㅒ ㅓ ㅔ ㅕ ㅖ ㅗ ㅘ
		"ho", "hl", "y", "n", "nj", "np", "nl", "b", "m", "ml",		// ㅙ ㅚ ㅛ ㅜ ㅝ ㅞ ㅟ ㅠ ㅡ ㅢ
		"l"															// ㅣ
	};

	/**
	 * True when the input matches the name, the number or the e-mail. count is the TextWatcher
	 * count (characters inserted by the last edit); the match is decided on the whole input, since
	 * a deletion (count 0) still has to filter by the text that remains. Empty input matches all.
	 */
	public static boolean compare(String name, String number, String email, CharSequence input, int count) {
		if(input == null || input.length() == 0) return true;

		String szInput = input.toString();
		if(compareName(name, szInput)) return true;
		if(compareNumber(number, szInput)) return true;
		if(compareEmail(email, szInput)) return true;

		return false;
	}

	/**
	 * The same without an e-mail. number may be null (the index bar passes only a name).
	 */
	public static boolean compare(String name, String number, CharSequence input, int count) {
		return compare(name, number, null, input, count);
	}

	/**
	 * Hangul typed on the Korean two-set keyboard turned back into the keys that were pressed,
	 * e.g. "ㅅㄷㄴㅅ" or "ㅅ듣" gives "test". Other characters are kept as they are.
	 */
	public static String changeHanguleToEnglis(String szText) {
		StringBuilder sb = new StringBuilder();

		for(int i = 0; i < szText.length(); i++) {
			char ch = szText.charAt(i);

			if(ch >= HANGUL_BEGIN && ch <= HANGUL_END) {
				// 음절은 초성, 중성, 종성으로 나눠서 각각의 키로
				int nCode = ch - HANGUL_BEGIN;
				int nCho  = nCode / (JUNG_COUNT * JONG_COUNT);
				int nJung = (nCode % (JUNG_COUNT * JONG_COUNT)) / JONG_COUNT;
				int nJong = nCode % JONG_COUNT;

				sb.append(jamoToKey(CHOSUNG.charAt(nCho)));
				sb.append(jamoToKey((char)(VOWEL_BEGIN + nJung)));
				if(nJong != 0) {
					sb.append(jamoToKey(JONGSUNG.charAt(nJong)));
				}
			} else if(ch >= JAMO_BEGIN && ch <= JAMO_END) {
				sb.append(jamoToKey(ch));
			} else {
				sb.append(ch);
			}
		}

		return sb.toString();
	}

	private static String jamoToKey(char jamo) {
		return JAMO_KEY[jamo - JAMO_BEGIN];
	}

	/**
	 * The input must match the name from its first character on, so an index letter finds the
	 * names that start with it. A consonant (ㄱ) matches a syllable with that initial (김), and
	 * the last input syllable may still be in composition: 기 matches 김, and 김 matches 기 when
	 * the next syllable of the name starts with ㅁ (기민).
	 */
	private static boolean compareName(String name, String input) {
		if(name == null || input.length() > name.length()) return false;

		int nLast = input.length() - 1;
		for(int i = 0; i <= nLast; i++) {
			char in = input.charAt(i);
			char nm = name.charAt(i);

			if(Character.toLowerCase(in) == Character.toLowerCase(nm)) continue;

			if(!isSyllable(nm)) return false;

			if(isConsonant(in)) {
				if(CHOSUNG.charAt(getCho(nm)) != in) return false;
			} else if(i == nLast && isSyllable(in) && getCho(in) == getCho(nm) && getJung(in) == getJung(nm)) {
				// 입력중인 마지막 글자
				if(getJong(in) == 0) continue;
				if(i + 1 >= name.length()) return false;
				char next = name.charAt(i + 1);
				String szJong = getJong(nm) == 0 ? "" : jamoToKey(JONGSUNG.charAt(getJong(nm)));
				if(!isSyllable(next) || !jamoToKey(JONGSUNG.charAt(getJong(in))).equals(szJong + jamoToKey(CHOSUNG.charAt(getCho(next))))) return false;
			} else {
				return false;
			}
		}

		return true;
	}

	/**
	 * Digits only (dashes and spaces left out on both sides), found anywhere in the number.
	 */
	private static boolean compareNumber(String number, String input) {
		if(number == null) return false;

		String szInput = input.replace("-", "").replace(" ", "");
		if(szInput.length() == 0) return false;
		for(int i = 0; i < szInput.length(); i++) {
			if(!Character.isDigit(szInput.charAt(i))) return false;
		}

		String szNumber = number.replace("-", "").replace(" ", "");
		return szNumber.contains(szInput);
	}

	/**
	 * The e-mail must start with the input, case ignored.
	 */
	private static boolean compareEmail(String email, String input) {
		if(email == null) return false;

		return email.toLowerCase().startsWith(input.toLowerCase());
	}

	private static boolean isSyllable(char ch) {
		return ch >= HANGUL_BEGIN && ch <= HANGUL_END;
	}

	private static boolean isConsonant(char ch) {
		return ch >= JAMO_BEGIN && ch <= CONSONANT_END;
	}

	private static int getCho(char ch) {
		return (ch - HANGUL_BEGIN) / (JUNG_COUNT * JONG_COUNT);
	}

	private static int getJung(char ch) {
		return ((ch - HANGUL_BEGIN) % (JUNG_COUNT * JONG_COUNT)) / JONG_COUNT;
	}

	private static int getJong(char ch) {
		return (ch - HANGUL_BEGIN) % JONG_COUNT;
	}
}
