/*
 * Adapts a JvArray to a RecyclerView, with subclasses building each row view in onItemView and
 * binding it in onHolder. getItemViewType returns the position itself, so every position has its
 * own view type and onCreateViewHolder receives the row index as p2. Created holders take their
 * recyclable setting from a flag that is false unless setIsRecyclable changes it. Mutators edit
 * the list and then refresh, either fully through update or, for delete, with a single removal
 * notice.
 */
package feis.kuyi6430.or.widget.adapter;

import android.view.View;
import android.view.ViewGroup;

import feis.kuyi6430.en.math.array.JoArray;
import feis.kuyi6430.en.math.array.JvArray;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collection;
import java.util.List;

public abstract class JvRecycleAdapter<E extends Object> extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
	public abstract View onItemView(ViewGroup parent,int type,E item);
	public void onHolder(RecyclerView.ViewHolder holder,int pos){}
	private boolean isRecyclable=false;
	private JvArray<E> list=new JvArray();
	public JvRecycleAdapter(List<E> l){this();this.list.fill(l);}
	public JvRecycleAdapter(JoArray<E> l){this();this.list.fill(l);}
	public JvRecycleAdapter(E...l){this();this.list.fill(l);}
	public JvRecycleAdapter(Iterable<? extends E> l){this();this.list.fill(l);}
	public JvRecycleAdapter(Collection<? extends E> l){this();this.list.fill(l);}
	public JvRecycleAdapter(){}
	public void setIsRecyclable(boolean b){isRecyclable=b;}
	@Override 
	public final RecyclerView.ViewHolder onCreateViewHolder (ViewGroup p1, int p2)
	{
		// p2 is the view type, which equals the position here, so row 4 builds its view from
		// getItem(4).
		ItemHolder holder= new ItemHolder(onItemView(p1,p2,getItem(p2)));
		// The flag is read only at creation time, so holders that already exist keep their earlier
		// setting.
		holder.setIsRecyclable(isRecyclable);
		return holder;
	}

	@Override public final void onBindViewHolder (RecyclerView.ViewHolder p1, int p2)
	{
		onHolder(p1,p2);
	}
	class ItemHolder extends RecyclerView.ViewHolder{
		ItemHolder(View v){super(v);};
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
	public E getItem(int pos){return (E) list.get(pos);}
	public void update(Object o){
		// Any argument that is not an Iterable is cast to Object[], so other types throw
		// ClassCastException.
		if(o instanceof Iterable)this.list.fill((Iterable<E>)o);else this.list.fill((Object[])o);
		update();
	}
	public void update(E...l){
		this.list.fill(l);
		notifyDataSetChanged();
	}
	public void update(List<E> l){
		this.list.fill(l);
		notifyDataSetChanged();
	}
	public void update(Iterable<E> l){
		this.list.fill(l);
		notifyDataSetChanged();
	}
	public void update(JoArray<E> l){
		this.list.fill(l);
		notifyDataSetChanged();
	}
	public void update(Collection<E> l){
		this.list.fill(l);
		notifyDataSetChanged();
	}
	public void update(){
		super.notifyDataSetChanged();
		
	}
	public void delete(int pos){
		list.delete(pos);
		// Only the removed position is reported, not a full data-set change.
		super.notifyItemRemoved(pos);
	}
	public void add(E ...item){
		list.push(item);
		update();
	}
	public void set(int pos,E ...item){
		list.splice(pos,0,item);
		update();
	}
	public void pop(){
		list.pop();
		update();
	}
	public void shift(){
		list.shift();
		update();
	}
	public void top(int pos){
		list.move(pos,0);
		update();
	}
	public void move(int from,int to){
		list.move(from,to);
		update();
	}
}
