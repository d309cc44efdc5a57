/*
 * Generates one-second sine tones as 8-bit mono PCM at 7350 samples per second and streams them
 * into a single AudioTrack that starts playing in the constructor. Each addTone builds its samples
 * on a new thread and writes them to the shared track; stop halts playback.
 */
package feis.kuyi6430.en.media.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class JsSoundEffect
{
	private final int duration = 1;// seconds
	private int sampleRate = 7350;
	private final int numSamples = duration * sampleRate;
	private final int dataLength = numSamples;
	final AudioTrack track;

	public JsSoundEffect()
	{
		//初始化
		track = new AudioTrack(
		AudioManager.STREAM_MUSIC,sampleRate, AudioFormat.CHANNEL_CONFIGURATION_MONO, 
		AudioFormat.ENCODING_PCM_8BIT, dataLength, AudioTrack.MODE_STREAM);
		track.play();  
	}
	//增加音
	public void addTone(int freqOfTone)
	{
		new ToneThread(freqOfTone).start();
	}
	class ToneThread extends Thread
	{
		private final int freqOfTone;
		ToneThread(int freq)
		{
			freqOfTone = freq;
		}
		@Override 
		public void run()
		{
			double[] sample = new double[numSamples];
			for (int i = 0; i < sample.length; ++i)
			{
				// One cycle spans sampleRate/freq samples, e.g. 440 Hz gives 7350/440 ≈ 16.7
				// samples per cycle.
				sample[i] = Math.sin(2 * Math.PI * i / ((double) sampleRate/freqOfTone));
			}
			byte[] generatedSnd = new byte[sample.length];

			int i = 0;
			for (double dVal: sample)
			{
				// Maps the sine range -1..1 to the unsigned 8-bit scale 0..255: 0 becomes 127 and
				// 1 becomes 255; the byte cast keeps that bit pattern.
				short val = (short) (((dVal + 1) / 2) * 255);
				generatedSnd[i++] = (byte) val;
			}
			track.write(generatedSnd, 0, generatedSnd.length);
		}
	}
	public void stop(){  
		track.stop();  
	}  
}
