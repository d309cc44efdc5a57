/*
 * Builds Android view animations from integer parameters and plays them on a View in one of two
 * ways: all together as one AnimationSet, or one after another from an ordered array. The static
 * factories turn thousandths into the floats the platform classes expect and map this class's
 * coordinate-type codes to Animation's. The add* methods put their results into the set and the
 * push* methods put them into the array. play_set and play_arr attach an end listener whose
 * callbacks reach the OnPlayListener, passing the shared pos and result fields. For the array,
 * each end callback starts the next item until the array runs out or result is -1, so a callback
 * can stop the chain by calling setResult(-1).
 */
package feis.kuyi6430.en.gui.view;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import feis.kuyi6430.en.math.array.JvArray;

import java.util.List;

public class JvAnimation
{
    /**
     * Ordered animations that play_arr runs one at a time, starting at pos; getCount reports only
     * this array's size.
     */
    protected JvArray<Animation> list;
    /**
     * Animations that play_set plays together. It is created with shareInterpolator true, so every
     * child uses the set's interpolator. clearSet replaces this object rather than emptying it.
     */
    protected AnimationSet set;
    /**
     * View used by the no-argument play_set and play_arr; it stays null with the no-argument
     * constructor, and those calls then return false.
     */
    protected View view;
    /**
     * Step callback; while it is null, playback goes on without notifications.
     */
    private OnPlayListener on;
    /**
     * Passed as the JvAnimation argument of OnPlayListener by the inner listener classes.
     */
    private JvAnimation me=this;
    /**
     * Read after each array step's callback: -1 stops the array chain and any other value lets it
     * continue. The class never resets it, so a -1 stays in effect for later play_arr calls until
     * setResult changes it.
     */
    private int result=0;
    /**
     * Index of the first array item play_arr starts, and the index the set's end listener is
     * registered with; after the set finishes, PlayForwarder stores pos+1 here.
     */
    private int pos=0;

    /**
     * 初始化
     */
    public JvAnimation()
    {
        list=new JvArray<Animation>();
        set=new AnimationSet(true);
    }

