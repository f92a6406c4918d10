import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// The player's fireballs

public final class Camera 
{
	public static int speed;

	public static void configure(int n, int n2, Image image) {}
	public static void update() {}
	public static void draw(Graphics g) {}
}
