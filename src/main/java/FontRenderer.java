import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Draws the game's texts with the device fonts.
// Fonts: 0 plain, 1 the large titles, 2 bold labels, 3 the first combo tier, 4 and 5 the top
// combo tier's two alternating looks. drawString's last argument is a colour (0xRRGGBB) that
// replaces the font's own, or -1 for the font's own. Anchor 3 (HCENTER|VCENTER) and any other
// VCENTER centre the text's height on y. In Arabic (Language.index 4) the screen is laid out
// right to left: left and right anchors swap and x becomes 320 - x.

public final class FontRenderer 
{
	public static boolean rightToLeft;
	public static boolean hasBengaliFont;

	static final Font[] fonts = {
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM),
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE),
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM),
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM),
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC, Font.SIZE_LARGE),
		Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE)
	};
	private static final int[] colors = { 0xffffff, 0xffd040, 0xffffff, 0xff9020, 0xff3010, 0xffff40 };

	/**
	 * Each script is tried by drawing two of its letters and a character no font holds: the
	 * device draws the script when the letters differ from each other and from the missing glyph.
	 * Arabic also needs the device's own right-to-left layout: dal then alef, written as one
	 * string, must come out as alef on the left of dal.
	 */
	public static void init() 
	{
		hasBengaliFont = draws("\u0995", "\u0996");
		rightToLeft = draws("\u0627", "\u062f") && same(ink("\u062f\u0627", 0, null),
				ink("\u062f", fonts[0].charWidth('\u0627'), ink("\u0627", 0, null)));
	}

	private static boolean draws(String a, String b) 
	{
		final int[] inkA = ink(a, 0, null);
		return !same(inkA, ink(b, 0, null)) && !same(inkA, ink("\ue000", 0, null));
	}

	// The pixels of text drawn at x on a fresh white 48 x 32 image, or over the pixels under
	private static int[] ink(String text, int x, int[] under) 
	{
		final Image image = Image.createImage(48, 32);
		final Graphics g = image.getGraphics();
		if ( under != null ) g.drawRGB(under, 0, 48, 0, 0, 48, 32, false);
		g.setColor(0);
		g.setFont(fonts[0]);
		g.drawString(text, x, 0, Graphics.TOP | Graphics.LEFT);
		final int[] pixels = new int[48 * 32];
		image.getRGB(pixels, 0, 48, 0, 0, 48, 32);
		return pixels;
	}

	private static boolean same(int[] a, int[] b) 
	{
		for ( int i = 0; i < a.length; i++ ) if ( a[i] != b[i] ) return false;
		return true;
	}

	public static void drawString(Graphics g, int font, String text, int x, int y, int anchor, int color) 
	{
		if ( text == null ) return;
		if ( anchor == 0 ) anchor = Graphics.TOP | Graphics.LEFT;
		final Font f = fonts[font];
		if ( (anchor & Graphics.VCENTER) != 0 ) {
			y -= f.getHeight() >> 1;
			anchor = anchor & ~Graphics.VCENTER | Graphics.TOP;
		}
		if ( Language.index == 4 && (anchor & (Graphics.LEFT | Graphics.RIGHT)) != 0 ) {
			x = 320 - x;
			anchor ^= Graphics.LEFT | Graphics.RIGHT;
		}
		g.setFont(f);
		g.setColor(color == -1 ? colors[font] : color);
		g.drawString(text, x, y, anchor);
	}
}