    /**
     * 初始化并设置当前视图
     */
    public JvAnimation(View view)
    {
        this();
        this.view=view;
    }
    /**
     * 添加动画
     */
    public void addPush(Animation anim)
    {
        // The same instance goes into both containers, so it plays as part of the set and also as
        // its own array step.
        list.push(anim);//向动画数组里添加
        set.addAnimation(anim);//向动画集合里添加
    }
    /**
     * 添加动画到动画集合内
     */
    public void add(Animation anim)
    {
        set.addAnimation(anim);
    }
    /**
     * 添加动画到动画数组内
     */
    public void push(Animation anim)
    {
        list.push(anim);
    }
    /**
     * 添加动画移动到动画数组内
     */
    public void pushAnimMove(int fromX, int toX, int fromY, int toY, int duration, int type)
    {
        Animation anim=animMove(fromX, toX, fromY, toY, duration, type);
        list.push(anim);
    }
    /**
     * 添加动画X方向移动到动画数组内
     */
    public void pushAnimMoveX(int fromX, int toX, int duration, int type)
    {
        Animation anim=animMoveX(fromX, toX, duration, type);
        list.push(anim);
    }
    /**
     * 添加动画Y方向移动到动画数组内
     */
    public void pushAnimMoveY(int fromY, int toY, int duration, int type)
    {
        Animation anim=animMoveY(fromY, toY, duration, type);
        list.push(anim);
    }
    /**
     * 添加动画缩放到动画数组内
     */
    public void pushAnimScale(int fromX, int toX, int fromY, int toY, int pivotX, int pivotY, int duration, int pivotType)
    {
        Animation anim=animScale(fromX, toX, fromY, toY, pivotX, pivotY, duration, pivotType);
        list.push(anim);
    }
    /**
     * 添加动画X轴缩放到动画数组内
     */
    public void pushAnimScaleX(int fromX, int toX, int pivotX, int pivotY, int duration, int pivotType)
    {
        Animation anim=animScaleX(fromX, toX, pivotX, pivotY, duration, pivotType);
        list.push(anim);
    }
    /**
     * 添加动画Y轴缩放到动画数组内
     */
    public void pushAnimScaleY(int fromY, int toY, int pivotX, int pivotY, int duration, int pivotType)
    {
        Animation anim=animScaleY(fromY, toY, pivotX, pivotY, duration, pivotType);
        list.push(anim);
    }
    /**
     * 添加动画X、Y轴缩放到动画数组内
     */
    public void pushAnimScale(int scaleFrom, int scaleTo, int pivotX, int pivotY, int duration, int pivotType)
    {
        Animation anim=animScale(scaleFrom, scaleTo, pivotX, pivotY, duration, pivotType);
        list.push(anim);
    }
    /**
     * 添加动画X、Y轴缩放到动画数组内
     */
    public void pushAnimScale(int scaleFrom, int scaleTo, int duration, int pivotType)
    {
        // Pivot 500, 500 becomes 0.5, 0.5 after toFraction, which is the centre when pivotType is
        // TYPE_WINDOW (relative to self); with TYPE_LAYOUT it is half a pixel.
        Animation anim=animScale(scaleFrom, scaleTo, scaleFrom, scaleTo, 500, 500, duration, pivotType);
        list.push(anim);
    }
    /**
     * 添加动画透明度到动画数组内
     */
    public void pushAnimAlpha(int fromAlpha, int toAlpha, int duration)
    {
        Animation anim=animAlpha(fromAlpha, toAlpha, duration);
        list.push(anim);
    }
    /**
     * 添加动画旋转到动画数组内
     */
    public void pushAnimRotate(int fromDegrees, int toDegrees, int pivotX, int pivotY, int duration, int pivotType)
    {
        Animation anim=animRotate(fromDegrees, toDegrees, pivotX, pivotY, duration, pivotType);
        list.push(anim);
    }
    /**
     * 添加动画旋转到动画数组内
     */
    public void pushAnimRotate(int fromDegrees, int toDegrees, int duration, int pivotType)
    {
        Animation anim=animRotate(fromDegrees, toDegrees, duration, pivotType);
        list.push(anim);
    }
    /**
     * 添加动画移动
     */
    public void addAnimMove(int fromX, int toX, int fromY, int toY, int duration, int type)
    {
        Animation anim=animMove(fromX, toX, fromY, toY, duration, type);
        set.addAnimation(anim);
    }
    /**
     * 添加动画X方向移动
     */
    public void addAnimMoveX(int fromX, int toX, int duration, int type)
    {
        Animation anim=animMoveX(fromX, toX, duration, type);
        set.addAnimation(anim);
    }
    /**
     * 添加动画Y方向移动
     */
    public void addAnimMoveY(int fromY, int toY, int duration, int type)
    {
        Animation anim=animMoveY(fromY, toY, duration, type);
        set.addAnimation(anim);
    }
    /**
     * 添加动画缩放
     */
    public void addAnimScale(int fromX, int toX, int fromY, int toY, int pivotX, int pivotY, int duration, int pivotType)
    {
        Animation anim=animScale(fromX, toX, fromY, toY, pivotX, pivotY, duration, pivotType);
        set.addAnimation(anim);
    }
    /**
     * 添加动画X轴缩放
     */
    public void addAnimScaleX(int fromX, int toX, int pivotX, int pivotY, int duration, int pivotType)
    {
        Animation anim=animScaleX(fromX, toX, pivotX, pivotY, duration, pivotType);
        set.addAnimation(anim);
    }
    /**
     * 添加动画Y轴缩放
     */
    public void addAnimScaleY(int fromY, int toY, int pivotX, int pivotY, int duration, int pivotType)
    {
        Animation anim=animScaleY(fromY, toY, pivotX, pivotY, duration, pivotType);
        set.addAnimation(anim);
    }
    /**
     * 添加动画X、Y轴缩放
     */
    public void addAnimScale(int scaleFrom, int scaleTo, int pivotX, int pivotY, int duration, int pivotType)
    {
        Animation anim=animScale(scaleFrom, scaleTo, pivotX, pivotY, duration, pivotType);
        set.addAnimation(anim);
    }
    /**
     * 添加动画X、Y轴缩放
     */
    public void addAnimScale(int scaleFrom, int scaleTo, int duration, int pivotType)
    {
        // Uses the same fixed 500, 500 pivot as the four-argument pushAnimScale.
        Animation anim=animScale(scaleFrom, scaleTo, scaleFrom, scaleTo, 500, 500, duration, pivotType);
        set.addAnimation(anim);
    }
    /**
     * 添加动画透明度
     */
    public void addAnimAlpha(int fromAlpha, int toAlpha, int duration)
    {
        Animation anim=animAlpha(fromAlpha, toAlpha, duration);
        set.addAnimation(anim);
    }
    /**
     * 添加动画旋转
     */
    public void addAnimRotate(int fromDegrees, int toDegrees, int pivotX, int pivotY, int duration, int pivotType)
    {
        Animation anim=animRotate(fromDegrees, toDegrees, pivotX, pivotY, duration, pivotType);
        set.addAnimation(anim);
    }
    /**
     * 添加动画旋转
     */
    public void addAnimRotate(int fromDegrees, int toDegrees, int duration, int pivotType)
    {
        Animation anim=animRotate(fromDegrees, toDegrees, duration, pivotType);
        set.addAnimation(anim);
    }
    /**
     * 添加动画数组子集
     */
    public void subarrSet(int start, int end)
    {
        // Runs only when start<=end and end is a valid array index; otherwise the call does
        // nothing. Each element JvArray.slice returns for this range is added to the set, so it
        // then lives in both containers.
        if (start<=end && end<list.length)
        {
            JvArray<Animation> anim=list.slice(start, end);
            for (int i=0; i<anim.length; i++)
            {
                set.addAnimation(anim.get(i));
            }
        }
    }
    /**
     * 添加动画集合子集
     */
    public void subsetArr(int start, int end)
    {
        // getAnimations gives the set's child list. Both start and end are included, so start 1
        // and end 2 on a set of three appends its second and third animations to the array.
        List<Animation> anim=set.getAnimations();
        if (start<=end && end<anim.size())
        {
            while (start<=end)
            {
                list.push(anim.get(start));
                start++;
            }
        }
    }
    /**
     * 清空动画集合
     */
    public void clearSet()
    {
        // A new set is made instead of clearing the old one, so a reference from getAnimSet, or a
        // set already playing on a view, keeps its children.
        set=new AnimationSet(true);
    }
    /**
     * 清空动画数组
     */
    public void clearArr()
    {
        // Empties only the array; pos keeps its value, so the next play_arr still starts at that
        // index.
        list.reset();
    }
    /**
     * 重置动画
     */
    public void reset()
    {
        // Clears both containers; pos, result and the listener keep their values.
        clearSet();
        clearArr();
    }
    /**
     * 获取动画数组
     */
    public JvArray<Animation> getAnimArray()
    {
        // Returns the field itself, so changes made through it affect later play_arr calls.
        return list;
    }
    /**
     * 获取动画集合
     */
    public AnimationSet getAnimSet()
    {
        return set;
    }
    /**
     * 获取动画总数
     */
    public int getCount()
    {
        return list.length;
    }
    /**
     * 设置动画播放监听器
     */
    public interface OnAnimationPlayListener
    {
        /**
         * lis is the listener itself, so an implementation can hand it to addAnimationListener for
         * the next animation, as ChainingPlayListener does; pos is the index after the finished
         * animation.
         */
        void onPlay(OnAnimationPlayListener lis, Animation anim, int pos);
    }
    /**
     * 动画播放监听器
     */
    static class AnimationEndListener implements Animation.AnimationListener
    {
        private final OnAnimationPlayListener listener;
        private final int index;
        @Override
        public void onAnimationEnd(Animation p1)
        {
            // Adds one so the callback receives the index that should follow; for example, index 0
            // ends and onPlay gets 1.
            listener.onPlay(listener, p1, index+1);//回调播放完毕
        }
        @Override
        public void onAnimationRepeat(Animation p1)
        {
        }
        @Override
        public void onAnimationStart(Animation p1)
        {
        }
        AnimationEndListener(OnAnimationPlayListener listener, int index)
        {
            this.listener=listener;
            this.index=index;
        }
    }
    /**
     * 互相添加动画监听器
     */
    public static void addAnimationListener(Animation anim, int index, OnAnimationPlayListener listener) {
        // An Animation holds a single listener, so this replaces any listener previously set on
        // anim.
        anim.setAnimationListener(new AnimationEndListener(listener, index));
    }
    /**
     * 设置动画播放步骤
     */
    public interface OnPlayListener
    {
        /**
         * For play_set, i is the new pos (old pos plus one); for play_arr, i is the index of the
         * animation that just ended. result is the current value of the result field.
         */
        void onPlay(JvAnimation anim, View view, Animation a, int i, int result);
    }
    /**
     * 设置调用列表及类型
     */
    public void setOnPlayListener(OnPlayListener on)
    {
        this.on=on;
    }
    /**
     * 设置调用列表返回值
     */
    public void setResult(int result)
    {
        // Setting -1 from inside OnPlayListener.onPlay stops play_arr before the next item starts,
        // because ChainingPlayListener reads result only after that callback returns.
        this.result=result;
    }
    /**
     * 设置调用列表位置
     */
    public void setPos(int pos)
    {
        // Sets the start index for the next play_arr; play_set also moves it forward by one when
        // the set ends.
        this.pos=pos;
    }
    /**
     * 播放动画集合
     */
    public boolean play_set(View v)
    {
        if (v != null)
        {
            try
            {
                // The listener is attached to the set as a whole, not to its children, so it fires
                // once when the whole set ends, with index pos.
                JvAnimation.addAnimationListener(set, pos, new PlayForwarder(v));//监听结束后播放下一个
                v.startAnimation(set);//播放
                return true;
            }
            catch (Exception e)
            {
                // Any exception from registering or starting is caught and reported as false.
                return false;
            }

        }
        else
        {
            return false;
        }
    }
    /**
     * 播放动画集合
     */
    public boolean play_set()
    {
        return play_set(view);
    }
    /**
     * 播放动画数组
     */
    public boolean play_arr(View v)
    {
        if (v == null)
        {
            return false;
        }
        else
        {
            try
            {
                // One listener object serves the whole chain, passing itself on to each next
                // animation.
                ChainingPlayListener listener=new ChainingPlayListener(v);
                JvAnimation.addAnimationListener(list.get(pos), pos, listener);//监听结束后播放下一个
                // Neither this method nor the chain advances pos, so calling play_arr again
                // restarts at the same index.
                v.startAnimation(list.get(pos));//播放
                return true;
            }
            catch (Exception e)
            {
                return false;
            }
        }
    }
    /**
     * 播放动画数组
     */
    public boolean play_arr()
    {
        return play_arr(view);
    }
    /**
     * 转换类型为安卓类型
     */
    private static int getType(int type)
    {
        // TYPE_WINDOW (0) maps to RELATIVE_TO_SELF, TYPE_VIEW (1) to RELATIVE_TO_PARENT, and
        // TYPE_LAYOUT (2) and any unknown value to ABSOLUTE, where values are pixels.
        switch (type)
        {
            case TYPE_WINDOW:
                return Animation.RELATIVE_TO_SELF;
            case TYPE_VIEW:
                return Animation.RELATIVE_TO_PARENT;
            case TYPE_LAYOUT:
            default:
                return Animation.ABSOLUTE;
        }
    }
    /**
     * 转换到百分数
     */
    private static float toFraction(int num)
    {
        // Values are given in thousandths: 1000 becomes 1.0, 500 becomes 0.5 and 250 becomes 0.25.
        // This applies to positions, scale factors, pivots and alpha, even under ABSOLUTE, where
        // 1000 means one pixel; rotation degrees skip it.
        return num*0.001F;
    }
    /**
     * 集合播放结束后回调播放监听器
     */
    class PlayForwarder implements OnAnimationPlayListener {
        private final JvAnimation owner = JvAnimation.this;
        private final View view;

