/*
 * Feeds a JvArray to a list view, taking the count from its length and the item id from the
 * position; the watcher, if set, fills each row.
 */
package feis.kuyi6430.en.gui.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.math.array.JvArray;

/**
 * A list adapter over a JvArray. Every row is a new container that the watcher fills.
 */
public class JvAdapter<T> extends BaseAdapter
{
	protected JvArray<T> data;
	private OnViewWatcher<T> watcher;
	public JvAdapter(JvArray<T> data){
		this.data=data;
	}
	public void setOnViewWatcher(OnViewWatcher<T> watcher){
		this.watcher=watcher;
	}
	public void update(JvArray<T> data){
		// notifyDataSetChanged makes the list ask getCount and getView again over the new array.
		this.data=data;
		notifyDataSetChanged();
	}
	@Override
	public int getCount(){
		return data.length;
	}
	@Override
	public T getItem(int pos){
		return data.get(pos);
	}
	@Override
	public long getItemId(int pos){
		return pos;
	}
	@Override
	public View getView(int pos,View convertView,ViewGroup parent){
		// convertView is not reused, so the watcher always gets a fresh row and must add every
		// child itself.
		JFLinearLayout row=new JFLinearLayout(parent.getContext());
		if(watcher!=null)
			watcher.onViews(this,row,pos,getItem(pos));
		return row;
	}
	public interface OnViewWatcher<T>{
		void onViews(JvAdapter adapter,ViewGroup row,int pos,T item);
	}
}
