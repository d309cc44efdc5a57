/*
 * Implements a floating window that is its own WindowManager.LayoutParams, so every setter writes
 * straight into the fields the window manager reads. The nested FlagManager keeps a list of flag
 * bits and ORs them back into this object's flags after each change. Once setContentView or
 * showDefaultView has added the root view, each setter ends in update(), which pushes the changed
 * parameters to the live window. Calls made before showing only edit the parameters, which are
 * then used when the view is added. Subclasses supply onLayout, which runs right after the view is
 * attached.
 */
package feis.kuyi6430.en.gui.popup;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import feis.kuyi6430.en.gui.view.JsView;
import feis.kuyi6430.en.math.array.JvArray;

import java.util.Collections;

public abstract class JoPopup extends WindowManager.LayoutParams {
    protected View rootView;
    protected WindowManager manager;
    protected boolean isShowing;
    protected Display display;
    protected DisplayMetrics metrics;
    protected Context ctx;
    protected JoPopup.FlagManager flag;

    
    /**
     * Keeps the flag bits as a list rather than one int so single bits can be added and removed by
     * label or value. The combined result is written into params.flags only when a params object
     * was given; with the no-argument constructor it is available only through value().
     */
    public static class FlagManager {
        protected WindowManager.LayoutParams params;
        /**
         * May hold duplicates; value() ORs the entries together, so adding the same bit twice has
         * no effect on the result.
         */
        private JvArray<Integer> flags = new JvArray<Integer>();

        public FlagManager() {
        }

        public FlagManager(WindowManager.LayoutParams params) {
            this.params = params;
        }

        public void clear() {
            this.flags.clear();
            this.update();
        }

        /**
         * Resets the list before adding, so the result holds only the given flags; add() does the
         * single write back to params.
         */
        public void fill(String... flags) {
            this.flags.clear();
            this.add(flags);
        }

        public void fill(int... flags) {
            this.flags.clear();
            this.add(flags);
        }

        public void add(String... flags) {
            for (int i = 0; i < flags.length; i++) {
                String flag = flags[i];
                // A label that flagOf does not know maps to 0, which adds an entry that does not
                // change the OR result.
                this.flags.push(new Integer[]{new Integer(flagOf(flag))});
            }
            this.update();
        }

        public void add(int... flags) {
            for (int i = 0; i < flags.length; i++) {
                int flag = flags[i];
                this.flags.push(new Integer[]{new Integer(flag)});
            }
            this.update();
        }

        public void remove(String... flags) {
            for (int i = 0; i < flags.length; i++) {
                String flag = flags[i];
                // The label is resolved to its bit first; the int is boxed to an Integer so it can
                // match the stored Integer entries through removeAll.
                this.flags.removeAll(Collections.singleton(flagOf(flag)));
            }
            this.update();
        }

        public void remove(int... flags) {
            for (int i = 0; i < flags.length; i++) {
                int flag = flags[i];
                this.flags.removeAll(Collections.singleton(flag));
            }
            this.update();
        }

        /**
         * ORs every stored bit, starting from 0, so an empty list yields 0; for example, entries 8
         * and 16777216 give 16777224.
         */
        public int value() {
            int value = 0;
            for (Integer flag : (Iterable<Integer>) this.flags) {
                value |= flag;
            }
            return value;
        }

        private void update() {
            if (this.params != null) {
                this.params.flags = this.value();
            }
        }
    }

    /**
     * The FlagManager gets this object as its params, so flag edits land directly in this popup's
     * flags field. The defaults are RGBA_8888 format (1), gravity TOP|LEFT (48|3 = 51),
     * wrap-content size and position 0,0.
     */
    public JoPopup(Context ctx) {
        this.ctx = ctx;
        this.isShowing = false;
        this.flag = new JoPopup.FlagManager(this);
        this.flag.fill(
                new String[]{"硬件加速", "没有焦点"}
        );
        // The window service, display and metrics are read once here; metrics is not refreshed
        // later, for example after rotation.
        this.manager = (WindowManager)ctx.getSystemService("window");
        this.display = this.manager.getDefaultDisplay();
        this.display.getMetrics(this.metrics = new DisplayMetrics());
        this.type = getUsableType();
        this.format = 1;
        this.gravity = 51;
        this.width = -2;
        this.height = -2;
        this.x = 0;
        this.y = 0;
    }

