/*
 * Builds JvAppLoader for this app's own package on a Robolectric activity and checks that listing
 * the assets root ("") includes w.png, so the test build's assets must contain that file.
 */
package feis.kuyi6430.en.run;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** JvAppLoader on this app's own package. */
@RunWith(RobolectricTestRunner.class)
public class JvAppLoaderTest {
	@Test
	public void listsTheAssetsOfAFolder() throws Exception {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		String[] names = new JvAppLoader(a, a.getPackageName()).getAssetsList("");
		// The failure message shows the whole listing.
		assertTrue(Arrays.toString(names), Arrays.asList(names).contains("w.png"));
	}
}
