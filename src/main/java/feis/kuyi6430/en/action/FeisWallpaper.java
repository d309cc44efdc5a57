/*
 * Supplies a live wallpaper whose engines draw on a separate JvThread. When an engine's surface is
 * created, a looping DrawThread locks the surface canvas each turn, passes it with the frame delta
 * to the engine's onDraw, and posts it. When the surface is destroyed, the thread is killed before
 * the superclass handles it. The engine that onCreateEngine returns leaves onDraw empty, so
 * nothing is drawn on the canvas.
 */
package feis.kuyi6430.en.action;

import android.graphics.Canvas;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import feis.kuyi6430.en.run.thread.JvThread;

public class FeisWallpaper extends WallpaperService {
    @Override
    public WallpaperService.Engine onCreateEngine() {
        return new DefaultWallpaperEngine(this);
    }
    
    class DefaultWallpaperEngine extends BaseEngine {
        final FeisWallpaper wallpaper = FeisWallpaper.this;
        DefaultWallpaperEngine(FeisWallpaper wallpaper) {
            // BaseEngine is an inner class of FeisWallpaper, so its constructor needs an enclosing
            // instance, which this qualified super call supplies.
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
            // The draw thread locks, draws and posts a canvas of this holder for every frame.
            thread = new DrawThread(holder).loop(true);
            thread.start();
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            // Kills the thread that onSurfaceCreated started before the superclass handles the
            // destroyed surface.
            thread.kill();
            super.onSurfaceDestroyed(holder);
        }
        
        public abstract void onDraw(Canvas canvas, float deltaTime);
        
        class DrawThread extends JvThread {
            final BaseEngine engine = BaseEngine.this;
            private SurfaceHolder holder;
            DrawThread(SurfaceHolder holder) {
                this.holder = holder;
            }
            @Override
            public void run(Handler h, float deltaTime) {
                Canvas canvas = holder.lockCanvas();
                // lockCanvas gives null when the surface can't be drawn; that frame is skipped,
                // and nothing is unlocked because nothing was locked.
                if(canvas == null) return;
                engine.onDraw(canvas, deltaTime);
                holder.unlockCanvasAndPost(canvas);
            }
        }
        
    }
    
}
