/*
 * Manages a pool of 20 pickups: spawn places a new one in the current wave ahead of the player,
 * updateEntities ticks every allocated pickup, and drawEntities queues their container, item and
 * end sprites into SpriteLayers in screen coordinates. markTime and accumulatePause must be called
 * as a pair around a pause, so that active pickups' state timers skip the paused time.
 */
import java.util.Random;

import javax.microedition.lcdui.game.Sprite;

// EntityManager spawns, updates and queues the pickup entities for drawing

public final class EntityManager 
{
	private static int lastX;
	public static Pickup[] entities;
	public static Sprite containerSprite;
	public static Sprite itemSprite;
	public static Sprite item2Sprite;
	private static int timestamp;
	private static Random random = new Random();

	static {
		lastX = 0;
	}

	public static void spawn(final int kind) 
	{
		int x;
		// Pick a random x ahead of the player within the current wave
		for ( x = -1; x <= Player2.x + 160; x = Math.abs(random.nextInt() % (GameScene.waveInterval - 1)) + GameScene.waveCount * GameScene.waveInterval ) {}
		final int y = Math.abs(random.nextInt() % (SpriteLayers.layerBottom - SpriteLayers.layerTop)) + SpriteLayers.layerTop;
		int x2 = x;
		// Uses the first inactive slot, creating Pickups lazily; if all 20 are active nothing
		// spawns and lastX is unchanged.
		for ( int i = 0; i < 20; ++i ) {
			if ( entities[i] == null ) {
				entities[i] = new Pickup();
			}
			if ( !entities[i].active ) {
				// Keep some distance from the previously spawned entity
				if ( i > 0 && x2 < lastX + 30 && x2 > lastX - 30 ) {
					if ( x2 < lastX ) {
						x2 -= 30;
					}
					else {
						x2 += 30;
					}
				}
				entities[i].spawnAt(kind, x2, y);
				lastX = x2;
				break;
			}
		}
	}

	public static void markTime() 
	{
		EntityManager.timestamp = (int) System.currentTimeMillis();
	}

	public static void accumulatePause() 
	{
		// timestamp now holds the elapsed pause length instead of a start time.
		EntityManager.timestamp = (int) System.currentTimeMillis() - EntityManager.timestamp;
		for ( int i = 0; i < 20; ++i ) {
			if ( entities[i] != null && entities[i].active ) {
				entities[i].stateTime += EntityManager.timestamp;
			}
		}
	}

	public static void updateEntities() 
	{
		for ( int i = 0; i < 20; ++i ) {
			if ( entities[i] != null ) {
				entities[i].update();
			}
		}
	}

	public static void drawEntities() 
	{
		for ( int i = 0; i < 20; ++i ) {
			if ( entities[i] != null ) {
				final Pickup pickup;
				// Kind 1 never shows a container; kind 3 never shows an item.
				if ( (pickup = entities[i]).kind != 1 && pickup.health != 0 && pickup.state != 3 && pickup.drawing && pickup.containerVisible ) {
					SpriteLayers.addSprite(pickup.containerSprite, pickup.containerX - GameScene.scrollOffset - pickup.containerOffset, pickup.containerY - pickup.containerSprite.getHeight(), pickup.mirrored);
				}
				if ( pickup.kind != 3 && pickup.drawing && pickup.itemVisible ) {
					SpriteLayers.addSprite(pickup.sprite, pickup.x - GameScene.scrollOffset - pickup.offset, pickup.y - pickup.sprite.getHeight(), pickup.mirrored);
				}
				if ( pickup.isFinished() ) {
					// Passing front=true puts the end sprite in SpriteLayers' topmost row, so it
					// paints over all the others.
					SpriteLayers.addSpriteWithFrame(pickup.endSprite, pickup.x - GameScene.scrollOffset - (pickup.sprite.getWidth() >> 1), pickup.y - pickup.sprite.getHeight(), false, -1, true);
				}
			}
		}
	}
}
