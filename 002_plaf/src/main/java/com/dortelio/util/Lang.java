package com.dortelio.util;

import java.awt.Font;

/**
 * The texts and fonts of the current language. English is the only language, so texts are shown
 * as written and fonts are used as given.
 */
public class Lang {

	public static String get(String text) {
		return text;
	}

	public static Font getInternationalizedFont(Font f) {
		return f;
	}
}
