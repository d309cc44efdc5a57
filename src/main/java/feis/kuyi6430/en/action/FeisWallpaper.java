package feis.kuyi6430.en.action;

import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import feis.kuyi6430.en.run.thread.JvThread;

/**
 * Live wallpaper whose default engine draws nothing. Drawing goes in a BaseEngine subclass's
 * onDraw.
 */
public class FeisWallpaper extends WallpaperService {
    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new DefaultWallpaperEngine(this);
    }
    
    class DefaultWallpaperEngine extends BaseEngine {
        final FeisWallpaper wallpaper = FeisWallpaper.this;
        DefaultWallpaperEngine(FeisWallpaper wallpaper) {
            // Qualified super call binds the inner Engine to the given wallpaper instance.
            wallpaper.super();
        }
        
        @Override
        public void onDraw(Canvas canvas, float deltaTime) {
            
        }
    }
    
    
    public abstract class BaseEngine extends WallpaperService.Engine {
        JvThread thread;
        final FeisWallpaper wallpaper = FeisWallpaper.this;
        @Override
        public SurfaceHolder getSurfaceHolder() {
            return super.getSurfaceHolder();
        }

        @Override
        public void onCreate(SurfaceHolder surface) {
            super.onCreate(surface);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // The canvas locked here is posted at once, and the same reference is handed to the
            // draw thread for every frame.
            Canvas canvas = holder.lockCanvas();
            thread = new DrawThread(canvas).loop(true);
            thread.start();
            holder.unlockCanvasAndPost(canvas);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // thread exists only after onSurfaceCreated. It is stopped before the surface is
            // released.
            thread.kill();
            super.onSurfaceDestroyed(holder);
        }
        
        public abstract void onDraw(Canvas canvas, float deltaTime);
        
        class DrawThread extends JvThread {
            final BaseEngine engine = BaseEngine.this;
            private Canvas canvas;
            DrawThread(Canvas canvas) {
                this.canvas = canvas;
            }
            @Override
            public void run(Handler h, float deltaTime) {
                engine.onDraw(canvas, deltaTime);
            }
        }
        
    }
    
}