        @Override
        public void onPlay(OnAnimationPlayListener listener, Animation a, int i) {
            // i arrives as the registered pos plus one, so finishing the set advances pos by one
            // before the callback sees it; nothing else is started.
            owner.pos = i;
            if (owner.on != null) {
                owner.on.onPlay(owner.me, view, a, owner.pos, owner.result);
            }
        }

        PlayForwarder(View v) {
            view = v;
        }
    }


    class ChainingPlayListener implements OnAnimationPlayListener {
        private final JvAnimation owner = JvAnimation.this;
        private final View view;

        @Override
        public void onPlay(OnAnimationPlayListener listener, Animation a, int i) {
            // The chain ends without a callback once i reaches the array length, so the last
            // animation's end does not reach OnPlayListener. With three items from pos 0, the ends
            // of items 0 and 1 report 0 and 1 and start items 1 and 2; the end of item 2 gives
            // i=3, and nothing happens.
            if (i < owner.list.length) {
                if (owner.on != null) {
                    // i-1 turns the next index back into the index of the animation that just
                    // finished.
                    owner.on.onPlay(owner.me, view, a, i - 1, owner.result);
                }
                // result is read after the callback, so a callback that sets -1 prevents the next
                // start.
                if (owner.result != -1) {
                    // The same listener is passed on, and index i makes the next end deliver i+1.
                    JvAnimation.addAnimationListener(owner.list.get(i), i, listener);//监听结束后播放下一个
                    view.startAnimation(owner.list.get(i));//播放
                }
            }
        }

