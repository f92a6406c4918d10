package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.media.control.VolumeControl;

import org.microemu.MIDletBridge;

/**
 * The MIDP 2.0 Player life cycle shared by the stand-ins for the phone emulator's two audio
 * players, SampledAudioPlayer (WAV) and MidiAudioPlayer (MIDI): the states, the loop count, the
 * VolumeControl and the end of the media. A subclass plays, pauses, releases and sets the volume
 * on its Java Sound device.
 */
abstract class AudioPlayer implements Player {
	private final Vector listeners = new Vector();
	private final Volume volume = new Volume();
	private String type;
	private int state = UNREALIZED;
	private int loopCount = 1;

	/** Manager.createPlayer's call: the subclass reads the audio and opens its device. */
	public boolean open(InputStream stream, String type) throws IOException, MediaException {
		this.type = type;
		load(stream);
		return true;
	}

	abstract void load(InputStream stream) throws IOException, MediaException;

	/**
	 * Plays on from where it stopped, or from the start once at the end, then plays it again the
	 * given number of times, -1 for ever.
	 */
	abstract void play(int loops);

	abstract void pause();

	abstract boolean playing();

	abstract void release();

	/** Sets the device's level, 0..100, linear in amplitude. */
	abstract void setVolume(int level);

	public synchronized void realize() {
		if (state == CLOSED)
			throw new IllegalStateException("closed");
		if (state == UNREALIZED)
			state = REALIZED;
	}

	public synchronized void prefetch() {
		realize();
		if (state == REALIZED)
			state = PREFETCHED;
	}

	public synchronized void start() {
		prefetch();
		if (state == STARTED)
			return;
		state = STARTED;
		play(loopCount < 0 ? -1 : loopCount - 1);
	}

	public synchronized void stop() {
		if (state == CLOSED)
			throw new IllegalStateException("closed");
		if (state == STARTED) {
			state = PREFETCHED;
			pause();
		}
	}

	/** The device reached the end of the audio: the player is back in PREFETCHED and says so. */
	void ended() {
		synchronized (this) {
			if (state != STARTED || playing())
				return;
			state = PREFETCHED;
		}
		Long now = Long.valueOf(getMediaTime());
		Object[] all = listeners.toArray();
		for (int i = 0; i < all.length; i++)
			((PlayerListener) all[i]).playerUpdate(this, PlayerListener.END_OF_MEDIA, now);
	}

	public synchronized void deallocate() {
		stop();
		if (state == PREFETCHED)
			state = REALIZED;
	}

	public synchronized void close() {
		if (state == CLOSED)
			return;
		state = CLOSED;
		release();
		MIDletBridge.removeMediaPlayer(this);
	}

	public synchronized int getState() {
		return state;
	}

	public synchronized void setLoopCount(int count) {
		if (count == 0)
			throw new IllegalArgumentException("loop count 0");
		loopCount = count;
	}

	public synchronized Control getControl(String name) {
		if (state == UNREALIZED || state == CLOSED)
			throw new IllegalStateException("state " + state);
		if (name.equals("VolumeControl") || name.equals("javax.microedition.media.control.VolumeControl"))
			return volume;
		return null;
	}

	public Control[] getControls() {
		return new Control[] { getControl("VolumeControl") };
	}

	public long setMediaTime(long now) throws MediaException {
		throw new MediaException("setting the media time is not supported");
	}

	public String getContentType() {
		return type;
	}

	public void addPlayerListener(PlayerListener listener) {
		listeners.addElement(listener);
	}

	public void removePlayerListener(PlayerListener listener) {
		listeners.removeElement(listener);
	}

	private final class Volume implements VolumeControl {
		private int level = 100;
		private boolean muted;

		public int setLevel(int level) {
			this.level = Math.max(0, Math.min(100, level));
			setVolume(muted ? 0 : this.level);
			return this.level;
		}

		public int getLevel() {
			return level;
		}

		public void setMute(boolean mute) {
			muted = mute;
			setVolume(muted ? 0 : level);
		}

		public boolean isMuted() {
			return muted;
		}
	}
}
