/*
 * Backs a ViewPager with a JvArray of items, and each mutating method edits that array and then
 * calls notifyDataSetChanged. That override records the new page count in mChildCount.
 * getItemPosition then answers POSITION_NONE for that many calls, so the pager drops and rebuilds
 * its pages instead of keeping stale views. Pages come from onCreateView, which subclasses
 * override; the default returns an empty LinearLayout.
 */
package feis.kuyi6430.or.widget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import feis.kuyi6430.en.math.array.JvArray;
import androidx.viewpager.widget.PagerAdapter;

import java.util.Comparator;
import java.util.List;

public class JvPagerAdapter<E> extends PagerAdapter {
    private JvArray<E> list=new JvArray<>();
    public JvPagerAdapter(JvArray<E> lc){list=lc;}
    public JvPagerAdapter(List<E> lc){list=new JvArray<E>(lc);}
    public JvPagerAdapter(E...lc){list=new JvArray<E>(lc);}
    /**
     * Number of getItemPosition calls still due to report POSITION_NONE; set in
     * notifyDataSetChanged and counted down to zero.
     */
    private int mChildCount = 0;
    public void update(){notifyDataSetChanged();}
    public void update(JvArray<E> lc){list=lc;notifyDataSetChanged();}
    public void update(List<E> lc){list=new JvArray<E>(lc);notifyDataSetChanged();}
    public void update(E...lc){list=new JvArray<E>(lc);notifyDataSetChanged();}
    public void remove(int i){list.remove(i);notifyDataSetChanged();}
    public void move(int from,int to){list.move(from,to);notifyDataSetChanged();}
    public void insert(int i,E ...lc){list.splice(i,0,lc);notifyDataSetChanged();}
    public void push(E ...lc){list.push(lc);notifyDataSetChanged();}
    public void unshift(E ...lc){list.unshift(lc);notifyDataSetChanged();}
    public void pop(){list.pop();notifyDataSetChanged();}
    public void shift(){list.shift();notifyDataSetChanged();}
    public void sort(java.util.Comparator<E> com){list.sort(true,com);notifyDataSetChanged();}
    @Override
    public void notifyDataSetChanged() {
        // The snapshot must come before the super call, because the pager asks getItemPosition
        // about its existing pages while handling it. For example, after a push to 3 items, the
        // next 3 calls return POSITION_NONE and later calls fall through to POSITION_UNCHANGED.
        mChildCount = getCount();
        super.notifyDataSetChanged();
    }
    @Override public int getItemPosition(Object object) {
        // after a data change, report every existing page as gone so it gets recreated
        if ( mChildCount > 0) {
            mChildCount--;
            return PagerAdapter.POSITION_NONE;
        }
        return super.getItemPosition(object);
    }
    @Override
    public int getCount() {
        return list.length;
    }

    @Override
    public boolean isViewFromObject(View p1, Object p2) {
        // Each page object is the View that instantiateItem returned, so identity comparison is
        // enough.
        return p1==p2;
    }
    @Override 
    public Object instantiateItem(ViewGroup container, int position) {
        View v = onCreateView(container,position,(E) list.get(position));
        // A view that already has a parent is not added again, since addView would throw
        // IllegalStateException for it.
        if (v.getParent() == null) container.addView(v);
        return v;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    public View onCreateView(ViewGroup parent, int position, E item){
        return new android.widget.LinearLayout(parent.getContext());
    };
}
