package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this SDK 36 class in its methods, so Java
 * can't list them on SDK 35 and setting a wallpaper fails; this empty class lets the shadow load.
 */
public final class WallpaperDescription {
}
