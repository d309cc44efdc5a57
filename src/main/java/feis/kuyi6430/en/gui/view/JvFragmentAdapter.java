/*
 * Keeps a tag-to-fragment map over the framework FragmentManager and shows fragments in a
 * full-screen FrameLayout that it installs as the activity's content. push and replace add
 * fragments to that container hidden. show, hide, delete and switchTo look a tag up in the map and
 * commit a transaction for it. Visibility queries read Fragment.isVisible, which reflects only
 * transactions the manager has already executed, while commit only schedules them. ViewFragment
 * wraps plain View objects so they go through the same path.
 */
package feis.kuyi6430.en.gui.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JvFragmentAdapter
{
    private FragmentManager manager;
    private Map<String, Fragment> fragments=new HashMap<String, Fragment>();
    private Context ctx;
    private FrameLayout layout;
    /**
     * Static, so every adapter in the process gets a different id; the first gets 6431 because the
     * increment happens before use.
     */
    private static int id=6430;//容器id，每次创建递增

    public JvFragmentAdapter(Activity ctx)
    {
        this.ctx=ctx;
        layout=new FrameLayout(ctx);
        layout.setId(++id);
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // This replaces whatever the activity showed before with the fragment container.
        ctx.setContentView(layout);
        manager=ctx.getFragmentManager();
    }
    //插入一个fragment
    public FragmentTransaction push(String tag, Fragment fragment)
    {
        // An existing tag is overwritten in the map, and the earlier fragment is removed from the
        // manager.
        Fragment old=fragments.put(tag, fragment);//添加到fragment集合里
        FragmentTransaction trans=manager.beginTransaction();//打开事务管理器
        if (old != null && old != fragment)
        {
            trans.remove(old);
        }
        trans.add(layout.getId(), fragment);//添加到视图
        // Added fragments start hidden, so nothing appears until show is called; switchTo also
        // needs one fragment already visible.
        trans.hide(fragment);//默认隐藏
        trans.commit();//提交事务
        // The returned transaction is already committed; calling commit on it again throws
        // IllegalStateException.
        return trans;//返回事务
    }
    //插入一个view
    public FragmentTransaction push(String tag, View view)
    {
        return push(tag, createView(view));
    }
    //替换一个fragment
    public FragmentTransaction replace(String tag, Fragment fragment)
    {
        fragments.clear();
        fragments.put(tag, fragment);//添加或替换到fragment集合里
        FragmentTransaction trans=manager.beginTransaction();//打开事务管理器
        // replace removes the fragments already in the container, along with their map entries.
        trans.replace(layout.getId(), fragment);//替换或添加到视图里
        // Also hidden, and since the map now holds only this tag, switchTo finds nothing visible
        // until show(tag) is called.
        trans.hide(fragment);//默认隐藏
        trans.commit();//提交事务
        return trans;//返回事务
    }
    //替换一个view
    public FragmentTransaction replace(String tag, View view)
    {
        return replace(tag, createView(view));
    }
    
    //删除fragment
    public FragmentTransaction delete(String tag)
    {
        Fragment fragment=fragments.get(tag);//获取fragment
        if (fragment == null)
        {
            return null;//如果fragment不存在就返回null
        }
        else
        {
            FragmentTransaction trans=manager.beginTransaction();//开启事务
            trans.remove(fragment);//删除fragment
            // The map entry goes at once, while the removal waits until the committed transaction
            // runs.
            fragments.remove(tag);
            trans.commit();//提交事务
            return trans;//返回事务
        }
    }
    //隐藏fragment
    public FragmentTransaction hide(String tag)
    {
        Fragment fragment=fragments.get(tag);//获取fragment
        if (fragment == null)
        {
            return null;//如果fragment不存在就返回null
        }
        else
        {
            FragmentTransaction trans=manager.beginTransaction();//开启事务
            trans.hide(fragment);//隐藏fragment
            trans.commit();//提交事务
            return trans;//返回事务
        }
    }
    //显示fragment
    public FragmentTransaction show(String tag)
    {
        Fragment fragment=fragments.get(tag);//获取fragment
        if (fragment == null)
        {
            return null;//如果fragment不存在就返回null
        }
        else
        {
            FragmentTransaction trans=manager.beginTransaction();//开启事务
            trans.show(fragment);//显示fragment
            trans.commit();//提交事务
            return trans;//返回事务
        }
    }
    //查看一个fragment是否可见
    public boolean isShow(String tag)
    {
        Fragment fragment=fragments.get(tag);//获取fragment
        // The tag must be registered: for an unknown tag fragment is null and this throws
        // NullPointerException.
        return fragment.isVisible();//返回是否可见
    }
    //查找当前可见的tag
    public String getShowTag()
    {
        String name=null;
        // HashMap order is unspecified, so when several fragments are visible it is arbitrary
        // which tag is returned.
        for (Map.Entry<String, Fragment> entry:fragments.entrySet())
        {
            if (entry.getValue().isVisible())
            {
                name=entry.getKey();
                break;
            }
        }
        return name;
    }
    //查找当前可见的fragment
    public Fragment getShow()
    {
        Fragment fragment=null;
        for (Map.Entry<String, Fragment> entry:fragments.entrySet())
        {
            if (entry.getValue().isVisible())
            {
                fragment=entry.getValue();
                break;
            }
        }
        return fragment;
    }
    //切换到另一个fragment，如果当前没有可见的fragment则返回false
    public boolean switchTo(String tag)
    {
        String show=getShowTag();//当前显示的fragment
        if (show == null)
        {
            return false;
        }
        else
        {
            // Two separate transactions. For an unknown tag, show returns null, but the current
            // fragment is still hidden and true is returned.
            hide(show);
            show(tag);//显示指定fragment
            return true;
        }
    }
    //根据tag查找fragment
    public Fragment get(String tag)
    {
        return fragments.get(tag);
    }
    //返回fragment数量
    public int size()
    {
        return fragments.size();
    }
    //返回fragment列表
    public List<Fragment> list()
    {
        // Comes from the manager, not the map, so it includes any fragment the manager holds, even
        // ones added outside this adapter.
        return manager.getFragments();
    }
    //将一个View转为Fragment
    public static Fragment createView(View view)
    {
        return new ViewFragment(view);//返回自定义片段
    }
    //自定义片段
    public static class ViewFragment extends Fragment
    {
        private final View view;//视图

        //打开时创建一个视图
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle)
        {
            // The same View instance is returned each time the fragment creates its view.
            return view;//返回这个视图
        }
        
        public ViewFragment()
        {
            // The framework uses the no-argument constructor when it re-creates a fragment; view
            // is then null, so such a fragment has no UI.
            this(null);
        }
        
        ViewFragment(View view)
        {
            this.view=view;
        }
    }
}
