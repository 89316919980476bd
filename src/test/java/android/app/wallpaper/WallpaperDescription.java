package android.app.wallpaper;

/**
 * Host workaround, not project code: Robolectric 4.18.1's ShadowWallpaperManager names this
 * SDK 36 class, which android-all 15 lacks; without it any WallpaperManager use fails on SDK 35.
 */
public class WallpaperDescription {
}
