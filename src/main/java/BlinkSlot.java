// One thunder strike of the special attack, owned by BlinkManager

public final class BlinkSlot 
{
	public boolean idle;
	public boolean visible;
	public int delayMs;
	public short x;
	public short y;
	public int frame;
}