    public void setWindowType(int type) {
        this.type = type;
        this.update();
    }

    public void setWindowType(String type) {
        this.type = typeOf(type);
        this.update();
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        this.update();
    }

    public void setGravity(String gravity) {
        this.gravity = gravityOf(gravity);
        this.update();
    }

    /**
     * clear() already writes 0 into flags before the new set is added, so the flags never hold a
     * mix of the old and new sets.
     */
    public void setFlags(int... flags) {
        this.flag.clear();
        this.addFlags(flags);
    }

    public void setFlags(String... flags) {
        this.flag.clear();
        this.addFlags(flags);
    }

    /**
     * flag.add has already copied the bits into this.flags; update() only pushes them to the
     * window if it is showing.
     */
    public void addFlags(int... flags) {
        this.flag.add(flags);
        this.update();
    }

    public void addFlags(String... flags) {
        this.flag.add(flags);
        this.update();
    }

    public void delFlags(String... flags) {
        this.flag.remove(flags);
        this.update();
    }

    public void delFlags(int... flags) {
        this.flag.remove(flags);
        this.update();
    }

    /**
     * Width is stored without a window update; setHeight then sends a single update covering both
     * changes. When width is below -2, the height is skipped as well.
     */
    public void update(int width, int height) {
        if (width >= -2) {
            // Callers use -1 for wrap and -2 for fill, the reverse of the platform constants, so
            // the two are swapped before storing. Values below -2 are ignored.
            if (width == -1) {
                width = -2;
            } else if (width == -2) {
                width = -1;
            }

            this.width = width;
            this.setHeight(height);
        }
    }

    public void setInputMode(int inputMode) {
        this.softInputMode = inputMode;
        this.update();
    }

    public void setInputMode(String s) {
        this.softInputMode = inputOf(s);
        this.update();
    }

    public void setOrientation(int orientation) {
        this.screenOrientation = orientation;
        this.update();
    }

    public void setLayoutInBounds(boolean b) {
        if (b) {
            this.addFlags(new String[]{"限制布局"});
        } else {
            this.delFlags(new String[]{"限制布局"});
        }

    }

    /**
     * Focusable is expressed by removing the not-focusable bit (8), which the constructor sets by
     * default.
     */
    public void setFocusable(boolean b) {
        if (b) {
            this.delFlags(new String[]{"没有焦点"});
        } else {
            this.addFlags(new String[]{"没有焦点"});
        }

    }

    public void setCanLockScreen(boolean b) {
        if (b) {
            this.addFlags(new String[]{"可以锁屏"});
        } else {
            this.delFlags(new String[]{"可以锁屏"});
        }

    }

    public void setDisableScreenshot(boolean b) {
        if (b) {
            this.addFlags(new String[]{"禁止截屏"});
        } else {
            this.delFlags(new String[]{"禁止截屏"});
        }

    }

    public void setDisableTouch(boolean b) {
        if (b) {
            this.addFlags(new String[]{"禁用触摸"});
        } else {
            this.delFlags(new String[]{"禁用触摸"});
        }

    }

    /**
     * Adds or removes both the layout-in-screen bit (256) and the fullscreen bit (1024) together.
     */
    public void setFullScreen(boolean b) {
        if (b) {
            this.addFlags(new String[]{"屏幕布局", "全屏"});
        } else {
            this.delFlags(new String[]{"屏幕布局", "全屏"});
        }

    }

    /**
     * Swaps -1 and -2 as in update(int, int): setWidth(-2) stores -1 (MATCH_PARENT), and
     * setWidth(-1) stores -2 (WRAP_CONTENT).
     */
    public void setWidth(int width) {
        if (width >= -2) {
            if (width == -1) {
                width = -2;
            } else if (width == -2) {
                width = -1;
            }

            this.width = width;
            this.update();
        }
    }

    public void setHeight(int height) {
        if (height >= -2) {
            if (height == -1) {
                height = -2;
            } else if (height == -2) {
                height = -1;
            }

            this.height = height;
            this.update();
        }
    }

