import javax.microedition.lcdui.game.Sprite;

// One pooled pickup of EntityManager: a container that an attack breaks, and the item inside it

public final class Pickup 
{
	public boolean active;
	public int ageMs;
	public int kind;
	public int health;
	public int state;
	public boolean drawing;
	public boolean topVisible;
	public boolean mainVisible;
	public Sprite topSprite;
	public int topX;
	public int topY;
	public int topOffset;
	public Sprite sprite;
	public int x;
	public int y;
	public int offset;
	public boolean mirrored;
	public Sprite endSprite;

	public void spawnAt(int kind, int x, int y) {}
	public void update() {}
	public boolean isFinished() { return false; }
}
