// Integer trigonometry in degrees; sin and cos are scaled by 1024, so callers shift the product
// right by 10.

public final class FixedMath 
{
	public static int sin(int deg) 
	{
		return (int) Math.floor(Math.sin(Math.toRadians(deg)) * 1024 + 0.5);
	}

	public static int cos(int deg) 
	{
		return sin(deg + 90);
	}

	/**
	 * The angle of (x1, y1) seen from (x2, y2): -90..90, positive above the horizontal through
	 * (x2, y2) and negative below it, whichever side x1 is on; straight above or below gives 90.
	 * CLDC has no atan, so the whole degree whose sine and cosine best fit the two legs is taken.
	 */
	public static int angle(int x1, int y1, int x2, int y2) 
	{
		final int dx = Math.abs(x1 - x2);
		final int dy = y2 - y1;
		if ( dx == 0 ) return 90;
		int best = 0;
		long bestError = Long.MAX_VALUE;
		for ( int deg = 0; deg <= 90; ++deg ) 
		{
			final long error = Math.abs((long) Math.abs(dy) * cos(deg) - (long) dx * sin(deg));
			if ( error < bestError ) 
			{
				bestError = error;
				best = deg;
			}
		}
		return dy < 0 ? -best : best;
	}
}
