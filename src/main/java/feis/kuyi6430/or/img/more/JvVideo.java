/*
 * Plays a media file through MediaPlayer and, instead of showing it, decodes each frame into a YUV
 * ImageReader whose frames go to the overridable onFrameBytes as bytes. setFile sets the source
 * and prepares it; onPrepared then builds the reader on its own handler thread, points the
 * player's output at it and starts playback. Completed seeks report progress through
 * updateProgress to onProgress, and exit releases the player, the frame thread and the reader in
 * that order.
 */
package feis.kuyi6430.or.img.more;

import android.graphics.ImageFormat;
import android.media.AudioManager;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;

import feis.kuyi6430.or.ImageUtil;

public class JvVideo implements MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnPreparedListener {
    /**
     * Frame size for the reader: set by onVideoSizeChanged, or taken from the player if still zero
     * when preparing; later changes do not resize an existing reader.
     */
    public int width = 0, height = 0;
    MediaPlayer mp;
    ImageReader reader;
    boolean released;
    //HandlerThread线程
    Handler h;
    HandlerThread ht;

    public JvVideo() {
        mp = new MediaPlayer();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Looping is on by default.
        mp.setLooping(true);
        mp.setOnPreparedListener(this);
        mp.setOnVideoSizeChangedListener(this);
    }


    @Override
    public void onPrepared(MediaPlayer player) {
        newSurfaceTexture();
        mp.start();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer player, int width, int height) {
        this.width = width;
        this.height = height;
    }

    //设置循环播放
    public void setLooping(boolean loop) {
        mp.setLooping(loop);
    }

    //判断是否正在播放
    public boolean isPlaying() {
        return mp.isPlaying();
    }

    //开始播放
    public void start() {
        mp.start();
    }

    //停止播放
    public void stop() {
        mp.stop();
    }

    //暂停播放
    public void pause() {
        mp.pause();
    }

    //设置关闭音量
    public void setSoundOFF(boolean b) {
        // true mutes with volume 0, and false restores full volume 1.
        setSound(b ? 0 : 1);
    }

    //设置音量
    public void setSound(float f) {
        mp.setVolume(f, f);
    }

    //设置播放进度
    public void setProgress(int position) {
        mp.seekTo(position);
    }

    //填充播放文件
    public void setFile(String path) throws Exception {
        // prepare() blocks and throws on a bad source; the seek listener makes later setProgress
        // calls report progress.
        mp.setDataSource(path);
        mp.setOnSeekCompleteListener(new SeekCompleteListener());
        mp.prepare();
    }

    //正在播放时回调当前进度
    public void updateProgress() {
        if (mp.isPlaying()) {
            // Both values come from the player in milliseconds; nothing is reported while paused
            // or stopped.
            onProgress(mp.getDuration(), mp.getCurrentPosition());
        }
    }

    //video进度
    public void onProgress(int max, int current) {

    }

    //拿到帧数据
    public void onFrameBytes(byte[] bytes, int width, int height) {

    }

    class VideoFrameListener implements ImageReader.OnImageAvailableListener {
        private final JvVideo videoView;

        @Override
        public void onImageAvailable(ImageReader r) {
            Image image = null;
            try {
                image = r.acquireNextImage();
                videoView.onFrameBytes(ImageUtil.fromNV21Data(image), image.getWidth(), image.getHeight());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing in finally frees one of the reader's three slots even when conversion or
                // the callback throws.
                if (image != null) {
                    image.close();
                }
            }
        }

        VideoFrameListener() {
            this.videoView = JvVideo.this;
        }
    }


    //创建ImageReader接收视频帧
    protected void newSurfaceTexture() {
        if (width == 0) {
            width = mp.getVideoWidth();
        }
        if (height == 0) {
            height = mp.getVideoHeight();
        }
        // Up to three frames may be held at once, and frame callbacks run on the thread from
        // startBackgroundThread.
        ImageReader i = ImageReader.newInstance(width, height, ImageFormat.YUV_420_888, 3);
        reader = i;
        i.setOnImageAvailableListener(new VideoFrameListener(), startBackgroundThread());
        mp.setSurface(i.getSurface());
    }

    protected Handler startBackgroundThread() {
        ht = new HandlerThread("CameraBackground");
        ht.start();
        h = new Handler(ht.getLooper());
        return h;
    }

    /**
     * 释放所有对象
     */
    public void exit() {
        // The player is released first so no frames arrive while the thread stops and the reader
        // closes.
        end();
        try {
            if (ht != null) {
                ht.quitSafely();
                ht.join();
            }
            ht = null;
            h = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (reader != null) {
            reader.close();
            reader = null;
        }
    }

    /**
     * 停止(若正在播放)并释放播放器
     */
    public void end() {
        // The player is stopped if playing, then released. After release it cannot be used
        // again.
        if (released) {
            return;
        }
        if (mp.isPlaying()) {
            mp.stop();
        }
        mp.release();
        released = true;
    }


    class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
        private final JvVideo videoView;

        @Override
        public void onSeekComplete(MediaPlayer player) {
            videoView.updateProgress();
        }

        SeekCompleteListener() {
            this.videoView = JvVideo.this;
        }
    }
}
