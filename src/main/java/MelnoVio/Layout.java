package MelnoVio;

/**
 * The full-screen size that every screen is laid out for, set by the midlet before any screen is
 * built, and the ad placement id.
 */
public final class Layout {

	public static int screenWidth;
	public static int screenHeight;
	static String adId = "MelnoVio";
}
