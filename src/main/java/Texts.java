// Texts holds the strings of the current state only, each as [text][Language.index]
// (0 English, 1 Spanish, 2 Brazilian Portuguese, 3 Bengali, 4 Arabic).

public final class Texts 
{
	// stateGame: [0] GAME OVER, [1] the keys' continue prompt
	public static String[][] gameOverTexts;
	// stateGame: [0] LEVEL COMPLETE, [2] the keys' continue prompt, [10] the touch prompt
	public static String[][] gameTexts;
	// stateGame: [0] COMBO, [1] SUPER COMBO, [2] the speed boost line, [3] the health line
	public static String[][] comboTexts;
	// stateIntro: the four scenes
	public static String[][] introTexts;
	// stateEnd: the endings of chapters 7..10
	public static String[][] endingTexts;
	// stateMap: [0] the map's chapter text
	public static String[][] helpTexts;
	// stateHelp: the help text
	public static String[] labelTexts;
	// Each language's own name, for the language screen
	public static String[] languageNames;
	/**
	 * The current screen's labels, by state:
	 * 1 language: [0] LANGUAGE
	 * 2 title: [0] ENABLE SOUND?, [1] NO, [2] YES (index = selection)
	 * 4 menu: [0] PLAY, [1] SETTINGS, [2] HELP, [3] CREDITS, [4] EXIT (index = selection)
	 * 5 map: [0] CHAPTER
	 * 6 settings: [0] SOUND, [1] LANGUAGE (index = selection), [2] SETTINGS
	 * 7 help: [0] HELP
	 * 8 credits: [0] CREDITS, [1]..[3] the credits lines
	 * 9 exit: [0] EXIT THE GAME?, [1] NO, [2] YES (index = selection)
	 * 11, 21 options: [0] OPTIONS, [1] MUSIC, [2] EFFECTS, [3] VOLUME (index = selection), [4] ON,
	 * [5] OFF
	 * 13 pause: [0] CONTINUE, [1] OPTIONS, [2] QUIT (index = selection), [3] PAUSE
	 * 14 quit: [0] QUIT THE LEVEL?, [1] NO, [2] YES (index = selection)
	 * 15 saved game: [0] CONTINUE, [1] NEW GAME (index = selection), [2] ERASE THE SAVED GAME?,
	 * [3] YES, [4] NO
	 * 17 level won: [0] LEVEL COMPLETE, [1] TIME, [2] SCORE, [3] CONTINUE, [4] MAIN MENU
	 * 18 ending: [0] THE END
	 * 19 chapter card: [0] CHAPTER, [1] the keys' start prompt, [2] the touch start prompt
	 * 20 how to play: [0] HOW TO PLAY, [1]..[3] the three pages, [4] the keys' prompt, [5] the
	 * touch prompt
	 * 22 cheats: [0] CHEATS, [1] INVINCIBLE, [2] INFINITE MANA, [3] FULL POWER (index =
	 * selection), [4] ON, [5] OFF
	 */
	public static String[][] menuTexts;

	public static void clear() 
	{
		gameOverTexts = null;
		gameTexts = null;
		comboTexts = null;
		introTexts = null;
		endingTexts = null;
		helpTexts = null;
		labelTexts = null;
		languageNames = null;
		menuTexts = null;
	}

	public static void load(byte state) 
	{
		// TODO skeleton: filled by the texts issue
	}
}
