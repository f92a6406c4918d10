/*
 * Draws the game's procedural effects with Graphics primitives: particle sparkles, an intro
 * sparkle, growing bursts, a sliding parchment transition, a rotating star ring, and the thunder
 * ellipse with its light beam. Every effect keeps its state in static fields and advances one step
 * per draw call, so calling frequency sets its speed. Several effects share fields: drawBursts
 * resets the particle cursor, the ring methods share angleOffset and the point arrays, and the
 * sparkle helpers share the per-slot toggles.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

// Effects is a simple class of special visual/anim effect used in the whole Game

public final class Effects 
{
	private static Random random = new Random();
	private static byte size = 100;
	/**
	 * Parallel arrays indexed by particle slot, 100 slots in all, holding velocity, age, lifetime,
	 * offset, angle, kind and sparkle shape for each.
	 */
	private static byte[] velocityX = new byte[100];
	private static byte[] velocityY = new byte[size];
	private static byte[] ageFrames = new byte[size];
	private static byte[] lifetimes = new byte[size];
	private static int[] offsetX = new int[size];
	private static int[] offsetY = new int[size];
	private static int[] angles = new int[size];
	private static byte[] kinds = new byte[size];
	private static boolean[] toggles = new boolean[size];
	/**
	 * First of the five particle slots that drawParticles handles on its next call.
	 */
	private static byte cursor;
        
	private static boolean[] alive = new boolean[size];        
	private static int introFrames;
	private static int introTime;
        
	private static byte burstCursor;
	private static byte burstStep = 3;
	private static byte burstSlots = 10;        
	private static boolean burstToggle;
	/**
	 * Parallel burst arrays, ten slots; a burst's radius grows by burstStep each drawn frame while
	 * burstLives counts down.
	 */
	private static boolean[] burstActive = new boolean[10];
	private static int[] burstXs = new int[burstSlots];
	private static int[] burstYs = new int[burstSlots];
	private static short[] burstRadii = new short[burstSlots];
	private static short[] burstLives = new short[burstSlots];
        
	private static int transitionY;
	private static int transitionX;
	private static int groundY = 180;
	public static boolean landed;
	public static boolean finishing;

	private static int[] sinX = new int[5];
	private static int[] sinY = new int[5];
	private static int[] ringAngles = new int[5];
	private static int angleOffset;
	private static boolean ringFlip;
	private static boolean flashToggle;
	public static int flashSize;

	public static void drawImageTop(Graphics graphics, Image image, int x, int n, int anchor) 
	{
		graphics.drawImage(image, x, 0, anchor);
	}

	public static void drawImageAt(Graphics graphics, Image image, int x, int y, int anchor) 
	{
		graphics.drawImage(image, x, y, anchor);
	}

	public static void drawImageCenter(Graphics graphics, Image image, int n, int n2, int anchor) 
	{
		// Anchor 33 is BOTTOM|HCENTER, so the image's bottom centre sits at (160, 120).
		graphics.drawImage(image, 160, 120, 33);
	}

	public static void drawImageTopCenter(Graphics graphics, Image image, int n, int n2) 
	{
		// Anchor 3 is HCENTER|VCENTER, centring the image on (160, 60).
		graphics.drawImage(image, 160, 60, 3);
	}

	public static Image flipHorizontal(Image image) 
	{
		return Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_MIRROR);
	}

	public static Image flipVertical(Image image) 
	{
		// TRANS_MIRROR_ROT180 flips the image top to bottom.
		return Image.createImage(image, 0, 0, image.getWidth(), image.getHeight(), Sprite.TRANS_MIRROR_ROT180);
	}
        
	public static Image rotateImage(final Image image, final int n) 
	{
		try {
			// An angle of 0 returns the same Image instance; any other angle builds a new image.
			if ( n == 0 ) return image;
			if ( n != 180 && n != 90 && n != 270 ) throw new Exception("Invalid angle");
			final int nnn, n4 = (nnn = image.getWidth()) * (image.getHeight());
			final int[] array = new int[nnn];
			final int[] array2 = new int[n4];
			for ( int i = 0; i < image.getHeight(); ++i ) {
				image.getRGB(array, 0, nnn, 0, i, nnn, 1);
				for ( int j = 0; j < nnn; ++j ) {
					int n5;
					// For 90, source pixel (column j, row i) goes to row j, column h-1-i of a
					// w-wide-by-h-high output; with w=3, h=2 the pixel (0,0) lands at index 1, the
					// top-right. For 270 it goes to row w-1-j, column i, and for 180 the whole
					// pixel order is reversed.
					if ( n == 90 ) n5 = image.getHeight() - i - 1 + j * image.getHeight();
					else if ( n == 270 ) n5 = i + image.getHeight() * (nnn - j - 1);
					else n5 = n4 - (i * nnn + j) - 1;
					array2[n5] = array[j];
				}
			}
			// Quarter turns swap the dimensions, so the new width is the old height.
			if ( n == 90 || n == 270 ) return Image.createRGBImage(array2, image.getHeight(), nnn, true);
			return Image.createRGBImage(array2, nnn, image.getHeight(), true);
		}
		catch (Throwable t) {
			// The generic rethrow passes any Throwable on unchanged without declaring it,
			// including the "Invalid angle" exception.
			throw rethrow(t);
		}
	}

	public static void drawParticles(final Graphics graphics, final int n, final int n2, final int n3, final int n4) 
	{
		// Each call handles five slots starting at cursor, then advances cursor by 5 and wraps at
		// 100, so twenty calls cover every slot once.
		for ( int i = Effects.cursor; i < Effects.cursor + 5; ++i ) {
			// An age of 0 marks a free slot: it gets an angle of 0..350 degrees in 10-degree
			// steps, a kind of 0..4 and a lifetime of 5-kind, from 1 to 5.
			if ( Effects.ageFrames[i] == 0 ) {
				Effects.alive[i] = true;
				Effects.angles[i] = Effects.random.nextInt() % 36;
				Effects.kinds[i] = (byte) (Effects.random.nextInt() % 5);
				Effects.angles[i] = Math.abs(Effects.angles[i]);
				Effects.kinds[i] = (byte) Math.abs(Effects.kinds[i]);
				Effects.lifetimes[i] = (byte) (5 - Effects.kinds[i]);
				// Uses the same >> 10 as every FixedMath call here; the extra >> 1 halves the
				// speed.
				Effects.velocityX[i] = (byte) (5L * FixedMath.cos(Effects.angles[i] * 10) >> 10 >> 1);
				Effects.velocityY[i] = (byte) (5L * FixedMath.sin(Effects.angles[i] * 10) >> 10 >> 1);
				++Effects.ageFrames[i];
			}
			Effects.toggles[i] = !Effects.toggles[i];
			// Age advances only on ticks where frame5 is 0; once it reaches the lifetime the slot
			// resets, and its next turn respawns it at the origin.
			if (Effects.ageFrames[i] < Effects.lifetimes[i] && GameState.frame5 == 0) {
				++Effects.ageFrames[i];
			}
			else if (Effects.ageFrames[i] >= Effects.lifetimes[i]) {
				Effects.ageFrames[i] = 0;
				Effects.offsetX[i] = 0;
				Effects.offsetY[i] = 0;
			}
			Effects.offsetX[i] += Effects.velocityX[i];
			Effects.offsetY[i] += Effects.velocityY[i];
			// Radius is lifetime minus age, so the sparkle shrinks as it ages; it is drawn at x n2
			// and a fixed y of 20, plus the accumulated offset.
			drawSparkle(graphics, Effects.lifetimes[i] - Effects.ageFrames[i], n2 + Effects.offsetX[i], 20 + Effects.offsetY[i], i);
		}
		if ((Effects.cursor += 5) >= Effects.size) Effects.cursor = 0;
	}

	public static void drawIntro(Graphics graphics, int n, int n2, int n3, int n4) 
	{
		final int n5 = (int) System.currentTimeMillis();
		// The first ten calls draw one sparkle shrinking from radius 10 to 1, stamping introTime
		// each time, so the 2000 ms pause is timed from the tenth call.
		if ( Effects.introFrames < 10 ) {
			flipAndDrawSparkle(graphics, 10 - Effects.introFrames, 80, 120, 0);
			++Effects.introFrames;
			Effects.introTime = n5;
		}
		else if ( n5 - Effects.introTime > 2000 ) {
			Effects.introFrames = 0;
		}
	}
        
	// Draws a "+" or an "x" shaped sparkle depending on the toggle of the slot
	private static void drawSparkle(Graphics graphics, int radius, final int x, final int y, final int index) 
	{
		if ( !Effects.toggles[index] ) {
			graphics.setColor(255, 255, 255);
			graphics.drawLine(x, y - radius, x, y + radius);
			graphics.drawLine(x - radius, y, x + radius, y);
		}
		else {
			graphics.setColor(200, 200, 200);
			graphics.drawLine(x - radius, y - radius, x + radius, y + radius);
			graphics.drawLine(x + radius, y - radius, x - radius, y + radius);
		}
	}

	public static void drawBursts(final Graphics graphics) 
	{
		// Resetting the particle cursor makes the next drawParticles call start again from slot 0.
		Effects.cursor = 0;
		if ( Effects.burstCursor == 0 ) {
			return;
		}
		Effects.burstToggle = !Effects.burstToggle;
		for ( int i = Effects.burstCursor; i <= 0; ++i ) {
			if ( Effects.burstActive[i] ) {
				// The toggle alternates each call between axis-aligned rays and diagonal rays,
				// each running from radius to twice the radius out from the centre.
				if ( Effects.burstToggle ) {
					graphics.drawLine(Effects.burstXs[i], Effects.burstYs[i] - (Effects.burstRadii[i] << 1), Effects.burstXs[i], Effects.burstYs[i] - Effects.burstRadii[i]);
					graphics.drawLine(Effects.burstXs[i] - (Effects.burstRadii[i] << 1), Effects.burstYs[i], Effects.burstXs[i] - Effects.burstRadii[i], Effects.burstYs[i]);
					graphics.drawLine(Effects.burstXs[i], Effects.burstYs[i] + (Effects.burstRadii[i] << 1), Effects.burstXs[i], Effects.burstYs[i] + Effects.burstRadii[i]);
					graphics.drawLine(Effects.burstXs[i] + (Effects.burstRadii[i] << 1), Effects.burstYs[i], Effects.burstXs[i] + Effects.burstRadii[i], Effects.burstYs[i]);
					Effects.burstRadii[i] += Effects.burstStep;
					flipAndDrawSparkle(graphics, Effects.burstLives[i], Effects.burstXs[i] - Effects.burstRadii[i], Effects.burstYs[i] - Effects.burstRadii[i], i);
					flipAndDrawSparkle(graphics, Effects.burstLives[i], Effects.burstXs[i] + Effects.burstRadii[i], Effects.burstYs[i] - Effects.burstRadii[i], i);
					flipAndDrawSparkle(graphics, Effects.burstLives[i], Effects.burstXs[i] - Effects.burstRadii[i], Effects.burstYs[i] + Effects.burstRadii[i], i);
					flipAndDrawSparkle(graphics, Effects.burstLives[i], Effects.burstXs[i] + Effects.burstRadii[i], Effects.burstYs[i] + Effects.burstRadii[i], i);
				}
				else {
					graphics.drawLine(Effects.burstXs[i] - (Effects.burstRadii[i] << 1), Effects.burstYs[i] - (Effects.burstRadii[i] << 1), Effects.burstXs[i] - Effects.burstRadii[i], Effects.burstYs[i] - Effects.burstRadii[i]);
					graphics.drawLine(Effects.burstXs[i] - (Effects.burstRadii[i] << 1), Effects.burstYs[i] + (Effects.burstRadii[i] << 1), Effects.burstXs[i] - Effects.burstRadii[i], Effects.burstYs[i] + Effects.burstRadii[i]);
					graphics.drawLine(Effects.burstXs[i] + (Effects.burstRadii[i] << 1), Effects.burstYs[i] - (Effects.burstRadii[i] << 1), Effects.burstXs[i] + Effects.burstRadii[i], Effects.burstYs[i] - Effects.burstRadii[i]);
					graphics.drawLine(Effects.burstXs[i] + (Effects.burstRadii[i] << 1), Effects.burstYs[i] + (Effects.burstRadii[i] << 1), Effects.burstXs[i] + Effects.burstRadii[i], Effects.burstYs[i] + Effects.burstRadii[i]);
					Effects.burstRadii[i] += Effects.burstStep;
					flipAndDrawSparkle(graphics, Effects.burstLives[i], Effects.burstXs[i] - Effects.burstRadii[i], Effects.burstYs[i], i);
					flipAndDrawSparkle(graphics, Effects.burstLives[i], Effects.burstXs[i] + Effects.burstRadii[i], Effects.burstYs[i], i);
					flipAndDrawSparkle(graphics, Effects.burstLives[i], Effects.burstXs[i], Effects.burstYs[i] + Effects.burstRadii[i], i);
					flipAndDrawSparkle(graphics, Effects.burstLives[i], Effects.burstXs[i], Effects.burstYs[i] - Effects.burstRadii[i], i);
				}
				// A burst is drawn once more on the call where its lives reach 0; the following
				// call clears its radius and marks it inactive.
				if ( Effects.burstLives[i] > 0 ) {
					--Effects.burstLives[i];
				}
				else {
					Effects.burstRadii[i] = 0;
					Effects.burstActive[i] = false;
					++Effects.burstCursor;
				}
			}
		}
	}

	private static void flipAndDrawSparkle(final Graphics graphics, final int radius, final int x, final int y, final int index) 
	{
		// Flipping before drawing makes consecutive calls on the same index alternate between plus
		// and cross shapes; the flip changes the toggle that drawParticles also uses for that
		// slot.
		Effects.toggles[index] = !Effects.toggles[index];
		drawSparkle(graphics, radius, x, y, index);
	}

	public static void tileImage(Graphics graphics, Image image) 
	{
		final int nn = image.getWidth();
		// Anchor 20 is TOP|LEFT. Using width/count + 1 tiles covers the right edge when the size
		// doesn't divide evenly; a 64-pixel tile gives six columns, at x 0 to 320.
		for ( int i = 0; i < 320 / nn + 1; ++i ) {
			graphics.drawImage(image, nn * i, 0, 20);
			for ( int j = 0; j < 240 / image.getHeight() + 1; ++j ) {
				graphics.drawImage(image, nn * i, image.getHeight() * j, 20);
			}
		}
	}

	public static void drawTransition(Graphics graphics, int n) 
	{
		if ( !Effects.finishing ) {
			// The panel first widens by 22 per call; from 0 it passes 320 on the 15th call (330)
			// and is clamped to 320 on the next.
			if ( Effects.transitionX < 320 ) {
				Effects.transitionX += 22;
			}
			else {
				Effects.transitionX = 320;
				// It then opens 12 pixels per call until it reaches 60 - parchmentHeight -
				// buttonHeight/2, sets that value exactly and sets landed once.
				if (Effects.transitionY < 60 - GameState.parchmentHeight - (GameState.buttonHeight >> 1)) {
					Effects.transitionY += 12;
				}
				else if ( !Effects.landed ) {
					Effects.transitionY = 60 - GameState.parchmentHeight - (GameState.buttonHeight >> 1);
					Effects.landed = true;
				}
			}
		}
		// Closing shrinks by 12 per call; at 0 or below the screen is filled, the game images are
		// released, the scene index advances, and only then are the new scene's images loaded.
		if ( Effects.finishing ) {
			if ( Effects.transitionY > 0 ) {
				Effects.transitionY -= 12;
			}
			else {
				graphics.fillRect(0, 0, 320, 240);
				Effects.finishing = false;
				GameState.releaseGameImages();
				Screens.sceneIndex++;
				GameState.loadStateImages();
			}
		}
		// Five fills, each a little lighter and with height 2*transitionY/(i+1), so later fills
		// are shorter and leave a graded edge.
		for ( int i = 0; i < 5; ++i ) {
			graphics.setColor(149 + (i << 2), 105 + (i << 2), 57 + (i << 2));
			graphics.fillRect(320 - Effects.transitionX, Effects.groundY - Effects.transitionY - (GameState.buttonHeight >> 1), Effects.transitionX << 1, (Effects.transitionY << 1) / (i + 1));
		}
		TextPanel.drawPanel(graphics, 0, 120 + (GameState.parchmentHeight >> 1), false);
		graphics.setColor(0, 0, 0);
		// Black bands above and below hide everything outside the panel's current opening.
		graphics.fillRect(0, 120, 320, 60 - Effects.transitionY - (GameState.buttonHeight >> 1));
		graphics.fillRect(0, Effects.groundY + Effects.transitionY - (GameState.buttonHeight >> 1), 320, 120);
		if ( GameState.parchmentRaw != null ) {
			// Anchor 36 is BOTTOM|LEFT, so the raw parchment sits above the panel's top edge while
			// the other two images hang below their y.
			graphics.drawImage(GameState.parchmentRaw, 320 - Effects.transitionX, Effects.groundY - Effects.transitionY - (GameState.buttonHeight >> 1), 36);
			graphics.drawImage(GameState.parchmentShadow, 320 - Effects.transitionX, Effects.groundY - Effects.transitionY - (GameState.buttonHeight >> 1), 20);
			graphics.drawImage(GameState.parchmentRotated, 320 - Effects.transitionX, Effects.groundY + Effects.transitionY - (GameState.buttonHeight >> 1), 20);
		}
	}
        
	public static void drawRotatingRing(final Graphics graphics, final int n, final int n2, final int n3, final int n4) 
	{
		final int nn = 80;
		final int n5 = 80;
		graphics.setColor(0, 0, 255);
		final int n6 = 60;
		// Circles of radius 80 and 90 centred on (160, 60).
		graphics.drawArc(160 - nn, n6 - nn, nn << 1, nn << 1, 0, 360);
		graphics.drawArc(160 - (nn + 10), n6 - (nn + 10), (nn + 10) << 1, (nn + 10) << 1, 0, 360);
		Effects.ringAngles[0] = 0 + Effects.angleOffset;
		Effects.ringAngles[1] = 72 + Effects.angleOffset;
		Effects.ringAngles[2] = 144 + Effects.angleOffset;
		Effects.ringAngles[3] = 216 + Effects.angleOffset;
		Effects.ringAngles[4] = 288 + Effects.angleOffset;
		// angleOffset grows by 5 per call and goes back to 0 on the call after it reaches 360.
		if ( Effects.angleOffset < 360 ) {
			Effects.angleOffset += 5;
		}
		else {
			Effects.angleOffset = 0;
		}
		for ( int i = 0; i < 5; ++i ) {
			// Five points spaced 72 degrees apart on an 80-pixel circle; y is subtracted on screen
			// because screen y grows downward.
			Effects.sinX[i] = n5 * FixedMath.cos(Effects.ringAngles[i]) >> 10;
			Effects.sinY[i] = n5 * FixedMath.sin(Effects.ringAngles[i]) >> 10;
		}
		// Five-pointed star inside the ring
		graphics.drawLine(160 + Effects.sinX[1], n6 - Effects.sinY[1], 160 + Effects.sinX[4], n6 - Effects.sinY[4]);
		graphics.drawLine(160 + Effects.sinX[4], n6 - Effects.sinY[4], 160 + Effects.sinX[2], n6 - Effects.sinY[2]);
		graphics.drawLine(160 + Effects.sinX[2], n6 - Effects.sinY[2], 160 + Effects.sinX[0], n6 - Effects.sinY[0]);
		graphics.drawLine(160 + Effects.sinX[0], n6 - Effects.sinY[0], 160 + Effects.sinX[3], n6 - Effects.sinY[3]);
		graphics.drawLine(160 + Effects.sinX[3], n6 - Effects.sinY[3], 160 + Effects.sinX[1], n6 - Effects.sinY[1]);
		graphics.setColor(100, 100, 255);
		graphics.drawArc(160 - (nn + 1), n6 - (nn + 1), (nn + 1) << 1, (nn + 1) << 1, 0, 360);
		graphics.setColor(0, 0, 0);
	}

	public static void drawThunderCircle(final Graphics graphics, final int n, final int n2, final int n3, final int n4) 
	{
		final int nn = 80;
		final int nn2 = 26;
		final int n5 = n2 - nn;
		final int n6 = n3 - nn2;
		final int n7 = n5 + nn;
		final int n8 = n6 + nn2;
		// The colour alternates between blue and white on ticks where frame3 is 0.
		if ( GameState.frame3 == 0 ) {
			Effects.ringFlip = !Effects.ringFlip;
		}
		if ( Effects.ringFlip ) {
			graphics.setColor(0, 0, 255);
		}
		else {
			graphics.setColor(255, 255, 255);
		}
		// The 160x53 ellipse is centred on (n2, n3), because n5 and n6 are its top-left corner,
		// offset by half its width and height.
		graphics.drawArc(n5, n6, 160, 53, 0, 360);
		graphics.drawArc(n5 - 10, n6 - 5, 180, 63, 0, 360);
		Effects.ringAngles[0] = 0 + Effects.angleOffset;
		Effects.ringAngles[1] = 72 + Effects.angleOffset;
		Effects.ringAngles[2] = 144 + Effects.angleOffset;
		Effects.ringAngles[3] = 216 + Effects.angleOffset;
		Effects.ringAngles[4] = 288 + Effects.angleOffset;
		if ( Effects.angleOffset < 360 ) {
			// This shares angleOffset with drawRotatingRing, turning 15 + GameState.step per call.
			Effects.angleOffset += 15 + GameState.step;
		}
		else {
			Effects.angleOffset = 0;
		}
		for ( int i = 0; i < 5; ++i ) {
			// Different x and y radii (80, 26) flatten the star so that it fits the ellipse.
			Effects.sinX[i] = nn * FixedMath.cos(Effects.ringAngles[i]) >> 10;
			Effects.sinY[i] = nn2 * FixedMath.sin(Effects.ringAngles[i]) >> 10;
		}
		// Five-pointed star flattened into the ellipse
		graphics.drawLine(n7 + Effects.sinX[1], n8 - Effects.sinY[1], n7 + Effects.sinX[4], n8 - Effects.sinY[4]);
		graphics.drawLine(n7 + Effects.sinX[4], n8 - Effects.sinY[4], n7 + Effects.sinX[2], n8 - Effects.sinY[2]);
		graphics.drawLine(n7 + Effects.sinX[2], n8 - Effects.sinY[2], n7 + Effects.sinX[0], n8 - Effects.sinY[0]);
		graphics.drawLine(n7 + Effects.sinX[0], n8 - Effects.sinY[0], n7 + Effects.sinX[3], n8 - Effects.sinY[3]);
		graphics.drawLine(n7 + Effects.sinX[3], n8 - Effects.sinY[3], n7 + Effects.sinX[1], n8 - Effects.sinY[1]);
		graphics.setColor(100, 100, 255);
		graphics.drawArc(n5 - 1, n6 - 1, 162, 55, 0, 360);
		// Every other frame the light beam widens and is drawn
		if ( Effects.flashToggle = !Effects.flashToggle ) {
			++Effects.flashSize;
			graphics.setColor(200, 200, 255);
			// The beam runs from the top of the screen down to n3, centred on n2; at flashSize 3
			// the pale outer band is 24 wide and the white core 12.
			graphics.fillRect(n2 - 2 * flashSize - 6, 0, 2 * flashSize + (flashSize << 1) + 12, n3);
			graphics.setColor(255, 255, 255);
			graphics.fillRect(n2 - 2 * flashSize, 0, 2 * flashSize + (flashSize << 1), n3);
			// A flat ellipse of width 4*flashSize and height flashSize forms the beam's foot at
			// the ellipse's top.
			graphics.fillArc(n2 - 2 * flashSize, n6, 2 * flashSize + (flashSize << 1), flashSize, 0, 360);
		}
		graphics.setColor(0, 0, 0);
	}

	private static <T extends Throwable> RuntimeException rethrow(final Throwable t) throws T {
		throw (T) t;
	}
}
