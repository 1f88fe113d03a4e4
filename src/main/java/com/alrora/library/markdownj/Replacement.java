package com.alrora.library.markdownj;

import java.util.regex.Matcher;

/** Makes replacements to the string and returns the result. */
public interface Replacement {
	/** @return the replacement string for the given Matcher.
	 * @param m the Matcher for the current search.
	 */
    String replacement(Matcher m);
}
