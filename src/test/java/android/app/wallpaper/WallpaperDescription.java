/*
 * Test-side stand-in: Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its
 * method signatures, and the SDK 35 android-all jar lacks it, so WallpaperManager could not load.
 * Nothing here uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
