import java.util.Random;

import javax.microedition.lcdui.game.Sprite;

// One pooled pickup of EntityManager. Kind 1 is an item lying free, kind 2 a container that
// strikes break to free the item inside, kind 3 an item taken, which rises in front for a moment.
// item.png gives back health, item2.png mana or power.

public final class Pickup 
{
	public boolean active;
	// When the item came out (spawned free or freed) or was taken; pauses are added to it
	public int stateTime;
	public int kind;
	// Strikes the container still takes
	public int health;
	// 0 a whole container, 1 an item out, 3 taken
	public int state;
	// Near the screen
	public boolean drawing;
	public boolean containerVisible;
	// The item shows once out, and blinks in its last 3 s
	public boolean itemVisible;
	public Sprite containerSprite;
	public int containerX;
	public int containerY;
	public int containerOffset;
	public Sprite sprite;
	public int x;
	public int y;
	public int offset;
	public boolean mirrored;
	public Sprite endSprite;
	// 0 health, 1 mana, 2 power
	private int gives;
	private static Random random = new Random();

	public void spawnAt(int kind, int x, int y) 
	{
		this.kind = kind;
		this.x = containerX = x;
		this.y = containerY = y;
		active = true;
		drawing = false;
		health = kind == 2 ? 2 : 0;
		state = kind == 2 ? 0 : 1;
		containerVisible = true;
		itemVisible = kind == 1;
		mirrored = false;
		gives = Math.abs(random.nextInt() % 3);
		containerSprite = EntityManager.containerSprite;
		sprite = gives == 0 ? EntityManager.itemSprite : EntityManager.item2Sprite;
		endSprite = sprite;
		containerOffset = containerSprite.getWidth() >> 1;
		offset = sprite.getWidth() >> 1;
		stateTime = (int) System.currentTimeMillis();
	}

	public void update() 
	{
		if ( !active ) return;
		final int now = (int) System.currentTimeMillis();
		final int age = now - stateTime;
		drawing = x > GameScene.scrollOffset - 40 && x < GameScene.scrollOffset + 360;
		if ( state == 3 ) 
		{
			y -= 2;
			if ( age > 500 ) active = drawing = false;
		}
		else if ( state == 0 ) 
		{
			if ( Player2.striking && Player2.reaches(x, y) && --health == 0 ) 
			{
				SoundManager.playItemContainer();
				state = 1;
				itemVisible = true;
				stateTime = now;
			}
		}
		// An item not taken goes after 15 s
		else if ( age > 15000 ) active = drawing = false;
		else if ( Math.abs(Player2.x - x) < 24 && Math.abs(Player2.y - y) < 12 ) 
		{
			if ( gives == 0 ) Player2.health = Math.min(78, Player2.health + 26);
			else if ( gives == 1 ) Player2.mana = Math.min(78, Player2.mana + 39);
			else Player2.power = Math.min(49, Player2.power + 14);
			SoundManager.playItem();
			state = 3;
			kind = 3;
			stateTime = now;
		}
		else itemVisible = age < 12000 || age / 200 % 2 == 0;
	}

	public boolean isFinished() 
	{
		return active && state == 3;
	}
}
