// Stand-in for an Android 16 class. Robolectric 4.18.1's WallpaperManager shadow names it in its
// method signatures, and the SDK 35 jar that the tests run on doesn't hold it; without it
// WallpaperManager can't load under Robolectric. Nothing uses it.
package android.app.wallpaper;

public final class WallpaperDescription {
}
