package silentaudio;

import javax.sound.sampled.Mixer;
import javax.sound.sampled.spi.MixerProvider;

/**
 * Stands in for the sound card, which no machine here has: registered as a Java Sound service
 * (META-INF/services), it offers the one SilentMixer, so Clips and SourceDataLines can be had.
 */
public final class SilentMixerProvider extends MixerProvider {
	private static final SilentMixer MIXER = new SilentMixer();

	public Mixer.Info[] getMixerInfo() {
		return new Mixer.Info[] { SilentMixer.INFO };
	}

	public Mixer getMixer(Mixer.Info info) {
		if (info != SilentMixer.INFO)
			throw new IllegalArgumentException("not this provider's mixer: " + info);
		return MIXER;
	}
}
