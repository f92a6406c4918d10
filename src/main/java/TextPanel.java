import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// A scrolling text panel: the intro's and ending's parchment, the help and the map's chapter text.
//
// setupPanel(headColor, textColor, shadeColor, width, height, centred, step, margin, padding):
//   headColor   colour of the text's first line (its heading); textColor: the other lines
//   shadeColor  each line's 1 px shadow, and the panel's fill when drawPanel's last argument is true
//   width       the panel's width in px, cut at the screen's right edge; lines wrap inside width
//               less the margins
//   height      the panel's height in px; the text is clipped to it less the paddings
//   centred     1 centres each line, 0 aligns it to the reading side (right for Arabic)
//   step        px the text moves on each moveUp/moveDown (the game calls them every frame a key
//               is held)
//   margin      px left and right of the text inside the panel; padding: px above and below it
// setupPanel resets the scroll, the roll and the paragraph gap; rollDelay and endRoll are the
//   callers'.
// setText(text, offset): the text ('\n' starts a paragraph), scrolled down by offset px (0: top).
// setRoll(roll, frames): roll true makes the text roll up by itself, 1 px every frames frames,
//   from below the panel until its last line is in view; rolling is true while it rolls.
// setParagraphGap(gap): extra px after each paragraph (0 after setupPanel).
// moveUp()/moveDown(): scroll the text back/on by step px, within the text.
// dragScroll(): the touch scroll: while a finger is down the text follows its drag (GameState's
//   pointer); it ends the roll.
// rolling: read only, the text is still rolling.
// endRoll: set it true to end the roll at once: the text jumps to where the roll ends. The
//   panel never clears it; callers clear it before the next text.
// rollDelay: frames the roll waits before it starts (the ending sets 60); it counts down to 0.
// drawPanel(g, x, y, fill): draws the panel with its top-left corner at x, y, filled with
//   shadeColor first when fill is true; call it once a frame, it also advances the roll.

public final class TextPanel 
{
	public static boolean rolling;
	public static boolean endRoll;
	public static int rollDelay;

	private static int headColor;
	private static int textColor;
	private static int shadeColor;
	private static int width;
	private static int height;
	private static boolean centred;
	private static int step;
	private static int margin;
	private static int padding;
	private static int gap;
	private static String text;
	// The wrapped lines, made on the first draw; a line ending its paragraph ends with '\n'
	private static String[] lines;
	// px the text is scrolled up inside the panel; below 0 while it rolls in from below
	private static int offset;
	private static int rollFrames;
	private static int rollTick;
	private static int touchY = -1000;
	private static int touchOffset;

	public static void setupPanel(int headColor, int textColor, int shadeColor, int width, int height, int centred, int step, int margin, int padding) 
	{
		TextPanel.headColor = headColor;
		TextPanel.textColor = textColor;
		TextPanel.shadeColor = shadeColor;
		TextPanel.width = width;
		TextPanel.height = height;
		TextPanel.centred = centred == 1;
		TextPanel.step = step;
		TextPanel.margin = margin;
		TextPanel.padding = padding;
		gap = 0;
		offset = 0;
		rolling = false;
	}

	public static void setText(String text, int offset) 
	{
		TextPanel.text = text;
		TextPanel.offset = offset;
		lines = null;
	}

	public static void setRoll(boolean roll, int frames) 
	{
		rolling = roll;
		rollFrames = frames;
		rollTick = 0;
		if ( roll ) offset = padding * 2 - height;
	}

	public static void setParagraphGap(int gap) 
	{
		TextPanel.gap = gap;
	}

	public static void moveUp() 
	{
		if ( offset > 0 ) offset = Math.max(0, offset - step);
	}

	public static void moveDown() 
	{
		offset = Math.min(offset + step, Math.max(offset, lastOffset()));
	}

	public static void dragScroll() 
	{
		if ( GameState.pressY != touchY ) {
			touchY = GameState.pressY;
			touchOffset = offset;
		}
		offset = Math.max(0, Math.min(touchOffset + touchY - GameState.pointerY, lastOffset()));
		rolling = false;
	}

	// The offset that shows the last line at the panel's bottom
	private static int lastOffset() 
	{
		if ( lines == null ) return 0;
		int h = 0;
		for ( int i = 0; i < lines.length; i++ ) h += lineHeight(i);
		return Math.max(0, h - height + padding * 2);
	}

	private static int lineHeight(int i) 
	{
		return FontRenderer.fonts[0].getHeight() + (lines[i].endsWith("\n") ? gap : 0);
	}

	public static void drawPanel(Graphics g, int x, int y, boolean fill) 
	{
		final int w = Math.min(width, 320 - x);
		if ( lines == null ) lines = wrap(text, w - margin * 2);
		if ( rolling ) {
			if ( endRoll ) {
				offset = lastOffset();
				rolling = false;
			}
			else if ( rollDelay > 0 ) rollDelay--;
			else if ( ++rollTick >= rollFrames ) {
				rollTick = 0;
				if ( ++offset >= lastOffset() ) rolling = false;
			}
		}
		if ( fill ) {
			g.setColor(shadeColor);
			g.fillRect(x, y, w, height);
		}
		final int clipX = g.getClipX(), clipY = g.getClipY(), clipW = g.getClipWidth(), clipH = g.getClipHeight();
		g.clipRect(x, y + padding, w, height - padding * 2);
		final int lineX = centred ? x + (w >> 1) : x + margin;
		final int anchor = centred ? Graphics.TOP | Graphics.HCENTER : Graphics.TOP | Graphics.LEFT;
		int lineY = y + padding - offset;
		for ( int i = 0; i < lines.length; i++ ) {
			if ( lineY < y + height && lineY + lineHeight(i) > y ) {
				FontRenderer.drawString(g, 0, lines[i].trim(), lineX + 1, lineY + 1, anchor, shadeColor);
				FontRenderer.drawString(g, 0, lines[i].trim(), lineX, lineY, anchor, i == 0 ? headColor : textColor);
			}
			lineY += lineHeight(i);
		}
		g.setClip(clipX, clipY, clipW, clipH);
	}

	// Breaks the text at spaces into lines no wider than w, and at each '\n'
	private static String[] wrap(String text, int w) 
	{
		final Font font = FontRenderer.fonts[0];
		final Vector out = new Vector();
		int start = 0;
		while ( text != null && start < text.length() ) {
			int end = text.indexOf('\n', start);
			if ( end < 0 ) end = text.length();
			int cut = end;
			while ( font.substringWidth(text, start, cut - start) > w && text.lastIndexOf(' ', cut - 1) > start ) cut = text.lastIndexOf(' ', cut - 1);
			out.addElement(text.substring(start, Math.min(cut + 1, text.length())));
			start = cut + 1;
		}
		final String[] result = new String[out.size()];
		out.copyInto(result);
		return result;
	}
}
