package javax.microedition.media;

import java.io.IOException;
import java.io.InputStream;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MetaEventListener;
import javax.sound.midi.MetaMessage;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;
import javax.sound.midi.SysexMessage;

/**
 * Stands in for the phone emulator's MIDI player, the class of this name in its MIDP library,
 * which it shadows from ahead on the class path: that one closes itself at the end of a song
 * that does not loop, so the game's next stop throws and no later song loads, its VolumeControl
 * changes nothing, and it leaves a synthesizer open. Manager.createPlayer makes it and calls open.
 * The song plays on Java's sequencer into its own synthesizer; the sequencer's end of track
 * returns the player to PREFETCHED, and the VolumeControl sends the synthesizer the MIDI master
 * volume.
 */
final class MidiAudioPlayer extends AudioPlayer implements MetaEventListener {
	private static final int END_OF_TRACK = 0x2F;

	private Sequencer sequencer;
	private Synthesizer synthesizer;

	void load(InputStream stream) throws IOException, MediaException {
		try {
			sequencer = MidiSystem.getSequencer(false);
			sequencer.setSequence(MidiSystem.getSequence(stream));
			synthesizer = MidiSystem.getSynthesizer();
			synthesizer.open();
			sequencer.open();
			sequencer.getTransmitter().setReceiver(synthesizer.getReceiver());
		} catch (InvalidMidiDataException e) {
			throw new MediaException(e.getMessage());
		} catch (MidiUnavailableException e) {
			throw new MediaException(e.getMessage());
		}
		sequencer.addMetaEventListener(this);
	}

	void play(int loops) {
		if (sequencer.getTickPosition() >= sequencer.getTickLength())
			sequencer.setTickPosition(0);
		sequencer.setLoopCount(loops < 0 ? Sequencer.LOOP_CONTINUOUSLY : loops);
		sequencer.start();
	}

	void pause() {
		sequencer.stop();
	}

	boolean playing() {
		return sequencer.isRunning();
	}

	void release() {
		sequencer.close();
		synthesizer.close();
	}

	/**
	 * The synthesizer's master volume, 0..16383, scales the amplitude by its square, so the
	 * level's square root goes to it.
	 */
	void setVolume(int level) {
		int volume = (int) (Math.sqrt(level / 100.0) * 16383);
		// The universal system exclusive message Master Volume, 14 bits low part first
		byte[] message = { (byte) 0xF0, 0x7F, 0x7F, 0x04, 0x01, (byte) (volume & 0x7F), (byte) (volume >> 7),
				(byte) 0xF7 };
		try {
			synthesizer.getReceiver().send(new SysexMessage(message, message.length), -1);
		} catch (InvalidMidiDataException e) {
			throw new IllegalStateException(e.getMessage());
		} catch (MidiUnavailableException e) {
			throw new IllegalStateException(e.getMessage());
		}
	}

	public void meta(MetaMessage message) {
		if (message.getType() == END_OF_TRACK)
			ended();
	}

	public long getDuration() {
		return sequencer.getMicrosecondLength();
	}

	public long getMediaTime() {
		return sequencer.getMicrosecondPosition();
	}
}