        ChainingPlayListener(View v) {
            this.view = v;
        }
    }
    /**
     * 坐标类型
     */
    public static final int TYPE_VIEW=1;
    /**
     * Coordinate-type codes accepted by every type and pivotType parameter; getType converts them
     * to Animation's constants.
     */
    public static final int TYPE_LAYOUT=2;
    public static final int TYPE_WINDOW=0;
    /**
     * 创建移动动画
     */
    public static Animation animMove(int fromX, int toX, int fromY, int toY, int duration)
    {
        // Defaults to TYPE_WINDOW, so values are fractions of the view's own size; 0 to 1000 on X
        // moves it one full width.
        return animMove(fromX, toX, fromY, toY, duration, TYPE_WINDOW);
    }
    /**
     * 创建移动动画
     */
    public static Animation animMove(int fromX, int toX, int fromY, int toY, int duration, int type)
    {
        int at=getType(type);
        // One type applies to all four coordinates, and each int is divided by 1000 first.
        Animation anim=new TranslateAnimation(at, toFraction(fromX), at, toFraction(toX), at, toFraction(fromY), at, toFraction(toY));
        anim.setDuration(duration);
        return anim;
    }
    /**
     * 创建移动动画
     */
    public static Animation animMove(int fromX, int toX, int fromY, int toY, int duration, int typeFromX, int typeToX, int typeFromY, int typeToY)
    {
        // Each coordinate gets its own type, so a start can be relative while the end is absolute.
        Animation anim=new TranslateAnimation(getType(typeFromX), toFraction(fromX), getType(typeToX), toFraction(toX), getType(typeFromY), toFraction(fromY), getType(typeToY), toFraction(toY));
        anim.setDuration(duration);
        return anim;
    }
    /**
     * 创建X方向移动动画
     */
    public static Animation animMoveX(int fromX, int toX, int duration, int type)
    {
        // Y is 0 at both ends, which is zero under any type, so only X moves.
        return animMove(fromX, toX, 0, 0, duration, type);
    }
    /**
     * 创建X方向移动动画
     */
    public static Animation animMoveX(int fromX, int toX, int duration)
    {
        return animMoveX(fromX, toX, duration, TYPE_WINDOW);
    }
    /**
     * 创建Y方向移动动画
     */
    public static Animation animMoveY(int fromY, int toY, int duration, int type)
    {
        return animMove(0, 0, fromY, toY, duration, type);
    }
    /**
     * 创建Y方向移动动画
     */
    public static Animation animMoveY(int fromY, int toY, int duration)
    {
        return animMoveY(fromY, toY, duration, TYPE_WINDOW);
    }
    /**
     * 创建缩放动画
     */
    public static Animation animScale(int fromX, int toX, int fromY, int toY, int pivotX, int pivotY, int duration)
    {
        return animScale(fromX, toX, fromY, toY, pivotX, pivotY, duration, TYPE_WINDOW);
    }
    /**
     * 创建缩放动画
     */
    public static Animation animScale(int fromX, int toX, int fromY, int toY, int pivotX, int pivotY, int duration, int pivotType)
    {
        int typePivot=getType(pivotType);
        // Scale factors use thousandths too: 1000 is the original size, 2000 is double and 0 is
        // collapsed. One pivot type serves both axes.
        Animation anim=new ScaleAnimation(toFraction(fromX), toFraction(toX), toFraction(fromY), toFraction(toY), typePivot, toFraction(pivotX), typePivot, toFraction(pivotY));
        anim.setDuration(duration);
        return anim;
    }
    /**
     * 创建缩放动画，pivotType 未使用
     */
    public static Animation animScale(int fromX, int toX, int fromY, int toY, int pivotX, int pivotY, int duration, int pivotType, int typePivotX, int typePivotY)
    {
        // Each pivot axis takes its own type from typePivotX and typePivotY.
        Animation anim=new ScaleAnimation(toFraction(fromX), toFraction(toX), toFraction(fromY), toFraction(toY), getType(typePivotX), toFraction(pivotX), getType(typePivotY), toFraction(pivotY));
        anim.setDuration(duration);
        return anim;
    }
    /**
     * 创建XY方向缩放动画
     */
    public static Animation animScale(int scaleFrom, int scaleTo, int pivotX, int pivotY, int duration, int pivotType)
    {
        return animScale(scaleFrom, scaleTo, scaleFrom, scaleTo, pivotX, pivotY, duration, pivotType);
    }
    /**
     * 创建XY方向缩放动画
     */
    public static Animation animScale(int scaleFrom, int scaleTo, int pivotX, int pivotY, int duration)
    {
        return animScale(scaleFrom, scaleTo, scaleFrom, scaleTo, pivotX, pivotY, duration, TYPE_WINDOW);
    }
    /**
     * 创建X方向缩放动画
     */
    public static Animation animScaleX(int fromX, int toX, int pivotX, int pivotY, int duration, int pivotType)
    {
        // Y stays at 1000, a scale of 1.0, so only the width changes.
        return animScale(fromX, toX, 1000, 1000, pivotX, pivotY, duration, pivotType);
    }
    /**
     * 创建X方向缩放动画
     */
    public static Animation animScaleX(int fromX, int toX, int pivotX, int pivotY, int duration)
    {
        return animScaleX(fromX, toX, pivotX, pivotY, duration, TYPE_WINDOW);
    }
    /**
     * 创建Y方向缩放动画
     */
    public static Animation animScaleY(int fromY, int toY, int pivotX, int pivotY, int duration, int pivotType)
    {
        // X stays at 1000, a scale of 1.0, so only the height changes.
        return animScale(1000, 1000, fromY, toY, pivotX, pivotY, duration, pivotType);
    }
    /**
     * 创建Y方向缩放动画
     */
    public static Animation animScaleY(int fromY, int toY, int pivotX, int pivotY, int duration)
    {
        return animScaleY(fromY, toY, pivotX, pivotY, duration, TYPE_WINDOW);
    }
    /**
     * 创建透明动画
     */
    public static Animation animAlpha(int fromAlpha, int toAlpha, int duration)
    {
        // Alpha in thousandths: 0 is fully transparent and 1000 fully opaque, so 1000 to 0 fades
        // the view out.
        Animation anim=new AlphaAnimation(toFraction(fromAlpha), toFraction(toAlpha));
        anim.setDuration(duration);
        return anim;
    }
    /**
     * 创建旋转动画
     */
    public static Animation animRotate(int fromDegrees, int toDegrees, int pivotX, int pivotY, int duration)
    {
        return animRotate(fromDegrees, toDegrees, pivotX, pivotY, duration, TYPE_WINDOW);
    }
    /**
     * 创建旋转动画
     */
    public static Animation animRotate(int fromDegrees, int toDegrees, int pivotX, int pivotY, int duration, int pivotType)
    {
        // pivotType is used for both axes.
        return animRotate(fromDegrees, toDegrees, pivotX, pivotY, duration, pivotType, pivotType);
    }
    /**
     * 创建旋转动画
     */
    public static Animation animRotate(int fromDegrees, int toDegrees, int pivotX, int pivotY, int duration, int typePivotX, int typePivotY)
    {
        // Degrees are passed as given, not divided by 1000; only the pivot goes through
        // toFraction.
        Animation anim=new RotateAnimation(fromDegrees, toDegrees, getType(typePivotX), toFraction(pivotX), getType(typePivotY), toFraction(pivotY));
        anim.setDuration(duration);
        return anim;
    }
    /**
     * 创建旋转动画
     */
    public static Animation animRotate(int fromDegrees, int toDegrees, int duration, int pivotType)
    {
        // Pivot 500, 500 becomes 0.5 of the size, which is the centre when pivotType is relative.
        return animRotate(fromDegrees, toDegrees, 500, 500, duration, pivotType);
    }
    /**
     * 创建旋转动画
     */
    public static Animation animRotate(int fromDegrees, int toDegrees, int duration)
    {
        return animRotate(fromDegrees, toDegrees, duration, TYPE_WINDOW);
    }
}
