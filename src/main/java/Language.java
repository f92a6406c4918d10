// The chosen language and the per-level figures read with it

public final class Language 
{
	// 0 English, 1 Spanish, 2 Brazilian Portuguese, 3 Bengali, 4 Arabic
	public static byte index = 0;
	// Enemies in each of a level's three waves, read once when the level starts
	public static int enemyCount = 5;
}
