/*
 * Thin factories over the Android animation API: value animators with a duration and update
 * listener already attached, property animators for float, int and multi-value properties, a
 * listener helper, and an evaluator that blends packed 32-bit colors one channel at a time.
 */
package feis.kuyi6430.en.gui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

public class JsAnimator
{
	public static ValueAnimator ofInt(ValueAnimator.AnimatorUpdateListener a,long d,int... infos)
	{
		ValueAnimator anim=ValueAnimator.ofInt(infos).setDuration(d);
		anim.addUpdateListener(a);
		return anim;
	}
	public static ValueAnimator ofFloat(ValueAnimator.AnimatorUpdateListener a,long d,float... infos)
	{
		ValueAnimator anim=ValueAnimator.ofFloat(infos).setDuration(d);
		anim.addUpdateListener(a);
		return anim;
	}
	public static ObjectAnimator valueOf(Object O,String N,int D,float... v)
	{
		return ObjectAnimator.ofFloat(O,N,v).setDuration(D);
	}
	public static ObjectAnimator valueOf(Object O,String N,int D,int... v)
	{
		return ObjectAnimator.ofInt(O,N,v).setDuration(D);
	}
	public static ObjectAnimator valueOf(Object O,String N,int D,float[]... v)
	{
		return ObjectAnimator.ofMultiFloat(O,N,v).setDuration(D);
	}
	public static ObjectAnimator valueOf(Object O,String N,int D,int[]... v)
	{
		return ObjectAnimator.ofMultiInt(O,N,v).setDuration(D);
	}
	public static void listener(Animator a,AnimatorListenerAdapter l)
	{
		a.addListener(l);
	}
	/**
	 * Both ends must be Integer objects, since the casts unbox them and throw otherwise.
	 */
	public static class ColorEvaluator implements TypeEvaluator
	{
		@Override
		public Object evaluate(float p1,Object p2,Object p3)
		{
			// Each of the four bytes is blended separately; the top byte uses an unsigned shift so
			// it stays 0..255. From 0xFF000000 to 0xFFFFFFFF at 0.5, each lower byte gives
			// 0+(int)(255*0.5)=127 and the top stays 255, so the result is 0xFF7F7F7F.
			int sa=(int)p2&0xFF;
			int sb=(int)p2>>>24;
			int sc=((int)p2>>16) &0xFF;
			int sd= ((int)p2>>8) &0xFF;
			int ea=(int)p3&0xFF;
			int eb=(int)p3>>>24;
			int ec=((int)p3>>16) &0xFF;
			int ed=((int)p3>>8) &0xFF;
			return sa+(int)((ea-sa)*p1) |
				(sb+(int)((eb-sb)*p1)<<24) | 
				(sc+(int)((ec-sc)*p1)<<16) |
				(sd+(int)((ed-sd)*p1)<<8);
		}
	}
}
