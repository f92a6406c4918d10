/*
 * Each getLine call for a Clip or SourceDataLine info makes a new SilentLine that the mixer keeps
 * no record of, and most of the Mixer members throw UnsupportedOperationException, where a sound
 * card's mixer answers them, for example by listing its open lines.
 */
package silentaudio;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

/**
 * Stands in for the sound card's mixer: it hands out any number of SilentLines, as Clips (the
 * phone emulator's WAV player) or SourceDataLines (Java's MIDI synthesizer). Java Sound's
 * AudioSystem.getLine uses getMixerInfo, isLineSupported, getMaxLines and getLine; the other
 * members have no caller here.
 */
final class SilentMixer implements Mixer {
	static final Mixer.Info INFO = new Mixer.Info("Silent mixer", "stand-in", "Plays audio into nothing",
			"1.0") {
	};

	public Mixer.Info getMixerInfo() {
		return INFO;
	}

	public boolean isLineSupported(Line.Info info) {
		return info.getLineClass() == Clip.class || info.getLineClass() == SourceDataLine.class;
	}

	public Line getLine(Line.Info info) {
		if (!isLineSupported(info))
			throw new IllegalArgumentException("no such line: " + info);
		return new SilentLine();
	}

	public int getMaxLines(Line.Info info) {
		return isLineSupported(info) ? AudioSystem.NOT_SPECIFIED : 0;
	}

	public Line.Info[] getSourceLineInfo() {
		throw new UnsupportedOperationException();
	}

	public Line.Info[] getTargetLineInfo() {
		throw new UnsupportedOperationException();
	}

	public Line.Info[] getSourceLineInfo(Line.Info info) {
		throw new UnsupportedOperationException();
	}

	public Line.Info[] getTargetLineInfo(Line.Info info) {
		throw new UnsupportedOperationException();
	}

	public Line[] getSourceLines() {
		throw new UnsupportedOperationException();
	}

	public Line[] getTargetLines() {
		throw new UnsupportedOperationException();
	}

	public void synchronize(Line[] lines, boolean maintainSync) {
		throw new UnsupportedOperationException();
	}

	public void unsynchronize(Line[] lines) {
		throw new UnsupportedOperationException();
	}

	public boolean isSynchronizationSupported(Line[] lines, boolean maintainSync) {
		throw new UnsupportedOperationException();
	}

	public Line.Info getLineInfo() {
		throw new UnsupportedOperationException();
	}

	public void open() {
		throw new UnsupportedOperationException();
	}

	public void close() {
		throw new UnsupportedOperationException();
	}

	public boolean isOpen() {
		throw new UnsupportedOperationException();
	}

	public Control[] getControls() {
		throw new UnsupportedOperationException();
	}

	public boolean isControlSupported(Control.Type control) {
		throw new UnsupportedOperationException();
	}

	public Control getControl(Control.Type control) {
		throw new UnsupportedOperationException();
	}

	public void addLineListener(LineListener listener) {
		throw new UnsupportedOperationException();
	}

	public void removeLineListener(LineListener listener) {
		throw new UnsupportedOperationException();
	}
}
