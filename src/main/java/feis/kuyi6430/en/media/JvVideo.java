/*
 * Wraps a MediaMetadataRetriever to read a video's width, height and duration once at construction
 * and to fetch frames by time in milliseconds. Every constructor sets or receives a data source
 * and then calls init.
 */
package feis.kuyi6430.en.media;

import android.graphics.Bitmap;
import android.media.MediaDataSource;
import android.media.MediaMetadataRetriever;

import java.io.FileDescriptor;

public class JvVideo
{
	MediaMetadataRetriever media;
	public int width;
	public int height;
	public long time;
	public JvVideo(String path)
	{
		media = new MediaMetadataRetriever();
		media.setDataSource(path);
		init();
	}
	//其他数据源的构造方法
	public JvVideo(MediaMetadataRetriever media)
	{
		this.media = media;
		init();
	}
	public JvVideo(FileDescriptor fd)
	{
		media = new MediaMetadataRetriever();
		media.setDataSource(fd);
		init();
	}
	public JvVideo(MediaDataSource source)
	{
		media = new MediaMetadataRetriever();
		media.setDataSource(source);
		init();
	}
	private void init()
	{
		// extractMetadata returns strings and parsing is eager, so a source lacking any of these
		// keys makes construction throw; time is the duration in milliseconds.
		width = Integer.parseInt( media.extractMetadata( media.METADATA_KEY_VIDEO_WIDTH ) );
		height = Integer.parseInt( media.extractMetadata( media.METADATA_KEY_VIDEO_HEIGHT ) );
		time = Long.parseLong( media.extractMetadata( media.METADATA_KEY_DURATION ) );
	}
	public Bitmap getBitmap(int timeMs)
	{
		// Converts milliseconds to the microseconds getFrameAtTime expects, e.g. 1500 becomes
		// 1500000; OPTION_CLOSEST picks the nearest frame, not only a key frame.
		return media.getFrameAtTime(timeMs*1000L, MediaMetadataRetriever.OPTION_CLOSEST);
	}
}
