/*
 * Animates a view's background as a moving gradient of 45 colors. Hue, saturation and brightness
 * each step by one unit per frame and reverse at their configured bounds; the newest color is
 * pushed onto the array after a shift. A PostUiT poster drives the frames: startDraw posts a
 * PostColorListener, which on each callback steps the colors, repaints the background through
 * JsDraw.jb while the poster is posting, and re-queues itself with the frame interval. Once
 * destroy has nulled the poster and colors, stepping does nothing and the loop is not re-queued.
 */
package feis.kuyi6430.en.gui.grap;

import android.graphics.Color;
import android.view.View;

import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.gui.fast.JoFastView;
import feis.kuyi6430.en.gui.post.PostUiT;
import feis.kuyi6430.en.math.JsMath;
import feis.kuyi6430.en.math.array.JoArray;

public class JvPostDraw {
	/**
	 * Frame delay that is passed to put each time a frame re-queues itself, so setTime takes
	 * effect from the next frame.
	 */
	private int time = 100;
	private float hue = 0;
	/**
	 * Saturation and brightness are kept in thousandths, so 700 becomes 0.7 when it is passed to
	 * HSVToColor.
	 */
	private int saturation = 0;
	private int brightness = 0;
	/**
	 * Gradient stops handed to JsDraw.jb on each frame; update fills all 45 slots.
	 */
	private int[] color = new int[45];

	/**
	 * Direction flags: true makes the channel rise by one per step and false makes it fall; they
	 * flip when a value reaches its min or max.
	 */
	private boolean hb = true;
	private boolean sb = true;
	private boolean vb = true;

	private int hmax = 360;
	private int hmin = 0;

	private int smax = 1000;
	private int smin = 400;

	private int vmax = 1000;
	private int vmin = 700;

	private PostUiT<Object> poster;

	public JvPostDraw() {
		poster = new PostUiT<>();
		update();
	}
	//更新颜色初始化
	public void update() {
		// Starts from a random point inside each range, then walks 45 steps so that neighbouring
		// stops differ by one unit per channel.
		hue = JsMath.random(hmin, hmax);
		saturation = JsMath.random(smin, smax);
		brightness = JsMath.random(vmin, vmax);
		for (int i = 0; i < color.length; i++) {
			// Example with hmin 0 and hmax 360: a hue of 360 clears hb, so this step yields 359,
			// and the hue keeps falling until it reaches 0.
			if (hue <= hmin) {
				hb = true;
			}
			if (hue >= hmax) {
				hb = false;
			}

			if (saturation <= smin) {
				sb = true;
			}
			if (saturation >= smax) {
				sb = false;
			}

			if (brightness <= vmin) {
				vb = true;
			}
			if (brightness >= vmax) {
				vb = false;
			}

			hue = hb ? hue + 1 : hue - 1;
			saturation = sb ? saturation + 1 : saturation - 1;
			brightness = vb ? brightness + 1 : brightness - 1;

			color[i] = Color.HSVToColor(new float[] {hue,
			saturation * 0.001f,
			brightness * 0.001f});
		}
	}
	//设置帧间隔
	public void setTime(int time) {
		this.time = time;
	}
	//设置色相区间(0-360)
	public void hRange(int min, int max) {
		// Only the bounds change and the current values are not reset, so a value outside the new
		// range is walked back one unit per step by the flag checks.
		hmin = min;
		hmax = max;
	}
	//设置饱和度区间(0-1000)
	public void sRange(int min, int max) {
		smin = min;
		smax = max;
	}
	//设置亮度区间(0-1000)
	public void vRange(int min, int max) {
		vmin = min;
		vmax = max;
	}
	//绘制main背景,视图分离时自动停止
	public void startDrawAutoDestroy(JFLinearLayout main) {
		startDrawAutoDestroy(main, 135);
	}
	//绘制main背景,视图分离时自动停止
	public void startDrawAutoDestroy(JFLinearLayout main, int ang) {
		// The detach listener only calls stop, so the colors and the poster remain and start can
		// resume drawing.
		main.setOnDetachedListener(new DetachStopListener());
		startDraw(main, ang);
	}
	//绘制背景(默认方向135)
	public void startDraw(View view) {
		startDraw(view, 135);
	}
	//绘制背景
	public void startDraw(View view, int ang) {
		if (poster != null) {
			poster.post(new PostColorListener(view, ang));
			start();
		}
	}
	//停止绘图
	public void stop() {
		if (poster != null) {
			poster.stop();
		}
	}
	//开始(如果未首次调用startDraw)
	public void start() {
		if (poster != null) {
			poster.restore();
			poster.put();
		}
	}
	//真正销毁,不可用
	public void destroy() {
		stop();
		poster = null;
		color = null;
	}
	//检测color和poster是否为空
	public boolean isDestroy() {
		// True only after destroy, which clears both fields.
		return color == null&&poster == null;
	}
	//视图分离时停止绘图
	class DetachStopListener implements JoFastView.OnDetachedListener, JFLinearLayout.OnDetachedListener  {

		@Override
		public void onDetached() {
			stop();
		}
	}
	//渐变原理(色带原理)
	private void stepColors() {
		if (poster != null) {
			if (hue <= hmin) {
				hb = true;
			}
			if (hue >= hmax) {
				hb = false;
			}

			if (saturation <= smin) {
				sb = true;
			}
			if (saturation >= smax) {
				sb = false;
			}

			if (brightness <= vmin) {
				vb = true;
			}
			if (brightness >= vmax) {
				vb = false;
			}

			hue = hb ? hue + 1 : hue - 1;
			saturation = sb ? saturation + 1 : saturation - 1;
			brightness = vb ? brightness + 1 : brightness - 1;
			color = JoArray.Util.shift(color);
			//加入当前
			int c = Color.HSVToColor(new float[] {hue,
					saturation * 0.001f,
					brightness * 0.001f});
			color = JoArray.Util.push(color, new Integer(c));
		}
	}
	//每帧推进颜色并重绘背景
	class PostColorListener implements PostUiT.OnPostUpListener<Object> {

		private final View view;
		private final int ang;
		PostColorListener(View view, int ang) {
			this.view = view;
			this.ang = ang;
		}
		@Override
		public void onPost(PostUiT ui, Object... p2) {
			// Stepping runs before the posting check, so colors keep advancing while stopped, and
			// painting resumes further along the band.
			stepColors();
			// A stopped poster skips the repaint, but the frame is still queued again below unless
			// destroyed.
			if (view != null&&ui.isPosting()) {
				view.setBackgroundDrawable(JsDraw.jb(color, ang, 0));
			}
			// Checking poster rather than ui is what ends the loop once destroy has set poster to
			// null.
			if (poster != null) {
				ui.put(time);
			}
		}

	}
}
