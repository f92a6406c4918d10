import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// The player character

public final class Player2 
{
	public static Sprite sprite;
	public static Image playerShadow;
	public static int[] idleSequence = {0};
	public static int speedUnit;
	public static int gravity;
	public static int speed;
	public static int jumpLimit;
	public static int x;
	public static int y;
	public static int offsetX;
	public static boolean depth;
	public static byte state;
	public static boolean moving;
	public static int health;
	public static int mana;
	public static int power;
	public static int combo;
	public static boolean gameOver;
	public static boolean levelComplete;
	public static int scoreDivisor = 1;
	public static int scoreFactor;
	public static boolean toggleA;
	public static boolean toggleB;
	public static boolean toggleC;

	public static void createSprite(Image image, int frameWidth, int frameHeight) 
	{
		sprite = new Sprite(image, frameWidth, frameHeight);
	}

	public static void init() {}
	public static void update(short aimAngle) {}
	public static boolean canDraw() { return false; }
	public static void draw(Graphics g) {}
	public static void adjustTimers(int ms) {}
	public static void adjustCooldowns(int ms) {}
	public static void reset() {}
}
