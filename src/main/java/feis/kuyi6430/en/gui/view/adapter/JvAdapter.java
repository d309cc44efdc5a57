package feis.kuyi6430.en.gui.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.math.array.JvArray;

/**
 * The list adapter whose rows are returned by a watcher or by an overridden onView.
 */
public class JvAdapter<T> extends feis.kuyi6430.en.gui.view.JvAdapter<T>
{
	private OnViewWatcher<T> watcher;
	public JvAdapter(JvArray<T> data){
		super(data);
	}
	public void setOnViewWatcher(OnViewWatcher<T> watcher){
		this.watcher=watcher;
	}
	public JFLinearLayout newLayout(ViewGroup parent){
		return new JFLinearLayout(parent.getContext());
	}
	@Override
	public View getView(int pos,View convertView,ViewGroup parent){
		if(watcher!=null)
			return watcher.onViews(this,parent,convertView,pos,getItem(pos));
		return onView(parent,newLayout(parent),convertView,pos,getItem(pos));
	}
	public View onView(ViewGroup parent,JFLinearLayout root,View convertView,int pos,T item){
		return onView(root,pos,item);
	}
	/**
	 * Subclasses fill the row here; without an override it stays empty.
	 */
	public View onView(JFLinearLayout row,int index,T item){
		return row;
	}
	public interface OnViewWatcher<T>{
		View onViews(JvAdapter adp,ViewGroup parent,View convertView,int pos,T item);
	}
}
