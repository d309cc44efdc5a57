/*
 * Stand-in for the IDE's log hook (AIDE's ADRTLogCatReader), which the activities call before
 * super.onCreate. The IDE is not here, so onContext does nothing.
 */
package adrt;

import android.content.Context;

public class ADRTLogCatReader {
	public static void onContext(Context context, String ide) {
	}
}
