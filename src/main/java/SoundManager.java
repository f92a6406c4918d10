/*
 * Plays background music and five sound effects through the MIDP media API. Music uses one Player:
 * loadSong closes the old one and creates an unrealized player from a resource, and playSong or
 * update realizes, prefetches and starts it, looping every song except 5 and 6. loadEffects
 * prefetches the effects, the play triggers only set pending flags, and update, run each frame,
 * starts pending effects. musicOn and effectsOn gate playback, and volumeLevel 0..3 maps to volume
 * 25, 50, 75 or 100.
 */
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager {
	/**
	 * Used to reach getClass for resource loading, and recreated before each load.
	 */
	private static SoundManager instance = new SoundManager();

	// Estados
	public static boolean musicOn = false;
	public static boolean effectsOn = false;

	/**
	 * The single music player; null when no song is loaded.
	 */
	private static Player music = null;
	private static VolumeControl musicVolume;
	private static VolumeControl fxVolume;
	private static InputStream musicStream;
	private static InputStream fxStream;

	/**
	 * 0..3; any other value leaves volume as it was.
	 */
	public static int volumeLevel = 1;
	/**
	 * Level passed to VolumeControl.setLevel, which uses a 0..100 scale.
	 */
	private static byte volume = 50;

	/**
	 * Cleared by stopMusic or by musicOn going false, which lets update start the current song
	 * again.
	 */
	public static boolean musicStarted = false;
	public static boolean fxLoaded = false;

	/**
	 * 0 means no song; 1..8 pick the resources listed in loadSong.
	 */
	private static byte currentSong = 0;

	// efectos
	private static Player enemyDiePlayer;
	private static Player hitPlayer;
	private static Player explosionPlayer;
	private static Player itemPlayer;
	private static Player itemContainerPlayer;

	// triggers
	private static boolean enemyDiePending;
	private static boolean hitPending;
	private static boolean explosionPending;
	private static boolean itemPending;
	private static boolean itemContainerPending;

	// ----------------------------------------------------------
	// Actualiza estado de sonido cada frame
	// ----------------------------------------------------------
	public static void update() {
		// Songs 5 and 6 play once and the rest loop. Looping songs are not started on a paused
		// game's options screen, but musicStarted is still set, so nothing retries until it is
		// cleared.
		if (musicOn) {
			// If no player exists, loadSong builds one first, so the following playSong call can
			// realize and start it.
			if (!musicStarted && currentSong != 0) {
				if (music == null)
					loadSong(currentSong);

				if (currentSong != 5 && currentSong != 6) {
					if (GameState.state != GameState.stateGameOptions)
						playSong(currentSong, true);
				} else {
					playSong(currentSong, false);
				}

				musicStarted = true;
			}
		} else {
			// With music off, every frame stops the player but keeps it loaded, so turning music
			// back on resumes it through start.
			pauseMusic();
			musicStarted = false;
		}

		if (effectsOn) {
			// Each branch calls stopEffects, which clears every pending flag. If several effects
			// are pending in one frame, only the first in this order plays: hit, item container,
			// enemy die, item, explosion.
			if (hitPending) {
				hitPending = false;
				stopEffects();
				try {
					hitPlayer.start();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (itemContainerPending) {
				stopEffects();
				try {
					itemContainerPlayer.start();
				} catch (Exception e) {
				}

				itemContainerPending = false;
			}

			if (enemyDiePending) {
				stopEffects();
				try {
					enemyDiePlayer.start();
				} catch (Exception e) {
				}

				enemyDiePending = false;
			}

			if (itemPending) {
				stopEffects();
				try {
					itemPlayer.start();
				} catch (Exception e) {
				}

				itemPending = false;
			}

			if (explosionPending) {
				stopEffects();
				try {
					explosionPlayer.start();
				} catch (Exception e) {
				}

				explosionPending = false;
			}
		}
	}

	// ----------------------------------------------------------
	// Carga de efectos
	// ----------------------------------------------------------
	public static void loadEffects() {
		// Releasing first means a second call reloads all five effects rather than leaking the old
		// players.
		releaseEffects();
		instance = null;
		instance = new SoundManager();

		try {
			fxStream = instance.getClass().getResourceAsStream("/fxenemydie.wav");
			// Each effect is realized and prefetched here, so update only needs to call start.
			enemyDiePlayer = Manager.createPlayer(fxStream, "audio/x-wav");
			enemyDiePlayer.realize();
			enemyDiePlayer.prefetch();
			fxVolume = (VolumeControl) enemyDiePlayer.getControl("VolumeControl");
			// Uses the current volume field; applyVolume maps volumeLevel onto it.
			fxVolume.setLevel(volume);

			fxStream = instance.getClass().getResourceAsStream("/fxhit.wav");
			hitPlayer = Manager.createPlayer(fxStream, "audio/x-wav");
			hitPlayer.realize();
			hitPlayer.prefetch();
			fxVolume = (VolumeControl) hitPlayer.getControl("VolumeControl");
			fxVolume.setLevel(volume);

			fxStream = instance.getClass().getResourceAsStream("/fxexplosion.wav");
			explosionPlayer = Manager.createPlayer(fxStream, "audio/x-wav");
			explosionPlayer.realize();
			explosionPlayer.prefetch();
			fxVolume = (VolumeControl) explosionPlayer.getControl("VolumeControl");
			fxVolume.setLevel(volume);

			fxStream = instance.getClass().getResourceAsStream("/fxitem.wav");
			itemPlayer = Manager.createPlayer(fxStream, "audio/x-wav");
			itemPlayer.realize();
			itemPlayer.prefetch();
			fxVolume = (VolumeControl) itemPlayer.getControl("VolumeControl");
			fxVolume.setLevel(volume);

			fxStream = instance.getClass().getResourceAsStream("/fxitemcontainer.wav");
			itemContainerPlayer = Manager.createPlayer(fxStream, "audio/x-wav");
			itemContainerPlayer.realize();
			itemContainerPlayer.prefetch();
			fxVolume = (VolumeControl) itemContainerPlayer.getControl("VolumeControl");
			fxVolume.setLevel(volume);

			// Set only if all five loaded. An exception part way leaves the earlier players in
			// place and fxLoaded false.
			fxLoaded = true;
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Error cargando FX");
		}
	}

	// ----------------------------------------------------------
	// Detiene todos los efectos
	// ----------------------------------------------------------
	private static void stopEffects() {
		try {
			enemyDiePending = false;
			hitPending = false;
			explosionPending = false;
			itemPending = false;
			itemContainerPending = false;

			enemyDiePlayer.stop();
			hitPlayer.stop();
			itemPlayer.stop();
			itemContainerPlayer.stop();
			explosionPlayer.stop();
		} catch (MediaException e) {
			e.printStackTrace();
		}
	}

	// ----------------------------------------------------------
	// Reproduccion musical
	// ----------------------------------------------------------
	public static void playCurrentSong() {
		// Songs 5 and 6 play once; all others loop.
		if (currentSong != 5 && currentSong != 6)
			playSong(currentSong, true);
		else
			playSong(currentSong, false);
	}

	private static void playSong(byte songId, boolean loop) {
		// Does nothing with music off or no song selected. With no player it only loads, so a
		// later call or update does the starting.
		if (currentSong != 0 && musicOn) {
			if (music == null)
				loadSong(songId);
			else {
				try {
					// An unrealized player is realized, given its volume and prefetched. A player
					// in another state, such as already STARTED, passes both checks untouched.
					if (music.getState() == Player.UNREALIZED) {
						music.realize();
						musicVolume = (VolumeControl) music.getControl("VolumeControl");
						if (volumeLevel == 0)
							volume = 25;
						else if (volumeLevel == 1)
							volume = 50;
						else if (volumeLevel == 2)
							volume = 75;
						else if (volumeLevel == 3)
							volume = 100;

						musicVolume.setLevel(volume);
						music.prefetch();
					}

					if (music.getState() == Player.PREFETCHED) {
						if (loop)
							music.setLoopCount(-1);

						music.start();
						musicVolume.setLevel(volume);
						musicStarted = true;
					}
				} catch (Exception e) {
				}
			}
		}
	}

	public static void loadSong(byte songId) {
		try {
			// The previous player is always stopped and closed first. Id 0, or any id outside
			// 1..8, leaves music null.
			currentSong = songId;
			instance = null;
			instance = new SoundManager();
			if (music != null) {
				music.stop();
				music.close();
				music = null;
			}

			if (currentSong == 0) {
				return;
			}

			switch (songId) {
			case 1:
				musicStream = instance.getClass().getResourceAsStream("/mainmenu.mid");
				music = Manager.createPlayer(musicStream, "audio/midi");
				break;
			case 2:
				musicStream = instance.getClass().getResourceAsStream("/bosque.mid");
				music = Manager.createPlayer(musicStream, "audio/midi");
				break;
			case 3:
				musicStream = instance.getClass().getResourceAsStream("/cueva.mid");
				music = Manager.createPlayer(musicStream, "audio/midi");
				break;
			case 4:
				musicStream = instance.getClass().getResourceAsStream("/castillo.mid");
				music = Manager.createPlayer(musicStream, "audio/midi");
				break;
			case 5:
				musicStream = instance.getClass().getResourceAsStream("/gameover.mid");
				music = Manager.createPlayer(musicStream, "audio/midi");
				break;
			case 6:
				musicStream = instance.getClass().getResourceAsStream("/levelwin.mid");
				music = Manager.createPlayer(musicStream, "audio/midi");
				break;
			case 7:
				musicStream = instance.getClass().getResourceAsStream("/ending.mid");
				music = Manager.createPlayer(musicStream, "audio/midi");
				break;
			case 8:
				musicStream = instance.getClass().getResourceAsStream("/pantano.mid");
				music = Manager.createPlayer(musicStream, "audio/midi");
			}
		} catch (Exception e) {
			// On failure music stays null while currentSong keeps the new id.
			System.out.println("Error cargando cancion: " + currentSong);
		}
	}

	// ----------------------------------------------------------
	// Detiene musica
	// ----------------------------------------------------------
	public static void stopMusic() {
		// Unlike pauseMusic, this closes the player and resets currentSong to 0, so update starts
		// nothing until loadSong picks a song.
		try {
			if (music != null) {
				music.stop();
				music.close();
				music = null;
			}

			musicStarted = false;
			currentSong = 0;
			Runtime.getRuntime().gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ----------------------------------------------------------
	// Libera recursos de efectos
	// ----------------------------------------------------------
	public static void releaseEffects() {
		// Each player is stopped and closed before being dropped, and fxLoaded is cleared so
		// callers know loadEffects must run again.
		try {
			if (enemyDiePlayer != null) {
				enemyDiePlayer.stop();
				enemyDiePlayer.close();
				enemyDiePlayer = null;
			}
			if (hitPlayer != null) {
				hitPlayer.stop();
				hitPlayer.close();
				hitPlayer = null;
			}
			if (itemPlayer != null) {
				itemPlayer.stop();
				itemPlayer.close();
				itemPlayer = null;
			}
			if (itemContainerPlayer != null) {
				itemContainerPlayer.stop();
				itemContainerPlayer.close();
				itemContainerPlayer = null;
			}
			if (explosionPlayer != null) {
				explosionPlayer.stop();
				explosionPlayer.close();
				explosionPlayer = null;
			}

			Runtime.getRuntime().gc();

			fxLoaded = false;
		} catch (Exception e) {
		}

	}

	// ----------------------------------------------------------
	// Aplica volumen global
	// ----------------------------------------------------------
	public static void applyVolume() {
		// Players still UNREALIZED are skipped because their controls only exist after realize;
		// playSong sets the music volume when it realizes the player.
		if (volumeLevel == 0) {
			volume = 25;
		} else if (volumeLevel == 1) {
			volume = 50;
		} else if (volumeLevel == 2) {
			volume = 75;
		} else if (volumeLevel == 3) {
			volume = 100;
		}

		if (music != null && music.getState() != Player.UNREALIZED) {
			musicVolume = (VolumeControl) music.getControl("VolumeControl");
			musicVolume.setLevel(volume);
		}

		if (hitPlayer != null && hitPlayer.getState() != Player.UNREALIZED) {
			fxVolume = (VolumeControl) hitPlayer.getControl("VolumeControl");
			fxVolume.setLevel(volume);
		}

		if (enemyDiePlayer != null && enemyDiePlayer.getState() != Player.UNREALIZED) {
			fxVolume = (VolumeControl) enemyDiePlayer.getControl("VolumeControl");
			fxVolume.setLevel(volume);
		}

		if (explosionPlayer != null && explosionPlayer.getState() != Player.UNREALIZED) {
			fxVolume = (VolumeControl) explosionPlayer.getControl("VolumeControl");
			fxVolume.setLevel(volume);
		}

		if (itemPlayer != null && itemPlayer.getState() != Player.UNREALIZED) {
			fxVolume = (VolumeControl) itemPlayer.getControl("VolumeControl");
			fxVolume.setLevel(volume);
		}

		if (itemContainerPlayer != null && itemContainerPlayer.getState() != Player.UNREALIZED) {
			fxVolume = (VolumeControl) itemContainerPlayer.getControl("VolumeControl");
			fxVolume.setLevel(volume);
		}

	}

	/**
	 * Stops without closing, so the player and its position remain and musicStarted is left
	 * unchanged.
	 */
	public static void pauseMusic() {
		try {
			if (music != null)
				music.stop();
		} catch (Exception e) {
		}

	}

	// ----------------------------------------------------------
	// Triggers de efectos
	// ----------------------------------------------------------
	public static void playEnemyDie() {
		// Triggers only set flags; playback happens in update(), and nothing is queued while
		// effectsOn is false.
		if (effectsOn)
			enemyDiePending = true;
	}

	public static void playHit() {
		if (effectsOn)
			hitPending = true;
	}

	public static void playItem() {
		if (effectsOn)
			itemPending = true;
	}

	public static void playItemContainer() {
		if (effectsOn)
			itemContainerPending = true;
	}

	public static void playExplosion() {
		if (effectsOn)
			explosionPending = true;
	}
}
