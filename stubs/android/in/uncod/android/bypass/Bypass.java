/*
 * Stand-in for Bypass (in.uncod.android.bypass), a markdown renderer built on a native library
 * that no registry serves. This one parses with commonmark-java, renders HTML and styles it with
 * android.text.Html: **bold** gives a bold StyleSpan, links give URLSpans.
 */
package in.uncod.android.bypass;

import org.commonmark.parser.Parser;
import org.commonmark.renderer.html.HtmlRenderer;

import android.text.Html;
import android.text.Spanned;

public class Bypass {

	private final Parser parser = Parser.builder().build();
	private final HtmlRenderer renderer = HtmlRenderer.builder().build();

	/**
	 * Rendering options; none are read.
	 */
	public static class Options {
	}

	/**
	 * Trailing line breaks after the last paragraph are dropped.
	 */
	public CharSequence markdownToSpannable(String markdown) {
		Spanned spanned = Html.fromHtml(renderer.render(parser.parse(markdown)));
		int end = spanned.length();
		while (end > 0 && Character.isWhitespace(spanned.charAt(end - 1)))
			end--;
		return spanned.subSequence(0, end);
	}
}
