package javax.microedition.media;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

/**
 * Stands in for the phone emulator's WAV player, the class of this name in its MIDP library,
 * which it shadows from ahead on the class path: that one answers getControl("VolumeControl")
 * with null, which MIDP 2.0 requires of sampled audio, and closes itself when a sound ends.
 * Manager.createPlayer makes it and calls open. The audio plays on a Java Sound Clip, whose STOP
 * at the end returns the player to PREFETCHED; the VolumeControl sets the Clip's MASTER_GAIN.
 */
final class SampledAudioPlayer extends AudioPlayer implements LineListener {
	private Clip clip;

	void load(InputStream stream) throws IOException, MediaException {
		try {
			AudioInputStream audio = AudioSystem.getAudioInputStream(new BufferedInputStream(stream));
			clip = (Clip) AudioSystem.getLine(new DataLine.Info(Clip.class, audio.getFormat()));
			clip.open(audio);
		} catch (UnsupportedAudioFileException e) {
			throw new MediaException(e.getMessage());
		} catch (LineUnavailableException e) {
			throw new MediaException(e.getMessage());
		}
		clip.addLineListener(this);
	}

	void play(int loops) {
		if (clip.getFramePosition() >= clip.getFrameLength())
			clip.setFramePosition(0);
		if (loops == 0)
			clip.start();
		else
			clip.loop(loops < 0 ? Clip.LOOP_CONTINUOUSLY : loops);
	}

	void pause() {
		clip.stop();
	}

	boolean playing() {
		return clip.isRunning();
	}

	void release() {
		clip.close();
	}

	/** The gain is 20 log10(level / 100) dB, and the control's least at 0. */
	void setVolume(int level) {
		FloatControl gain = (FloatControl) clip.getControl(FloatControl.Type.MASTER_GAIN);
		double db = level == 0 ? gain.getMinimum() : 20 * Math.log10(level / 100.0);
		gain.setValue((float) Math.max(gain.getMinimum(), db));
	}

	public void update(LineEvent event) {
		if (event.getType() == LineEvent.Type.STOP)
			ended();
	}

	public long getDuration() {
		return clip.getMicrosecondLength();
	}

	public long getMediaTime() {
		return clip.getMicrosecondPosition();
	}
}
