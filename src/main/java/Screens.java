import javax.microedition.lcdui.Graphics;

// The menu screens: one draw method per state, and the moves between states

public final class Screens 
{
	public static boolean initialized;
	public static boolean gcRequested;
	public static int sceneIndex;
	public static boolean showingIntro;
	public static boolean timerRunning;
	public static boolean timeoutReached;
	public static boolean subMenuOpen;
	public static boolean musicPlaying;
	public static int fadeLevel;
	public static int leftOffset;
	public static int rightOffset;

	public static void updateScreenState() {}
	public static void drawLanguageSelect(Graphics g) {}
	public static void drawResultsHeader(Graphics g) {}
	public static void drawIntroScene(Graphics g) {}
	public static void drawChoicePanel(Graphics g) {}
	public static void drawBoard(Graphics g) {}
	public static void drawTwoChoices(Graphics g) {}
	public static void drawThreeOptions(Graphics g) {}
	public static void drawCredits(Graphics g) {}
	public static void drawExitPrompt(Graphics g) {}
	public static void drawStatusBars(Graphics g) {}
	public static void drawSettings(Graphics g) {}
	public static void drawSubmenu(Graphics g) {}
	public static void drawMenuOptions(Graphics g) {}
	public static void drawSkipScreen(Graphics g) {}
	public static void drawScoreScreen(Graphics g) {}
	public static void clearScreen(Graphics g) {}
	public static void drawLevelStats(Graphics g) {}
	public static void drawBackground(Graphics g) {}
	public static void drawToggleOptions(Graphics g) {}
}
