/*
 * Tests JvCode, which packs values after a sign and decodes them from the encoded string;
 * JvEncoder, whose generated decoder string is checked against its encoder; and JsHtml, which
 * builds HTML strings for lists, links and tables and turns HTML into spans with clickable links
 * and images.
 */
package feis.kuyi6430.en.parse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import feis.kuyi6430.en.on.JoPuging;
import feis.kuyi6430.en.parse.html.JsHtml;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Code encoders (JvCode, JvEncoder) and html building (JsHtml). */
@RunWith(RobolectricTestRunner.class)
public class ParseTest {
	@Test
	public void jvCodeRoundTripsFieldsAndRefusesUnsignedWork() {
		// The empty-string code has no sign yet, so put must throw JoPuging with the message
		// checked below.
		JvCode c = new JvCode("");
		try {
			c.put(1, 2);
			fail("put before sign");
		} catch (JoPuging e) {
			assertEquals("没有标志", e.getMessage());
		}
		// sign has to come before any put; the failed put above stored nothing.
		c.sign('0', '1');
		c.put(300, 4);
		c.put("种子");
		String s = c.encodeToString();
		JvCode d = new JvCode(s);
		assertEquals(1, d.getInt(2));
		assertEquals(300, d.getInt(4));
		// The text field is read at six characters before the end of the encoded string.
		assertEquals("种子", d.getText(s.length() - 6));
	}

	@Test
	public void jvEncoderChecksItsDecoderAndRejectsOthers() {
		JvEncoder e = new JvEncoder();
		e.createEncoder();
		// createEncoder fills sourceDecode with exactly length characters.
		assertEquals(e.length, e.sourceDecode.length());
		String full = e.createDecoder(30);
		// checkDecoder returns 1 for the decoder that was just built and sets testHour to the 30
		// given to createDecoder.
		assertEquals(1, e.checkDecoder(full));
		assertEquals(30, e.testHour);
		// the last digit is always part of the code, never the hour
		int last = Integer.parseInt(full.substring(full.length() - 1), 16);
		// Changing the last hex digit by one (f wraps to 0) must give 0, and an extra trailing
		// character gives -1 instead.
		assertEquals(0, e.checkDecoder(full.substring(0, full.length() - 1) + Integer.toHexString((last + 1) % 16)));
		assertEquals(-1, e.checkDecoder(full + "0"));
	}

	@Test
	public void jsHtmlBuildsListAndClickableLink() {
		String html = JsHtml.list(new String[]{"甲", "乙"}) + JsHtml.link("首页", "http://127.0.0.1/");
		assertTrue(html, html.startsWith("<ul>\n<li>甲</li>\n<li>乙</li>\n</ul>\n"));
		final String[] got = new String[1];
		// Converting the HTML wraps each link's text in a ClickableSpan that hands the URL to the
		// given listener.
		Spanned sp = (Spanned) JsHtml.toHtmlTextener(html, new JsHtml.OnClickableSpanener() {
			@Override
			public void onLinkClick(View v, String url) {
				got[0] = url;
			}
		});
		ClickableSpan[] links = sp.getSpans(0, sp.length(), ClickableSpan.class);
		assertEquals(1, links.length);
		assertEquals("首页", sp.subSequence(sp.getSpanStart(links[0]), sp.getSpanEnd(links[0])).toString());
		// A null view is passed, and the URL must still reach the listener.
		links[0].onClick(null);
		assertEquals("http://127.0.0.1/", got[0]);
		SpannableStringBuilder b = new SpannableStringBuilder("图");
		JsHtml.toImageSpan(b, "片", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		// The image span covers the appended "片" and starts at index 1, after the existing "图".
		assertEquals("图片 1", b + " " + b.getSpanStart(b.getSpans(0, b.length(), ImageSpan.class)[0]));
		JsHtml.Table t = new JsHtml.Table();
		t.addLine(new String[]{"甲"});
		assertEquals("<table><tr>\n<td>甲</td>\n </tr>\n</table>", t.toString());
	}
}
