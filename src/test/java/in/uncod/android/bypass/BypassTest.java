/*
 * Renders one markdown line and checks its spans: the bold span and the link must each cover
 * exactly their text.
 */
package in.uncod.android.bypass;

import static org.junit.Assert.assertEquals;

import android.graphics.Typeface;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Comments and item names are shown through Bypass: markdown becomes styled text. */
@RunWith(RobolectricTestRunner.class)
public class BypassTest {

	@Test
	public void boldAndLinksAreStyled() {
		Spanned text = (Spanned) new Bypass().markdownToSpannable("**Great** food, see [the menu](http://example.org/menu)");

		// Taking element 0 fails the test with an index error when no span of that type was made.
		StyleSpan bold = text.getSpans(0, text.length(), StyleSpan.class)[0];
		assertEquals(Typeface.BOLD, bold.getStyle());
		// The span's start and end cut out the text it covers, which must be "Great" without the
		// asterisks.
		assertEquals("Great", text.subSequence(text.getSpanStart(bold), text.getSpanEnd(bold)).toString());
		URLSpan link = text.getSpans(0, text.length(), URLSpan.class)[0];
		assertEquals("http://example.org/menu", link.getURL());
		assertEquals("the menu", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
	}
}
