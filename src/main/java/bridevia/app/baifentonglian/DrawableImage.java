/*
 * Pairs a drawable field's name with its resource id.
 */
package bridevia.app.baifentonglian;

public class DrawableImage {
	String filename;
	int value;
}
