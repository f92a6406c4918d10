import javax.microedition.lcdui.game.Sprite;

// One queued sprite of a SpriteLayers row, painted by SpriteLayers.paintAll

public final class SpriteSlot 
{
	public Sprite sprite;
	public int x;
	public int y;
	public boolean mirrored;
	public int frame;
}
