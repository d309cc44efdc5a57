/*
 * WebScript wraps the given script in a script tag and loads the page with loadDataWithBaseURL,
 * with JavaScript enabled. When the page finishes, it loads a javascript: URL that calls
 * showSource on a bridge registered as "load_source_native_fun_object", and the bridge passes the
 * source to onSource. The test drives each step through ShadowWebView, since Robolectric does not
 * run the page.
 */
package feis.kuyi6430.en.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** WebScript on WebViewTools: script page, then load end and page source through the JS bridge. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
	@Test
	public void scriptPageReportsLoadEndAndSource() throws Exception {
		final List<String> got = new ArrayList<>();
		WebScript w = new WebScript(RuntimeEnvironment.getApplication(), "var seed=6430;") {
			@Override
			public void onLoadEnd() {
				got.add("end");
			}

			@Override
			public void onSource(String source) {
				got.add(source);
			}
		};
		ShadowWebView sw = shadowOf(w);
		String page = sw.getLastLoadDataWithBaseURL().data;
		assertTrue(page, page.contains("<script> \nvar seed=6430;\n </script>"));
		assertTrue(w.getSettings().getJavaScriptEnabled());
		// onPageFinished is called by hand, since no page actually loads; it should call onLoadEnd
		// and then request the source.
		sw.getWebViewClient().onPageFinished(w, "about:blank");
		assertTrue(sw.getLastLoadedUrl().startsWith("javascript:window.load_source_native_fun_object.showSource("));
		Object bridge = sw.getJavascriptInterface("load_source_native_fun_object");
		Method show = bridge.getClass().getMethod("showSource", String.class);
		// setAccessible allows the reflective call whatever the access of the bridge's class.
		show.setAccessible(true);
		show.invoke(bridge, "<head></head>");
		// Idling runs anything the bridge posted to the main thread before the recorded calls are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[end, <head></head>]", got.toString());
	}
}
