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
	public static String[][] chapterTexts;
	// stateHelp: the help text
	public static String[] helpTexts;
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

	/**
	 * Sets all nine string fields to null so no table from the previous state stays reachable and
	 * its strings can be garbage collected; load calls it before filling anything.
	 */
	public static void clear() 
	{
		// The fields are nulled in declaration order; a field added to the class also needs a line
		// here, or load would leave its old table in place when the state changes.
		gameOverTexts = null;
		gameTexts = null;
		comboTexts = null;
		introTexts = null;
		endingTexts = null;
		chapterTexts = null;
		helpTexts = null;
		languageNames = null;
		menuTexts = null;
	}

	// Drops the held strings and makes those of the state
	public static void load(byte state) 
	{
		// Clearing first means each load starts from nothing. Only the fields that the state's
		// branch fills are non-null afterwards, and a state with no branch, such as 0, 10 or 16,
		// leaves all nine null.
		clear();
		// State 12 is handled here and not in the switch, which has no case 12. That state
		// therefore gets gameOverTexts, gameTexts and comboTexts, and no menuTexts.
		if ( state == 12 ) {
			// Row 0 is the heading and row 1 the keys' prompt. Each row holds the five languages
			// in Language.index order, so a lookup is gameOverTexts[row][Language.index].
			gameOverTexts = new String[][] {
				{ "GAME OVER", "FIN DEL JUEGO", "FIM DE JOGO", "খেলা শেষ", "انتهت اللعبة" },
				{
					"PRESS FIRE TO CONTINUE",
					"PULSA DISPARO PARA CONTINUAR",
					"APERTE ATAQUE PARA CONTINUAR",
					"চালিয়ে যেতে ফায়ার চাপুন",
					"اضغط زر الإطلاق للمتابعة"
				}
			};
			// Eleven slots, so that index 10, the touch prompt, exists. Only slots 0, 2 and 10 are
			// filled and the rest stay null, so callers may read only those three.
			gameTexts = new String[11][];
			gameTexts[0] = new String[] {
				"LEVEL COMPLETE",
				"NIVEL COMPLETADO",
				"FASE CONCLUÍDA",
				"স্তর সম্পূর্ণ",
				"اكتملت المرحلة"
			};
			// Stores a reference to the same five-string row as gameOverTexts[1], not a copy. Both
			// tables show one keys' prompt, and a change to either row is seen through the other.
			gameTexts[2] = gameOverTexts[1];
			// The touch counterpart of the keys' prompt in slot 2, with the same five-language
			// order.
			gameTexts[10] = new String[] {
				"TAP THE SCREEN TO CONTINUE",
				"TOCA LA PANTALLA PARA CONTINUAR",
				"TOQUE NA TELA PARA CONTINUAR",
				"চালিয়ে যেতে স্ক্রিন ছুঁয়ে দিন",
				"المس الشاشة للمتابعة"
			};
			// Rows 0 and 1 are the two combo labels. Rows 2 and 3 name the rewards that the help
			// text ties to combos of 20 and 40.
			comboTexts = new String[][] {
				{ "COMBO", "COMBO", "COMBO", "কম্বো", "كومبو" },
				{ "SUPER COMBO", "SÚPER COMBO", "SUPERCOMBO", "সুপার কম্বো", "كومبو خارق" },
				{ "SPEED UP!", "¡MÁS VELOCIDAD!", "MAIS VELOCIDADE!", "গতি বাড়ল!", "سرعة أكبر!" },
				{
					"HEALTH REGENERATES!",
					"¡LA VIDA SE RECUPERA!",
					"A VIDA SE RECUPERA!",
					"জীবন ফিরে আসছে!",
					"الصحة تتجدد!"
				}
			};
		}
		// Each case replaces menuTexts and any other table its screen needs. Every case ends in
		// break, and states 11 and 21 share one case, so exactly one set of tables is built per
		// call.
		switch ( state ) {
			// Language screen: besides its one heading, it needs the language names, which are not
			// per-language rows.
			case 1:
				menuTexts = new String[][] {
					{ "LANGUAGE", "IDIOMA", "IDIOMA", "ভাষা", "اللغة" }
				};
				// A flat array, not indexed by language. Each name is written in its own language
				// and sits at that language's index, so entry i can be shown for Language.index i
				// whatever the current language is.
				languageNames = new String[] { "ENGLISH", "ESPAÑOL", "PORTUGUÊS", "বাংলা", "العربية" };
				break;
			case 2:
				// Sound prompt: the question is row 0, and NO precedes YES at rows 1 and 2. The
				// row index doubles as the selection value, so the question is never a selectable
				// row.
				menuTexts = new String[][] {
					{
						"ENABLE SOUND?",
						"¿ACTIVAR EL SONIDO?",
						"ATIVAR O SOM?",
						"শব্দ চালু করবেন?",
						"تشغيل الصوت؟"
					},
					{ "NO", "NO", "NÃO", "না", "لا" },
					{ "YES", "SÍ", "SIM", "হ্যাঁ", "نعم" }
				};
				break;
			case 3:
				introTexts = new String[][] {
					{
						"CAMELOT\nLong ago, King Arthur ruled the land in peace. From Camelot, he and his bravest knight, Sir Lancelot, guarded the kingdom with sword and shield.",
						"CAMELOT\nHace mucho tiempo, el rey Arturo gobernaba la tierra en paz. Desde Camelot, él y su caballero más valiente, Sir Lancelot, protegían el reino con espada y escudo.",
						"CAMELOT\nHá muito tempo, o rei Artur governava a terra em paz. De Camelot, ele e seu cavaleiro mais valente, Sir Lancelote, protegiam o reino com espada e escudo.",
						"ক্যামেলট\nঅনেক কাল আগে রাজা আর্থার শান্তিতে দেশ শাসন করতেন। ক্যামেলট থেকে তিনি ও তাঁর সবচেয়ে সাহসী নাইট স্যার ল্যান্সলট তলোয়ার আর ঢাল হাতে রাজ্য রক্ষা করতেন।",
						"كاميلوت\nمنذ زمن بعيد، حكم الملك آرثر البلاد في سلام. ومن كاميلوت، كان هو وأشجع فرسانه السير لانسلوت يحميان المملكة بالسيف والدرع."
					},
					{
						"EXCALIBUR\nThe strength of the kingdom lay in Excalibur, the magic sword that only the true king could wield. While it shone in Camelot, no evil dared to cross its borders.",
						"EXCALIBUR\nLa fuerza del reino estaba en Excalibur, la espada mágica que solo el verdadero rey podía empuñar. Mientras brillaba en Camelot, ningún mal se atrevía a cruzar sus fronteras.",
						"EXCALIBUR\nA força do reino estava em Excalibur, a espada mágica que só o verdadeiro rei podia empunhar. Enquanto ela brilhava em Camelot, nenhum mal ousava cruzar suas fronteiras.",
						"এক্সক্যালিবার\nরাজ্যের শক্তি ছিল এক্সক্যালিবারে, সেই জাদুর তলোয়ার যা কেবল সত্যিকারের রাজাই ধরতে পারতেন। যতদিন তা ক্যামেলটে জ্বলত, কোনো অশুভ শক্তি সীমানা পেরোনোর সাহস পেত না।",
						"إكسكاليبر\nكانت قوة المملكة في إكسكاليبر، السيف السحري الذي لا يحمله إلا الملك الحق. وما دام يلمع في كاميلوت، لم يجرؤ شر على عبور حدودها."
					},
					{
						"MORGANA\nBut the sorceress Morgana wanted the sword for herself. She raised an army of orcs and lizard men, and darkness spread over the forests, caves and swamps.",
						"MORGANA\nPero la hechicera Morgana quería la espada para sí. Reunió un ejército de orcos y hombres lagarto, y la oscuridad se extendió por bosques, cuevas y pantanos.",
						"MORGANA\nMas a feiticeira Morgana queria a espada para si. Ela reuniu um exército de orcs e homens-lagarto, e a escuridão se espalhou por florestas, cavernas e pântanos.",
						"মরগানা\nকিন্তু জাদুকরী মরগানা তলোয়ারটি নিজের জন্য চাইল। সে অর্ক আর টিকটিকি-মানবদের এক বাহিনী গড়ে তুলল, আর বন, গুহা ও জলাভূমিতে অন্ধকার ছড়িয়ে পড়ল।",
						"مورغانا\nلكن الساحرة مورغانا أرادت السيف لنفسها. فجمعت جيشا من الأورك والرجال السحالي، وانتشر الظلام في الغابات والكهوف والمستنقعات."
					},
					{
						"THE WIZARD\nOnly the old wizard of Camelot can stand against her. With fire in his hands, he sets out to drive Morgana's army from the kingdom. Now his fate is in your hands.",
						"EL MAGO\nSolo el viejo mago de Camelot puede enfrentarse a ella. Con fuego en las manos, parte para expulsar del reino al ejército de Morgana. Ahora su destino está en tus manos.",
						"O MAGO\nSó o velho mago de Camelot pode enfrentá-la. Com fogo nas mãos, ele parte para expulsar do reino o exército de Morgana. Agora o destino dele está em suas mãos.",
						"জাদুকর\nকেবল ক্যামেলটের বৃদ্ধ জাদুকরই তার বিরুদ্ধে দাঁড়াতে পারেন। হাতে আগুন নিয়ে তিনি মরগানার বাহিনীকে রাজ্য থেকে তাড়াতে বেরিয়ে পড়েন। এখন তাঁর ভাগ্য তোমার হাতে।",
						"الساحر\nلا يقدر على مواجهتها إلا ساحر كاميلوت العجوز. وبالنار في يديه، ينطلق ليطرد جيش مورغانا من المملكة. والآن مصيره بين يديك."
					}
				};
				break;
			case 4:
				// Main menu: five rows whose index is the selection, from PLAY at 0 to EXIT at 4.
				menuTexts = new String[][] {
					{ "PLAY", "JUGAR", "JOGAR", "খেলুন", "العب" },
					{ "SETTINGS", "AJUSTES", "AJUSTES", "সেটিংস", "الإعدادات" },
					{ "HELP", "AYUDA", "AJUDA", "সাহায্য", "المساعدة" },
					{ "CREDITS", "CRÉDITOS", "CRÉDITOS", "ক্রেডিট", "فريق العمل" },
					{ "EXIT", "SALIR", "SAIR", "প্রস্থান", "خروج" }
				};
				break;
			case 5:
				// Map: this text is assembled from parts, so it depends on GameState.chapter at
				// the moment load runs. A chapter change needs a fresh load(5) to update it.
				menuTexts = new String[][] {
					{ "CHAPTER", "CAPÍTULO", "CAPÍTULO", "অধ্যায়", "الفصل" }
				};
				// The chapter's place (1 forest, 2 castle, 3-4 caves, 5 swamp, then again from 6) and
				// what to do there
				final String[][] places = {
					{ "THE FOREST", "EL BOSQUE", "A FLORESTA", "বন", "الغابة" },
					{ "THE CASTLE", "EL CASTILLO", "O CASTELO", "দুর্গ", "القلعة" },
					{ "THE CAVES", "LAS CUEVAS", "AS CAVERNAS", "গুহা", "الكهوف" },
					{ "THE SWAMP", "EL PANTANO", "O PÂNTANO", "জলাভূমি", "المستنقع" }
				};
				// One body shared by every chapter, in the five languages; only the place heading
				// varies by chapter.
				final String[] body = {
					"Morgana's army holds this land. Beat its three waves of enemies to free it and march on.",
					"El ejército de Morgana domina esta tierra. Vence a sus tres oleadas de enemigos para liberarla y seguir adelante.",
					"O exército de Morgana domina esta terra. Vença as três ondas de inimigos para libertá-la e seguir em frente.",
					"মরগানার বাহিনী এই দেশ দখল করে আছে। একে মুক্ত করে এগিয়ে যেতে শত্রুদের তিনটি দলকে হারাও।",
					"جيش مورغانا يسيطر على هذه الأرض. اهزم موجات الأعداء الثلاث لتحريرها وواصل الطريق."
				};
				// A single row of five languages, matching the [0] index that the field's comment
				// gives for the map text.
				chapterTexts = new String[1][5];
				// The index (chapter + 9) % 10 maps chapter 1 to slot 0 and wraps chapter 10 to
				// slot 9. Chapter 1 gives 0, THE FOREST; chapter 4 gives 3, entry 2, THE CAVES;
				// chapter 7 gives 6, entry 0, the forest again; chapter 10 gives 9, entry 3, THE
				// SWAMP. Each string is then heading + '\n' + body, so TextPanel shows the place
				// as its heading line.
				for ( int i = 0; i < 5; i++ ) chapterTexts[0][i] = places[new byte[] {0, 1, 2, 2, 3, 0, 0, 1, 2, 3}[(GameState.chapter + 9) % 10]][i] + "\n" + body[i];
				break;
			case 6:
				// Settings: rows 0 and 1 are the two selectable items, and the screen title sits
				// last at row 2, so the selection range is 0..1.
				menuTexts = new String[][] {
					{ "SOUND", "SONIDO", "SOM", "শব্দ", "الصوت" },
					{ "LANGUAGE", "IDIOMA", "IDIOMA", "ভাষা", "اللغة" },
					{ "SETTINGS", "AJUSTES", "AJUSTES", "সেটিংস", "الإعدادات" }
				};
				break;
			case 7:
				// Help keeps menuTexts for the title and puts the long text in helpTexts. That
				// array holds one string per language, not a row per entry, so it is read as
				// helpTexts[Language.index].
				menuTexts = new String[][] {
					{ "HELP", "AYUDA", "AJUDA", "সাহায্য", "المساعدة" }
				};
				// Each '\n' starts a new paragraph for TextPanel, which adds the paragraph gap
				// after it. The first line, CONTROLS in English, becomes the heading.
				helpTexts = new String[] {
					"CONTROLS\nMove: the arrow keys or T, F, H, B; R, Y, V, N move diagonally.\nAttack: Enter, G or the attack button throws a fireball. Each fireball costs mana.\nThunder: when the power bar is full, F1 or the special button calls the thunder on every enemy.\nPause: F2 or the pause button.\nTouch screen: drag the pad to move and press the buttons.\nBreak the chests: the items inside give back health, mana or power. A combo of 20 makes you faster; at 40 you heal.",
					"CONTROLES\nMover: las flechas o T, F, H, B; R, Y, V, N mueven en diagonal.\nAtacar: Enter, G o el botón de ataque lanza una bola de fuego. Cada bola de fuego gasta maná.\nTrueno: con la barra de poder llena, F1 o el botón especial llama al trueno sobre todos los enemigos.\nPausa: F2 o el botón de pausa.\nPantalla táctil: arrastra el mando para moverte y pulsa los botones.\nRompe los cofres: los objetos de dentro devuelven vida, maná o poder. Un combo de 20 te hace más rápido; con 40 te curas.",
					"CONTROLES\nMover: as setas ou T, F, H, B; R, Y, V, N movem na diagonal.\nAtacar: Enter, G ou o botão de ataque lança uma bola de fogo. Cada bola de fogo gasta mana.\nTrovão: com a barra de poder cheia, F1 ou o botão especial chama o trovão sobre todos os inimigos.\nPausa: F2 ou o botão de pausa.\nTela de toque: arraste o controle para se mover e toque nos botões.\nQuebre os baús: os itens de dentro devolvem vida, mana ou poder. Um combo de 20 deixa você mais rápido; com 40 você se cura.",
					"নিয়ন্ত্রণ\nচলা: তীর চাবি বা T, F, H, B; R, Y, V, N কোনাকুনি চলে।\nআক্রমণ: Enter, G বা আক্রমণ বোতাম আগুনের গোলা ছোড়ে। প্রতিটি গোলায় মানা খরচ হয়।\nবজ্র: শক্তির দণ্ড পূর্ণ হলে F1 বা বিশেষ বোতাম সব শত্রুর ওপর বজ্র ডাকে।\nবিরতি: F2 বা বিরতি বোতাম।\nটাচ স্ক্রিন: চলতে প্যাড টেনে ধরো, আর বোতামগুলো চাপো।\nসিন্দুক ভেঙে ফেলো: ভেতরের জিনিস জীবন, মানা বা শক্তি ফিরিয়ে দেয়। ২০ কম্বোতে তুমি দ্রুত হও; ৪০-এ সেরে ওঠো।",
					"التحكم\nالحركة: مفاتيح الأسهم أو T وF وH وB؛ وR وY وV وN للحركة القطرية.\nالهجوم: Enter أو G أو زر الهجوم يطلق كرة نار. كل كرة نار تستهلك المانا.\nالرعد: عندما يمتلئ شريط القوة، يستدعي F1 أو الزر الخاص الرعد على كل الأعداء.\nالإيقاف المؤقت: F2 أو زر الإيقاف.\nالشاشة اللمسية: اسحب لوحة التحكم للحركة واضغط الأزرار.\nاكسر الصناديق: الأغراض بداخلها تعيد الصحة أو المانا أو القوة. كومبو 20 يجعلك أسرع، وعند 40 تشفى."
				};
				break;
			case 8:
				// Credits: row 0 is the title and rows 1 to 3 are the lines shown beneath it.
				menuTexts = new String[][] {
					{ "CREDITS", "CRÉDITOS", "CRÉDITOS", "ক্রেডিট", "فريق العمل" },
					{
						"A GAME FOR MIDP 2.0 PHONES",
						"UN JUEGO PARA MÓVILES MIDP 2.0",
						"UM JOGO PARA CELULARES MIDP 2.0",
						"MIDP 2.0 ফোনের জন্য একটি খেলা",
						"لعبة لهواتف MIDP 2.0"
					},
					{
						"MADE BY A SMALL TEAM",
						"HECHO POR UN PEQUEÑO EQUIPO",
						"FEITO POR UMA PEQUENA EQUIPE",
						"একটি ছোট দলের তৈরি",
						"من صنع فريق صغير"
					},
					{
						"THANK YOU FOR PLAYING!",
						"¡GRACIAS POR JUGAR!",
						"OBRIGADO POR JOGAR!",
						"খেলার জন্য ধন্যবাদ!",
						"شكرا على اللعب!"
					}
				};
				break;
			case 9:
				// Exit prompt, laid out like the sound prompt: the question at 0, NO at 1, YES at
				// 2.
				menuTexts = new String[][] {
					{
						"EXIT THE GAME?",
						"¿SALIR DEL JUEGO?",
						"SAIR DO JOGO?",
						"খেলা থেকে বের হবেন?",
						"الخروج من اللعبة؟"
					},
					{ "NO", "NO", "NÃO", "না", "لا" },
					{ "YES", "SÍ", "SIM", "হ্যাঁ", "نعم" }
				};
				break;
			// Case 11 falls through into case 21, so both states get identical option labels. ON
			// and OFF at 4 and 5 are value labels, not selectable rows.
			case 11:
			case 21:
				menuTexts = new String[][] {
					{ "OPTIONS", "OPCIONES", "OPÇÕES", "বিকল্প", "الخيارات" },
					{ "MUSIC", "MÚSICA", "MÚSICA", "সঙ্গীত", "الموسيقى" },
					{ "EFFECTS", "EFECTOS", "EFEITOS", "ইফেক্ট", "المؤثرات" },
					{ "VOLUME", "VOLUMEN", "VOLUME", "ভলিউম", "مستوى الصوت" },
					{ "ON", "SÍ", "LIGADO", "চালু", "تشغيل" },
					{ "OFF", "NO", "DESLIGADO", "বন্ধ", "إيقاف" }
				};
				break;
			case 13:
				// Pause: the three selectable rows come first, so their indexes 0..2 equal the
				// selection, and the PAUSE title comes after them at row 3.
				menuTexts = new String[][] {
					{ "CONTINUE", "CONTINUAR", "CONTINUAR", "চালিয়ে যান", "متابعة" },
					{ "OPTIONS", "OPCIONES", "OPÇÕES", "বিকল্প", "الخيارات" },
					{ "QUIT", "SALIR", "SAIR", "বের হন", "خروج" },
					{ "PAUSE", "PAUSA", "PAUSA", "বিরতি", "إيقاف مؤقت" }
				};
				break;
			case 14:
				// Quit prompt, in the same question, NO, YES order as states 2 and 9.
				menuTexts = new String[][] {
					{
						"QUIT THE LEVEL?",
						"¿ABANDONAR EL NIVEL?",
						"ABANDONAR A FASE?",
						"স্তর ছেড়ে যাবেন?",
						"مغادرة المرحلة؟"
					},
					{ "NO", "NO", "NÃO", "না", "لا" },
					{ "YES", "SÍ", "SIM", "হ্যাঁ", "نعم" }
				};
				break;
			case 15:
				// Saved game: here the confirm answers are YES at 3 and NO at 4. That is the
				// reverse of the NO-then-YES order in states 2, 9 and 14, so code that indexes the
				// answers must not assume one layout.
				menuTexts = new String[][] {
					{ "CONTINUE", "CONTINUAR", "CONTINUAR", "চালিয়ে যান", "متابعة" },
					{ "NEW GAME", "NUEVA PARTIDA", "NOVO JOGO", "নতুন খেলা", "لعبة جديدة" },
					{
						"ERASE THE SAVED GAME?",
						"¿BORRAR LA PARTIDA GUARDADA?",
						"APAGAR O JOGO SALVO?",
						"সংরক্ষিত খেলা মুছবেন?",
						"حذف اللعبة المحفوظة؟"
					},
					{ "YES", "SÍ", "SIM", "হ্যাঁ", "نعم" },
					{ "NO", "NO", "NÃO", "না", "لا" }
				};
				break;
			case 17:
				// Level won: the heading repeats gameTexts[0] from state 12 but is a separate
				// array. TIME and SCORE label values, and CONTINUE and MAIN MENU are the two
				// choices.
				menuTexts = new String[][] {
					{
						"LEVEL COMPLETE",
						"NIVEL COMPLETADO",
						"FASE CONCLUÍDA",
						"স্তর সম্পূর্ণ",
						"اكتملت المرحلة"
					},
					{ "TIME", "TIEMPO", "TEMPO", "সময়", "الوقت" },
					{ "SCORE", "PUNTOS", "PONTOS", "স্কোর", "النقاط" },
					{ "CONTINUE", "CONTINUAR", "CONTINUAR", "চালিয়ে যান", "متابعة" },
					{ "MAIN MENU", "MENÚ PRINCIPAL", "MENU PRINCIPAL", "প্রধান মেনু", "القائمة الرئيسية" }
				};
				break;
			case 18:
				// Ending: the THE END title, plus endingTexts, whose four entries follow the field
				// comment's chapters 7..10 in order.
				menuTexts = new String[][] {
					{ "THE END", "FIN", "FIM", "সমাপ্ত", "النهاية" }
				};
				// Each ending is heading, '\n', then story, the same layout as the intro scenes,
				// so TextPanel draws its first line in headColor.
				endingTexts = new String[][] {
					{
						"THE FOREST IS FREE\nMorgana's orcs flee into the night, and the birds sing again over the road to Camelot.",
						"EL BOSQUE ES LIBRE\nLos orcos de Morgana huyen en la noche, y los pájaros vuelven a cantar en el camino a Camelot.",
						"A FLORESTA ESTÁ LIVRE\nOs orcs de Morgana fogem na noite, e os pássaros voltam a cantar no caminho para Camelot.",
						"বন মুক্ত\nমরগানার অর্করা রাতের অন্ধকারে পালিয়ে যায়, আর ক্যামেলটের পথে আবার পাখিরা গান গায়।",
						"الغابة حرة\nتهرب أوركات مورغانا في الليل، وتعود الطيور للغناء على الطريق إلى كاميلوت."
					},
					{
						"THE CASTLE IS SAVED\nIts gates open once more. Arthur and Lancelot ride out to greet the wizard, and Excalibur shines again.",
						"EL CASTILLO SE SALVA\nSus puertas se abren de nuevo. Arturo y Lancelot salen a recibir al mago, y Excalibur vuelve a brillar.",
						"O CASTELO ESTÁ SALVO\nSeus portões se abrem de novo. Artur e Lancelote saem para receber o mago, e Excalibur volta a brilhar.",
						"দুর্গ রক্ষা পেল\nআবার তার ফটক খুলে যায়। আর্থার ও ল্যান্সলট জাদুকরকে স্বাগত জানাতে আসেন, আর এক্সক্যালিবার আবার জ্বলে ওঠে।",
						"نجت القلعة\nتنفتح أبوابها من جديد. يخرج آرثر ولانسلوت لاستقبال الساحر، ويلمع إكسكاليبر مرة أخرى."
					},
					{
						"THE CAVES ARE CLEAR\nDeep under the mountains Morgana's last spell breaks. Her lizard men scatter and the darkness lifts.",
						"LAS CUEVAS ESTÁN LIBRES\nBajo las montañas se rompe el último hechizo de Morgana. Sus hombres lagarto huyen y la oscuridad se disipa.",
						"AS CAVERNAS ESTÃO LIVRES\nSob as montanhas o último feitiço de Morgana se quebra. Seus homens-lagarto fogem e a escuridão se desfaz.",
						"গুহা মুক্ত\nপাহাড়ের গভীরে মরগানার শেষ জাদু ভেঙে যায়। তার টিকটিকি-মানবেরা ছড়িয়ে পালায়, অন্ধকার কেটে যায়।",
						"الكهوف حرة\nفي أعماق الجبال ينكسر آخر سحر لمورغانا. يتفرق رجالها السحالي وينقشع الظلام."
					},
					{
						"MORGANA IS DEFEATED\nThe kingdom is at peace at last. In Camelot the wizard's deeds will be told for a thousand years.",
						"MORGANA HA SIDO VENCIDA\nPor fin el reino vive en paz. En Camelot las hazañas del mago se contarán durante mil años.",
						"MORGANA FOI DERROTADA\nEnfim o reino vive em paz. Em Camelot os feitos do mago serão contados por mil anos.",
						"মরগানা পরাজিত\nঅবশেষে রাজ্যে শান্তি ফিরেছে। ক্যামেলটে হাজার বছর ধরে জাদুকরের কীর্তির কথা বলা হবে।",
						"هُزمت مورغانا\nعاد السلام إلى المملكة أخيرا. وفي كاميلوت ستروى أعمال الساحر ألف عام."
					}
				};
				break;
			case 19:
				// Chapter card: rows 1 and 2 hold the keys and touch start prompts at fixed
				// indexes, like slots 2 and 10 of gameTexts in state 12.
				menuTexts = new String[][] {
					{ "CHAPTER", "CAPÍTULO", "CAPÍTULO", "অধ্যায়", "الفصل" },
					{
						"PRESS FIRE TO START",
						"PULSA DISPARO PARA EMPEZAR",
						"APERTE ATAQUE PARA COMEÇAR",
						"শুরু করতে ফায়ার চাপুন",
						"اضغط زر الإطلاق للبدء"
					},
					{
						"TAP THE SCREEN TO START",
						"TOCA LA PANTALLA PARA EMPEZAR",
						"TOQUE NA TELA PARA COMEÇAR",
						"শুরু করতে স্ক্রিন ছুঁয়ে দিন",
						"المس الشاشة للبدء"
					}
				};
				break;
			case 20:
				// How to play: rows 1 to 3 are the pages, so a page number p from 1 to 3 reads
				// menuTexts[p] directly. Rows 4 and 5 are the keys and touch prompts.
				menuTexts = new String[][] {
					{ "HOW TO PLAY", "CÓMO JUGAR", "COMO JOGAR", "কীভাবে খেলবেন", "طريقة اللعب" },
					{
						"Cross each land and beat Morgana's army: three waves of enemies in every chapter.",
						"Cruza cada tierra y vence al ejército de Morgana: tres oleadas de enemigos en cada capítulo.",
						"Atravesse cada terra e vença o exército de Morgana: três ondas de inimigos em cada capítulo.",
						"প্রতিটি দেশ পেরিয়ে মরগানার বাহিনীকে হারাও: প্রতি অধ্যায়ে শত্রুদের তিনটি দল।",
						"اعبر كل أرض واهزم جيش مورغانا: ثلاث موجات من الأعداء في كل فصل."
					},
					{
						"Each fireball costs mana. Break the chests: the items inside give back health, mana or power.",
						"Cada bola de fuego gasta maná. Rompe los cofres: los objetos de dentro devuelven vida, maná o poder.",
						"Cada bola de fogo gasta mana. Quebre os baús: os itens de dentro devolvem vida, mana ou poder.",
						"প্রতিটি আগুনের গোলায় মানা খরচ হয়। সিন্দুক ভেঙে ফেলো: ভেতরের জিনিস জীবন, মানা বা শক্তি ফিরিয়ে দেয়।",
						"كل كرة نار تستهلك المانا. اكسر الصناديق: الأغراض بداخلها تعيد الصحة أو المانا أو القوة."
					},
					{
						"Chain hits into combos. When the power bar is full, call the thunder on every enemy.",
						"Encadena golpes en combos. Con la barra de poder llena, llama al trueno sobre todos los enemigos.",
						"Encadeie golpes em combos. Com a barra de poder cheia, chame o trovão sobre todos os inimigos.",
						"পরপর আঘাতে কম্বো গড়ো। শক্তির দণ্ড পূর্ণ হলে সব শত্রুর ওপর বজ্র ডাকো।",
						"اربط الضربات في سلاسل. عندما يمتلئ شريط القوة، استدع الرعد على كل الأعداء."
					},
					{
						"PRESS FIRE TO CONTINUE",
						"PULSA DISPARO PARA CONTINUAR",
						"APERTE ATAQUE PARA CONTINUAR",
						"চালিয়ে যেতে ফায়ার চাপুন",
						"اضغط زر الإطلاق للمتابعة"
					},
					{
						"TAP OK TO CONTINUE",
						"TOCA OK PARA CONTINUAR",
						"TOQUE OK PARA CONTINUAR",
						"চালিয়ে যেতে OK ছুঁয়ে দিন",
						"المس OK للمتابعة"
					}
				};
				break;
			case 22:
				// Cheats, laid out like the options table: the title at 0, three selectable
				// switches at 1..3, and the ON and OFF labels at 4 and 5.
				menuTexts = new String[][] {
					{ "CHEATS", "TRUCOS", "TRUQUES", "চিট", "الغش" },
					{ "INVINCIBLE", "INVENCIBLE", "INVENCÍVEL", "অপরাজেয়", "لا يقهر" },
					{ "INFINITE MANA", "MANÁ INFINITO", "MANA INFINITA", "অসীম মানা", "مانا لا نهائية" },
					{ "FULL POWER", "PODER MÁXIMO", "PODER MÁXIMO", "পূর্ণ শক্তি", "قوة كاملة" },
					{ "ON", "SÍ", "LIGADO", "চালু", "تشغيل" },
					{ "OFF", "NO", "DESLIGADO", "বন্ধ", "إيقاف" }
				};
				break;
		}
	}
}
