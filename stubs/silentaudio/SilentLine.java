package silentaudio;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Control;
import javax.sound.sampled.FloatControl;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;
import javax.sound.sampled.SourceDataLine;

/**
 * Stands in for a line of the sound card: it takes PCM audio and plays it into nothing at the
 * format's real-time pace. As a Clip (the WAV player) it holds the audio, keeps the frame
 * position, loops, stops by itself at the end and sends the START and STOP LineEvents; as a
 * SourceDataLine (Java's MIDI synthesizer) write blocks while the buffer is full. The
 * MASTER_GAIN control keeps the level a player sets. Members no caller here uses throw
 * UnsupportedOperationException.
 */
final class SilentLine implements Clip, SourceDataLine {
	private final Vector listeners = new Vector();
	private final FloatControl gain = new FloatControl(FloatControl.Type.MASTER_GAIN, -80f, 6.0206f, 0.01f, -1,
			0f, "dB") {
	};

	private AudioFormat format;
	private boolean open;
	private boolean running;
	// A Clip's audio; null on a SourceDataLine
	private byte[] data;
	private int bufferSize;
	// Frames there are to play: a Clip's length, or all a SourceDataLine was given so far
	private long end;
	// The frame position when the line last started, stopped or looped, and the time of that
	private long mark;
	private long markNanos;
	// A Clip's loops still to play, Clip.LOOP_CONTINUOUSLY for ever
	private int loops;
	// The thread that ends a running Clip's pass; a newer start replaces it
	private Thread watcher;

	public void open(AudioInputStream stream) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = stream.read(buffer)) > 0;)
			bytes.write(buffer, 0, n);
		open(stream.getFormat(), bytes.toByteArray(), 0, bytes.size());
	}

	public synchronized void open(AudioFormat format, byte[] data, int offset, int length) {
		this.format = format;
		this.data = new byte[length - length % format.getFrameSize()];
		System.arraycopy(data, offset, this.data, 0, this.data.length);
		bufferSize = this.data.length;
		end = this.data.length / format.getFrameSize();
		mark = 0;
		open = true;
	}

	public synchronized void open(AudioFormat format, int bufferSize) {
		this.format = format;
		this.bufferSize = Math.max(bufferSize - bufferSize % format.getFrameSize(), format.getFrameSize());
		end = mark = 0;
		open = true;
	}

	public synchronized boolean isOpen() {
		return open;
	}

	public void close() {
		stop();
		synchronized (this) {
			open = false;
			data = null;
			notifyAll();
		}
	}

	public AudioFormat getFormat() {
		return format;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	/** Where the line plays now: it advances in real time while running, up to the end. */
	private synchronized long position() {
		if (!running)
			return mark;
		long played = (long) ((System.nanoTime() - markNanos) * (double) format.getFrameRate() / 1e9);
		return Math.min(end, mark + played);
	}

	/** The milliseconds the line takes to play the frames, at least 1. */
	private long millis(long frames) {
		return Math.max(1, (long) (frames * 1000 / format.getFrameRate()));
	}

	public int getFramePosition() {
		return (int) position();
	}

	public long getMicrosecondPosition() {
		return (long) (position() * 1e6 / format.getFrameRate());
	}

	public int getFrameLength() {
		return (int) end;
	}

	public long getMicrosecondLength() {
		return (long) (end * 1e6 / format.getFrameRate());
	}

	public synchronized void setFramePosition(int frames) {
		mark = Math.max(0, Math.min(end, frames));
		markNanos = System.nanoTime();
	}

	public void start() {
		begin(0);
	}

	public void loop(int count) {
		begin(count);
	}

	private void begin(int count) {
		synchronized (this) {
			if (!open || running)
				return;
			loops = count;
			markNanos = System.nanoTime();
			running = true;
			notifyAll();
			if (data != null) {
				watcher = new Thread("silent clip") {
					public void run() {
						watch(this);
					}
				};
				watcher.setDaemon(true);
				watcher.start();
			}
		}
		send(LineEvent.Type.START);
	}

	/** A running Clip's pass: at its end the Clip loops back, or stops and tells its listeners. */
	private void watch(Thread self) {
		synchronized (this) {
			try {
				// Ends when a stop() or a newer start takes over, or at the Clip's end
				while (running && watcher == self) {
					long left = end - position();
					if (left > 0) {
						wait(millis(left));
					} else if (loops != 0) {
						if (loops > 0)
							loops--;
						mark = 0;
						markNanos = System.nanoTime();
					} else {
						mark = end;
						running = false;
						watcher = null;
					}
				}
			} catch (InterruptedException e) {
				return;
			}
			if (running || watcher != null)
				return;
		}
		send(LineEvent.Type.STOP);
	}

	public void stop() {
		synchronized (this) {
			if (!running)
				return;
			mark = position();
			running = false;
			notifyAll();
		}
		send(LineEvent.Type.STOP);
	}

	public synchronized boolean isRunning() {
		return running;
	}

	public synchronized boolean isActive() {
		return running && position() < end;
	}

	/**
	 * Takes the bytes and returns once the buffer holds no more than its size, as the frames play
	 * away in real time. After a gap with nothing to play, the new audio starts playing now.
	 */
	public synchronized int write(byte[] bytes, int offset, int length) {
		if (running && position() >= end) {
			mark = end;
			markNanos = System.nanoTime();
		}
		end += length / format.getFrameSize();
		try {
			for (long over; open && (over = end - position() - bufferSize / format.getFrameSize()) > 0;) {
				if (running)
					wait(millis(over));
				else
					wait();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return length;
	}

	public Control getControl(Control.Type type) {
		if (type != FloatControl.Type.MASTER_GAIN)
			throw new IllegalArgumentException("no such control: " + type);
		return gain;
	}

	public void addLineListener(LineListener listener) {
		listeners.addElement(listener);
	}

	/** Sends the event to the listeners, outside the line's lock, as a sound card's lines do. */
	private void send(LineEvent.Type type) {
		LineEvent event = new LineEvent(this, type, getFramePosition());
		Object[] all = listeners.toArray();
		for (int i = 0; i < all.length; i++)
			((LineListener) all[i]).update(event);
	}

	public Line.Info getLineInfo() {
		throw new UnsupportedOperationException();
	}

	public void open() {
		throw new UnsupportedOperationException();
	}

	public void open(AudioFormat format) {
		throw new UnsupportedOperationException();
	}

	public void setMicrosecondPosition(long microseconds) {
		throw new UnsupportedOperationException();
	}

	public void setLoopPoints(int start, int end) {
		throw new UnsupportedOperationException();
	}

	public void drain() {
		throw new UnsupportedOperationException();
	}

	public void flush() {
		throw new UnsupportedOperationException();
	}

	public int available() {
		throw new UnsupportedOperationException();
	}

	public long getLongFramePosition() {
		throw new UnsupportedOperationException();
	}

	public float getLevel() {
		throw new UnsupportedOperationException();
	}

	public boolean isControlSupported(Control.Type type) {
		throw new UnsupportedOperationException();
	}

	public Control[] getControls() {
		throw new UnsupportedOperationException();
	}

	public void removeLineListener(LineListener listener) {
		throw new UnsupportedOperationException();
	}
}
