import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// The player's fireballs: each flies along the depth it was cast at and burns the first enemy it
// meets

public final class Camera 
{
	// px a fireball flies a frame
	public static int speed;
	private static Sprite sprite;
	private static boolean[] active;
	private static int[] x;
	private static int[] y;
	private static boolean[] left;
	private static int frame;

	// At most count fireballs fly at once; the image holds frames frames side by side
	public static void configure(int count, int frames, Image image) 
	{
		sprite = new Sprite(image, image.getWidth() / frames, image.getHeight());
		active = new boolean[count];
		x = new int[count];
		y = new int[count];
		left = new boolean[count];
	}

	// False while all count fly
	public static boolean launch(int fromX, int fromY, boolean toLeft) 
	{
		for ( int i = 0; i < active.length; ++i ) 
		{
			if ( !active[i] ) 
			{
				active[i] = true;
				x[i] = fromX;
				y[i] = fromY;
				left[i] = toLeft;
				return true;
			}
		}
		return false;
	}

	public static void update() 
	{
		frame = (frame + 1) % sprite.getRawFrameCount();
		for ( int i = 0; i < active.length; ++i ) 
		{
			if ( active[i] ) 
			{
				x[i] += left[i] ? -speed : speed;
				if ( EnemyManager.hurtAt(x[i], y[i], 2) || x[i] < GameScene.scrollOffset - 16 || x[i] > GameScene.scrollOffset + 336 ) active[i] = false;
			}
		}
	}

	// Queued in the front row at chest height, so the depth rows don't hide them
	public static void draw(Graphics g) 
	{
		for ( int i = 0; i < active.length; ++i ) 
		{
			if ( active[i] ) SpriteLayers.addSpriteWithFrame(sprite, x[i] - GameScene.scrollOffset - (sprite.getWidth() >> 1), y[i] - 36 - (sprite.getHeight() >> 1), left[i], frame, true);
		}
	}
}
