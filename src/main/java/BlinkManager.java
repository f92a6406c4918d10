/*
 * Runs a timed thunder effect on shared static state, so init must run before start, update or
 * draw. start arms five strike slots with random delays, update places and animates them for two
 * seconds, and draw paints the ring around Player2 plus every non-idle strike. active stays true
 * after that window until every strike has finished its animation.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

// BlinkManager manages the blinking thunder effect

public class BlinkManager 
{        
	public static short frameCount;
	private static BlinkSlot[] items;
	private static Random random;
	public static boolean active;
	private static boolean flashing;
	private static int durationMs;
	public static int startTime;
        
	public static void init(short frames, short n2) 
	{
		frameCount = frames;
		items = new BlinkSlot[5];
		for ( int i = 0; i < items.length; ++i ) items[i] = new BlinkSlot();
		random = new Random();
		active = false;
		flashing = false;
	}

	public static void start(int n) 
	{
		if ( !active ) 
		{
			for (int i = 0; i < items.length; ++i) 
			{
				items[i].idle = true;
				items[i].visible = false;
				// The remainder keeps the sign of nextInt, so delays lie in -1499..1499 ms, and a
				// negative delay strikes on the first update.
				items[i].delayMs = (random.nextInt() % 1500);
			}
			BlinkManager.active = true;
			BlinkManager.flashing = true;
			BlinkManager.durationMs = 2000;
			BlinkManager.startTime = (int) System.currentTimeMillis();
		}
	}
        
	public static void update() 
	{
		if ( active ) {
			// Truncated int millisecond times still subtract correctly, because int arithmetic
			// wraps.
			if ((int) System.currentTimeMillis() - BlinkManager.startTime > BlinkManager.durationMs) flashing = false;
			for (int i = 0; i < items.length; ++i) {
				if (items[i].idle) 
				{
					if (flashing && (int) System.currentTimeMillis() - BlinkManager.startTime > items[i].delayMs) 
					{
						items[i].visible = true;
						SoundManager.playExplosion();
					}
					if ( flashing && items[i].visible ) 
					{
						// With the SpriteLayers.init band (128 to 240), y lands in 128..239 and is
						// then lifted by half the sprite height, because draw centres the sprite
						// on y.
						items[i].x = (short) (Math.abs(random.nextInt()) % 321);
						items[i].y = (short) (Math.abs(random.nextInt()) % (SpriteLayers.layerBottom - SpriteLayers.layerTop) + SpriteLayers.layerTop - (GameState.thunderSprite.getHeight() >> 1));
						items[i].frame = 0;
						items[i].idle = false;
					}
				} 
				else 
				{
					final BlinkSlot slot;
					// A slot finishes only on a tick where frame3 is 0 while it shows the last
					// frame, and that same tick wraps frame back to 0.
					if ( (slot = items[i]).frame == BlinkManager.frameCount - 1 && GameState.frame3 == 0) slot.idle = true;
					if ( GameState.frame3 == 0 ) slot.frame = (slot.frame + 1) % BlinkManager.frameCount;
				}
			}
			if ( !flashing ) 
			{
				active = false;
				for ( int i = 0; i < items.length; ++i ) if ( !items[i].idle ) active = true;
			}
		}
	}

	public static void draw(final Graphics graphics) 
	{
		if ( active ) 
		{
			Effects.drawThunderCircle(graphics, 160, Player2.x - GameScene.scrollOffset, Player2.y, 15);
			for ( int i = 0; i < items.length; ++i) 
			{
				if ( !items[i].idle ) 
				{
					final BlinkSlot slot = items[i];
					GameState.thunderSprite.setFrame(slot.frame);
					GameState.thunderSprite.setPosition(slot.x - (GameState.thunderSprite.getWidth() >> 1), slot.y - (GameState.thunderSprite.getHeight() >> 1));
					GameState.thunderSprite.paint(graphics);
				}
			}
		}
		else
			Effects.flashSize = 0;
	}
}
