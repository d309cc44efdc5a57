/*
 * Plays short sounds through one SoundPool while letting callers name each sound by their own
 * integer id. map links that id to the sample id from load, and streams links it to the stream id
 * of the most recent play, which pause, resume and stop use. Mute blocks only new plays and
 * resumes; onAddComplete is a hook a subclass overrides to learn that a sound finished loading.
 */
package feis.kuyi6430.en.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.LinkedHashMap;

public class JvSoundPool
{
	/**
	 * Caller's id to the sample id from SoundPool.load; adding an id again replaces the entry but
	 * leaves the earlier sample loaded.
	 */
	protected LinkedHashMap<Integer, Integer> map = new LinkedHashMap<>();
	/**
	 * Maps the caller's id to the stream id returned by the last SoundPool.play.
	 */
	protected LinkedHashMap<Integer, Integer> streams = new LinkedHashMap<>();
	protected SoundPool pool;
	protected boolean isMute = false;
	protected float leftVolume = 1, rightVolume = 1;

	public JvSoundPool(int maxSize)
	{
		reset(maxSize);
	}
	/**
	 * Drops every id mapping and replaces the pool; maxSize is how many streams may play at once.
	 */
	public void reset(int maxSize)
	{
		map.clear();
		streams.clear();
		if (pool != null) pool.release();
		pool = new SoundPool(maxSize, AudioManager.STREAM_MUSIC, 0);
		pool.setOnLoadCompleteListener(new LoadCompleteListener());
	}
	public void addSound(Context ctx, int id)
	{
		map.put(new Integer(id), new Integer(pool.load(ctx, id, 1)));
	}
	public void addSound(String path, int id)
	{
		map.put(new Integer(id), new Integer(pool.load(path, 1)));
	}
	public void addSound(AssetFileDescriptor afd, int id)
	{
		map.put(new Integer(id), new Integer(pool.load(afd, 1)));
	}
	public void play(int id)
	{
		play(id, 0);
	}
	/**
	 * Uses the default volumes, priority 1 and normal rate 1.0; loop 0 plays once and -1 repeats
	 * until stopped.
	 */
	public void play(int id, int loop)
	{
		play(id, leftVolume, rightVolume, 1, loop, 1.f);
	}
	public void play(int id, float leftVolume, float rightVolume)
	{
		play(id, leftVolume, rightVolume, 0);
	}
	public void play(int id, float leftVolume, float rightVolume, int loop)
	{
		play(id, leftVolume, rightVolume, 1, loop, 1.f);
	}
	public void play(int id, float leftVolume, float rightVolume, int loop, float rate)
	{
		play(id, leftVolume, rightVolume, 1, loop, rate);
	}
	public void play(int id, float leftVolume, float rightVolume, int priority, int loop, float rate)
	{
		// A muted call leaves streams untouched, so a later pause or stop still targets the
		// previous stream; an id never added passes -1 as the sample id.
		if(!isMute)
			streams.put(new Integer(id), new Integer(pool.play(getId(id), leftVolume, rightVolume, priority, loop, rate)));
	}
	/**
	 * Returns 0 for an id that was never played.
	 */
	private int getStreamId(int id)
	{
		Integer i = streams.get(new Integer(id));
		return i != null ? i.intValue() : 0;
	}
	private int getId(int id)
	{
		int r = -1;
		try
		{
			Integer i = map.get(new Integer(id));
			r = i != null ? i.intValue() : -1;
		}
		catch (Exception e)
		{}
		return r;
	}
	public void pause(int id)
	{
		pool.pause(getStreamId(id));
	}
	public void resume(int id)
	{
		if(!isMute)
			pool.resume(getStreamId(id));
	}
	public void stop(int id)
	{
		pool.stop(getStreamId(id));
	}
	public void remove(int id)
	{
		// The id stays in streams, so pause or stop after remove still address its last stream.
		pool.unload(getId(id));
		map.remove(new Integer(id));
	}
	public void setMute(boolean isMute)
	{
		this.isMute = isMute;
	}
	public void setDefaultVolume(float leftVolume, float rightVolume)
	{
		this.leftVolume = leftVolume;
		this.rightVolume = rightVolume;
	}
	public void setDefaultVolume(float volume)
	{
		setDefaultVolume(volume, volume);
	}
	public void release()
	{
		pool.release();
	}
	/**
	 * status is not checked, so onAddComplete also fires for a load that failed; the caller's id
	 * is found by scanning map for the matching value.
	 */
	class LoadCompleteListener implements SoundPool.OnLoadCompleteListener
	{
		@Override
		public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
		{
			// sampleId is the pool's id; the caller's id is the key it is stored under
			for (Integer id : map.keySet())
				if (map.get(id).intValue() == sampleId) onAddComplete(id.intValue());
		}
	}
	public void onAddComplete(int id){}
}
