/*
 * Provides a small adapter base together with a TextView example subclass. Adapter keeps items in
 * a JvArray and uses the position as the view type. It wraps each created view in a ViewUI with a
 * recyclable flag that is true by default. Binding runs through ViewUI.onUpdate, which calls
 * onItemView again with a null parent so the subclass can refill an existing view. TextAdapter
 * relies on this: with a parent it creates a TextView, and with null it sets text on tv.
 */
package feis.kuyi6430.or.widget.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import feis.kuyi6430.en.math.array.JvArray;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class RecycleUtil{
	public static void main(){
		// Builds a TextAdapter with an empty varargs array and does nothing else with it.
		new TextAdapter();
	}
	static class TextAdapter extends Adapter<String>{
		TextAdapter(String...str){
			super(str);
		}
		@Override 
		public View onItemView(ViewGroup parent, int type, String item)
		{
			// A null parent means rebind into tv, which the holder first points at its own
			// TextView.
			if(parent==null)tv.setText(item);
			else tv=new TextView(parent.getContext());
			// On creation the returned TextView has no text yet; the text arrives only on the
			// later null-parent call.
			return tv;
		}
		TextView tv;
	}
	public static abstract class Adapter<E> extends RecyclerView.Adapter{
		public abstract android.view.View onItemView(android.view.ViewGroup parent,int type,E item);
		private JvArray<E> list;
		public Adapter(List<E> s){
			list=new JvArray(s);
		}
		public Adapter(E[] s){
			list=new JvArray(s);
		}
		private boolean isRecyclable=true;
		public void setIsRecyclable(boolean b){isRecyclable=b;}
		@Override 
		public final ViewUI onCreateViewHolder (android.view.ViewGroup p1, int p2)
		{
			// p2 equals the position because getItemViewType returns it, so getItem(p2) is that
			// row's item.
			return new ViewUI(onItemView(p1,p2,getItem(p2)),isRecyclable,this);
		}
		public final void onBindViewHolder (ViewUI p1, int p2)
		{
			p1.onUpdate(p2);
		}
		@Override 
		public int getItemViewType (int p1)
		{
			return p1;
		}
		@Override 
		public int getItemCount ()
		{
			return list.size();
		}
		public void update(List<E> l){
			this.list.clear();
			this.list.addAll(l);
			update();
		}
		public void update(){
			notifyDataSetChanged();
		}
		public void delete(int pos){
			list.remove(pos);
			update();
		}
		public E getItem(int pos){return (E) list.get(pos);}
		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder p1, int p2)
		{
			// The cast holds because onCreateViewHolder is final and returns only ViewUI holders.
			onBindViewHolder((ViewUI) p1, p2);
		}
	}
	private static class ViewUI<E> extends RecyclerView.ViewHolder{
		private Adapter<E> adapter;
		public ViewUI(android.view.View v,boolean rec,Adapter<E> a){
			super(v);
			adapter=a;
			setIsRecyclable(rec);
		}
		public void onUpdate(int p2){
			// Before the rebind, tv is pointed at this holder's own view; other Adapter subclasses
			// receive only the null-parent call.
			if(adapter instanceof TextAdapter)((TextAdapter)adapter).tv=(TextView)itemView;
			adapter.onItemView(null,p2,adapter.getItem(p2));
		}
	}
}
