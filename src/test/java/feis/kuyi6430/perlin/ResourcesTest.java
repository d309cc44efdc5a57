/*
 * Checks that the packaged resources load: the app name string, the a.jpg asset decoding to
 * 180x320, and every field of the committed R class matching the id the packaged resources give
 * for that name.
 */
package feis.kuyi6430.perlin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import org.robolectric.RuntimeEnvironment;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	private final Context ctx = RuntimeEnvironment.getApplication();

	@Test
	public void packagedStringAndAssetLoad() throws Exception {
		assertEquals("柏林噪音", ctx.getString(R.string.app_name));
		try (InputStream in = ctx.getAssets().open("a.jpg")) {
			Bitmap b = BitmapFactory.decodeStream(in);
			assertNotNull(b);
			assertEquals(180, b.getWidth());
			assertEquals(320, b.getHeight());
		}
	}

	@Test
	public void committedRMatchesPackagedIds() throws Exception {
		// getIdentifier returns 0 for a name it does not know, so any R field without a packaged
		// resource fails, and the message names it as R.type.field.
		for (Class<?> type : R.class.getDeclaredClasses()) {
			for (Field f : type.getDeclaredFields()) {
				int id = ctx.getResources().getIdentifier(f.getName(), type.getSimpleName(), ctx.getPackageName());
				assertEquals("R." + type.getSimpleName() + "." + f.getName(), f.getInt(null), id);
			}
		}
	}
}
