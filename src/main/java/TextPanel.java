import javax.microedition.lcdui.Graphics;

// A scrolling text panel: the intro's and ending's parchment, the help and the map's chapter text

public final class TextPanel 
{
	public static boolean menuOpen;
	public static boolean menuShown;
	public static int menuIndex;

	public static void setupPanel(int textColor, int n2, int n3, int n4, int n5, int n6, int n7, int n8, int n9) {}
	public static void setText(String text, int n) {}
	public static void setFlag(boolean flag, int n) {}
	public static void setMode(int mode) {}
	public static void moveUp() {}
	public static void moveDown() {}
	public static void confirm() {}
	public static void drawPanel(Graphics g, int x, int y, boolean b) {}
}
