import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

// The enemies of a level

public final class EnemyManager 
{
	public static Sprite enemy1Sprite;
	public static Sprite enemy2Sprite;
	public static Sprite enemy3Sprite;
	public static Sprite enemy4Sprite;

	public static void init() {}
	public static void clear() {}
	public static void spawn(int kind) {}
	public static void update() {}
	public static void draw(Graphics g) {}
	public static void pauseTimers() {}
	public static void resumeTimers() {}
}
