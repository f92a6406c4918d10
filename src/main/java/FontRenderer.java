import javax.microedition.lcdui.Graphics;

// Draws the game's texts with the device fonts

public final class FontRenderer 
{
	public static boolean rightToLeft;
	public static boolean hasBengaliFont;

	public static void init() {}

	public static void drawString(Graphics g, int font, String text, int x, int y, int anchor, int n) 
	{
		if ( text != null ) g.drawString(text, x, y, anchor == 3 ? 65 : anchor);
	}
}