    public void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        this.update();
    }

    /**
     * x and y are stored first, so the update triggered by setGravity carries the new position as
     * well.
     */
    public void setPosition(int gravity, int x, int y) {
        this.x = x;
        this.y = y;
        this.setGravity(gravity);
    }

    /**
     * Has no effect until a root view is attached and showing, so it can be called freely before
     * the popup is shown.
     */
    public void update() {
        if (this.rootView != null && this.isShowing) {
            this.manager.updateViewLayout(this.rootView, this);
        }

    }

    /**
     * Clears rootView and the showing state even when nothing was attached, so calling it twice is
     * harmless.
     */
    public void dismiss() {
        if (this.rootView != null && this.isShowing) {
            this.manager.removeView(this.rootView);
        }

        this.rootView = null;
        this.isShowing = false;
    }

    /**
     * A window that is already showing is removed first, so at most one root view is attached per
     * popup. onLayout runs after addView, so the subclass sees the attached view.
     */
    public void setContentView(ViewGroup view) {
        if (this.isShowing) {
            this.dismiss();
        }

        this.manager.addView(this.rootView = view, this);
        this.isShowing = true;
        this.onLayout(this.rootView);
    }

    public void showDefaultView() {
        if (this.isShowing) {
            this.dismiss();
        }

        // Passing -2 makes newView swap it to -1, so the default LinearLayout fills the window.
        this.createDefaultView(-2, -2);
        this.manager.addView(this.rootView, this);
        this.isShowing = true;
        this.onLayout(this.rootView);
    }

    private void createDefaultView(int width, int height) {
        this.rootView = newView(this.ctx, width, height);
    }

    /**
     * Replaces every flag with the listed set, and stores MATCH_PARENT for both dimensions through
     * the -2 to -1 swap. The gravity label is resolved by JsView.getGravity.
     */
    public View showFullScreenHideView() {
        this.setFlags(new String[]{"禁用触摸", "全屏", "可以锁屏", "没有焦点", "没有布局限制", "锁屏可用"});
        this.setWidth(-2);
        this.setHeight(-2);
        this.setGravity("居中");
        this.showDefaultView();
        return this.rootView;
    }

    /**
     * Uses the same -1/-2 swap but no range check, and changes only the root view's own layout
     * params. If nothing has been shown yet, the call does nothing.
     */
    public void setViewSize(int width, int height) {
        if (width == -1) {
            width = -2;
        } else if (width == -2) {
            width = -1;
        }

        if (height == -1) {
            height = -2;
        } else if (height == -2) {
            height = -1;
        }

        if (this.rootView != null) {
            this.rootView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }

    }

    public abstract void onLayout(View view);

    /**
     * The view size is read once, when this is called, and reused for every touch. Each event
     * centers the popup on the finger and lifts it a further 22 pixels. For example, a raw touch
     * at (500, 800) on a 100x60 view gives x = 450 and y = 800 - 30 - 22 = 748. The coordinates
     * are offsets from the current gravity anchor.
     */
    public void setMovePositionView(View view) {
        int w = JsView.getViewWidth(view);
        int h = JsView.getViewHeight(view);
        view.setClickable(true);
        view.setOnTouchListener(new View.OnTouchListener() {
            final JoPopup popup = JoPopup.this;

            private int viewWidth = w;
            private int viewHeight = h;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                this.popup.setPosition((int)event.getRawX() - this.viewWidth / 2, (int)event.getRawY() - this.viewHeight / 2 - 22);
                this.popup.update();
                // Returning false leaves the event unconsumed, so the view's own click handling
                // still runs. setClickable(true) above makes the view take the event stream in the
                // first place.
                return false;
            }
        });
    }

    public int getX() {
        return this.x;
    }

    public int getY() {
        return this.y;
    }

    /**
     * MATCH_PARENT (-1) reports the display width, and WRAP_CONTENT (-2) with an attached view
     * reports the view's width through JsView. Any other case returns the stored value, including
     * -2 when no view exists.
     */
    public int getWidth() {
        return this.width == -1 && this.width == -1
                ? this.display.getWidth()
                : (this.width == -2 && this.rootView != null
                ? JsView.getViewWidth(this.rootView)
                : this.width);
    }

    public int getHeight() {
        return this.height == -1 && this.height == -1
                ? this.display.getHeight()
                : (this.height == -2 && this.rootView != null
                ? JsView.getViewHeight(this.rootView)
                : this.height);
    }

    public int getScreenWidth() {
        return this.display.getWidth();
    }

    public int getScreenHeight() {
        return this.display.getHeight();
    }

    public int getViewWidth() {
        return JsView.getViewWidth(this.rootView);
    }

    public int getViewHeight() {
        return JsView.getViewHeight(this.rootView);
    }

    public Context getContext() {
        return this.ctx;
    }

    public int getGravity() {
        return this.gravity;
    }

    public View getContentView() {
        return this.rootView;
    }

    public boolean isShowing() {
        return this.isShowing;
    }

    public WindowManager getWindowManager() {
        return this.manager;
    }

    public DisplayMetrics getDisplayMetrics() {
        return this.metrics;
    }

    /**
     * Asks the window manager again each time instead of returning the display cached in the
     * constructor.
     */
    public Display getDisplay() {
        return this.manager.getDefaultDisplay();
    }

    public int getStatusBarHeight() {
        // Looks up the system status bar dimension by name; if it is absent, the identifier is 0
        // and getDimensionPixelSize throws Resources.NotFoundException.
        return this.ctx.getResources().getDimensionPixelSize(this.ctx.getResources().getIdentifier("status_bar_height", "dimen", "android"));
    }

    /**
     * Builds a vertical LinearLayout (orientation 1) whose size uses the same swapped -1/-2
     * convention as the window setters.
     */
    public static ViewGroup newView(Context ctx, int width, int height) {
        if (width == -1) {
            width = -2;
        } else if (width == -2) {
            width = -1;
        }

        if (height == -1) {
            height = -2;
        } else if (height == -2) {
            height = -1;
        }

        LinearLayout l = new LinearLayout(ctx);
        l.setOrientation(1);
        l.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        return l;
    }

    /**
     * Maps a label to one WindowManager.LayoutParams flag bit, for example 8 for not focusable, 16
     * for not touchable and 1024 for fullscreen. Two labels keep the initial value 4, several
     * labels share a bit, and any unknown label returns 0, so it adds nothing when ORed.
     */
    public static int flagOf(String flag) {
        int value = 4;
        if (!flag.equals("变化")) {
            if (flag.equals("可以锁屏") || flag.equals("允许锁屏")) {
                value = 1;
            } else if (flag.equals("禁用键盘")) {
                value = 131072;
            } else if (!flag.equals("背景模糊")) {
                if (flag.equals("背景暗淡")) {
                    value = 2;
                } else if (flag.equals("解除键盘") || flag.equals("关闭键盘") || flag.equals("取消键盘")) {
                    value = 4194304;
                } else if (flag.equals("抖动")) {
                    value = 4096;
                } else if (flag.equals("禁用全屏") || flag.equals("没有全屏") || flag.equals("无全屏") || flag.equals("取消全屏")) {
                    value = 2048;
                } else if (flag.equals("全屏") || flag.equals("全屏显示") || flag.equals("显示全屏")) {
                    value = 1024;
                } else if (flag.equals("硬件加速")) {
                    value = 16777216;
                } else if (flag.equals("忽略面部按压")) {
                    value = 32768;
                } else if (flag.equals("屏幕常亮") || flag.equals("屏幕保持") || flag.equals("保持屏幕")) {
                    value = 128;
                } else if (flag.equals("插入装饰")) {
                    value = 65536;
                } else if (flag.equals("屏幕布局") || flag.equals("屏内布局") || flag.equals("限制布局")) {
                    value = 256;
                } else if (flag.equals("扫描布局")) {
                    value = 33554432;
                } else if (flag.equals("装饰布局")) {
                    value = 1073741824;
                } else if (flag.equals("取消布局限制") || flag.equals("没有布局限制") || flag.equals("无限布局") || flag.equals("布局无限")) {
                    value = 512;
                } else if (flag.equals("取消焦点") || flag.equals("没有焦点") || flag.equals("禁用焦点") || flag.equals("无焦点")) {
                    value = 8;
                } else if (flag.equals("取消触摸") || flag.equals("没有触摸") || flag.equals("禁用触摸") || flag.equals("无触摸")) {
                    value = 16;
                } else if (flag.equals("取消触摸模式") || flag.equals("没有触摸模式")) {
                    value = 32;
                } else if (flag.equals("缩放") || flag.equals("比例")) {
                    value = 16384;
                } else if (flag.equals("禁止截屏") || flag.equals("安全")) {
                    value = 8192;
                } else if (flag.equals("显示壁纸")) {
                    value = 1048576;
                } else if (flag.equals("显示锁屏") || flag.equals("锁屏显示") || flag.equals("锁屏可用")) {
                    value = 524288;
                } else if (flag.equals("分离触摸")) {
                    value = 8388608;
                } else if (flag.equals("触摸唤醒")) {
                    value = 64;
                } else if (flag.equals("屏幕旋转")) {
                    value = 2097152;
                } else if (flag.equals("外部触摸")) {
                    value = 262144;
                } else if (flag.equals("透明状态")) {
                    value = 67108864;
                } else if (flag.equals("透明导航")) {
                    value = 134217728;
                } else if (flag.equals("本地焦点") || flag.equals("局部焦点")) {
                    value = 268435456;
                } else if (flag.equals("绘制状态栏背景") || flag.equals("状态栏背景")) {
                    // Integer.MIN_VALUE is the sign bit (0x80000000), the highest flag bit, which
                    // cannot be written as a positive int literal.
                    value = Integer.MIN_VALUE;
                } else {
                    value = 0;
                }
            }
        }
        return value;
    }

    public static int gravityOf(String gravity) {
        return JsView.getGravity(gravity);
    }

    /**
     * Picks a window type by SDK level: 26 and above gets 2038, 19 to 22 gets 2005, and everything
     * else, including 23 to 25, keeps 2003. For example, SDK 24 fails both branches and returns
     * 2003.
     */
    public static int getUsableType() {
        int type = 2003;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk <= 22 || sdk >= 26) {
            if (sdk >= 26) {
                type = 2038;
            } else if (sdk >= 19) {
                type = 2005;
            }
        }

        return type;
    }

    /**
     * Maps a label to a window type constant; unknown labels, like one explicit label, fall
     * through to the default 2005.
     */
    public static int typeOf(String type) {
        int value = 2005;
        if (type.equals("电话")) {
            value = 2002;
        } else if (type.equals("优先电话")) {
            value = 2007;
        } else if (!type.equals("吐司")) {
            if (type.equals("应用")) {
                value = 2;
            } else if (type.equals("应用对话框")) {
                value = 1003;
            } else if (type.equals("应用媒体")) {
                value = 1001;
            } else if (type.equals("应用面板")) {
                value = 1000;
            } else if (type.equals("应用初始")) {
                value = 3;
            } else if (type.equals("应用子面板")) {
                value = 1002;
            } else if (type.equals("应用基层")) {
                value = 1;
            } else if (type.equals("应用叠加")) {
                value = 2038;
            } else if (type.equals("壁纸")) {
                value = 2013;
            } else if (type.equals("变化")) {
                value = 2;
            } else if (type.equals("输入法")) {
                value = 2011;
            } else if (type.equals("输入法对话框")) {
                value = 2012;
            } else if (type.equals("锁屏对话框")) {
                value = 2009;
            } else if (type.equals("搜索栏")) {
                value = 2001;
            } else if (type.equals("状态栏")) {
                value = 2000;
            } else if (type.equals("状态栏面板")) {
                value = 2014;
            } else if (type.equals("系统提示")) {
                value = 2003;
            } else if (type.equals("系统对话框")) {
                value = 2008;
            } else if (type.equals("系统错误")) {
                value = 2010;
            } else if (type.equals("系统叠加")) {
                value = 2006;
            }
        }
        return value;
    }

    /**
     * Maps a label to a softInputMode value: adjust modes 16, 32 and 48, the mask 240, forward
     * navigation 256, and state values 2 to 5. Unknown labels, and one explicit label, give 0.
     */
    public static int inputOf(String input) {
        int value = 0;
        if (input.equals("禁用调整")) {
            value = 48;
        } else if (input.equals("空白区域调整")) {
            value = 32;
        } else if (input.equals("控件变形调整")) {
            value = 16;
        } else if (!input.equals("未指定调整")) {
            if (input.equals("向前导航")) {
                value = 256;
            } else if (input.equals("遮罩调整")) {
                value = 240;
            } else if (input.equals("总是隐藏状态")) {
                value = 3;
            } else if (input.equals("总是显示状态")) {
                value = 5;
            } else if (input.equals("隐藏状态")) {
                value = 2;
            } else if (input.equals("显示状态")) {
                value = 4;
            }
        }
        return value;
    }
}
