/*
 * Highlights dictionary words and banned words inside the editor's visible text range by attaching
 * spans to its Editable. A scroll state below 2 or a direct onSpan call posts delayed handler
 * messages, and those start worker threads that scan a string copy of the text. The threads
 * collect matches into shared entity lists under a lock, then post a message carrying the range
 * that was visible when the scan began. The handler then removes the old spans of that kind in
 * that range, applies the collected ones, and empties the list. setScrollEditText must supply
 * mParams before any matching happens.
 */
package feis.kuyi6430.en.gui.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.TextView;

import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.on.JoTryCatchListener;

import org.json.JSONArray;
import org.json.JSONObject;

public class JvEditableSpan implements JvTextScroller.OnScorllStateListener,JoTryCatchListener
{
	public static interface OnSpanClickListener {
		void onClick(View view, int pos, Word word);
	}
	/**
	 * A word to highlight. type 0 underlines it and type 1 strikes it through; length is computed
	 * in the constructor, so word must not be null.
	 */
	public static class Word {
		public String word;
		public int color;
		public int length;
		public int type = 0;
		public Word(String word, int color) {
			this.word = word;
			this.color = color;
			length = this.word.length();
		}
		public Word(String word, int color,int type){
			this(word,color);
			this.type=type;
		}
		public boolean equals(Object obj) {
			return word.equals(obj);
		}
	}
	/**
	 * Dictionary words and banned strings; the worker threads iterate over both lists.
	 */
	private JvArray<Word> noun = new JvArray<>();
	private JvArray<String> banWord=new JvArray<>();
	/**
	 * Matches found by worker threads, waiting to be applied on the handler's thread; access to
	 * them is guarded by locking the list itself.
	 */
	private JvArray<SpanEntity> banEntity=new JvArray<>();
	private JvArray<SpanEntity> nounEntity=new JvArray<>();
	public JvNovelEditer mScrollEdit;
	public JvTextParams mParams;
	private Handler mHandler;
	private OnSpanClickListener spanClick;	
	private boolean isDisableRefresh=false;
	private boolean isNounEnable=true;
	private boolean isBanEnable=true;
	/*构造方法*/
	public JvEditableSpan() {
		this(null);
	}
	/**
	 * The Handler is bound to the Looper of the thread that runs this constructor, so span edits
	 * and both match triggers run on that thread.
	 */
	public JvEditableSpan(JvNovelEditer scrollEdit) {
		if (scrollEdit != null) 
		{
			setScrollEditText(scrollEdit);
		}
		mHandler=new MatchMessageHandler();
	}
	public void setScrollEditText(JvNovelEditer ascrollEdit) {
		mScrollEdit = ascrollEdit;
		mParams = mScrollEdit.mParams;
	}
	
	@Override
	public void onScorllState(View view, int state, int offset) 
	{
		// Only states 0 and 1 start a refresh; any other state is ignored.
		if(state<2)
		{
			onSpan();
		}
	}

	public void put(String s, int color) {
		noun.push(new Word(s, color));
	}
	public void put(String s, int color,int type)
	{
		noun.push(new Word(s, color,type));
	}
	public void put(Word worrd) {
		noun.push(worrd);
	}
	public void putBanWord(String s)
	{
		banWord.push(s);
	}
	/**
	 * Each element needs the keys w, color and type; a missing key throws, and the words read
	 * before it stay added.
	 */
	public void put(JSONArray a) throws Exception {
		for (int i=0;i < a.length();i++)
		{
			JSONObject o = a.getJSONObject(i);
			noun.push(new Word(o.getString("w"), o.getInt("color"),o.getInt("type")));
		}
	}
	public void putBanWord(String[] s)
	{
		banWord.fill(s);
	}
	public boolean isNotArgument() {
		return mParams == null;
	}
	public void setDisableRefresh(boolean a){
		isDisableRefresh=a;
	}
	public void setBanEnable(boolean r){
		isBanEnable=r;
	}
	public void setNounEnable(boolean r){
		isNounEnable=r;
	}
	public boolean isDisableRefresh(){
		return isDisableRefresh;
	}
	/**
	 * Removing any pending message before posting it again collapses rapid calls into one run: the
	 * noun scan starts after 10 ms and the ban scan after 120 ms.
	 */
	public void onSpan()
	{
		if(!isDisableRefresh){
			mHandler.removeMessages(10);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(10),120);
			mHandler.removeMessages(11);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(11),10);
		}
	}
	public void onBanMatch()
	{
		try
		{
			if(mParams==null)
			{
				throw new RuntimeException("Argument=null");
			}
			// The Editable is copied to a String here, so the worker thread scans a snapshot while
			// the user keeps editing.
			checkBanWord(mParams.editable.toString(),mParams.mVisibleTextStart,mParams.mVisibleTextEnd);
		}
		catch(Exception e)
		{
			onCatch(e);
		}
	}
	public void onNounMatch()
	{
		try
		{
			if(mParams==null)
			{
				throw new RuntimeException("Argument=null");
			}
			checkNounWord(mParams.editable.toString(),mParams.mVisibleTextStart,mParams.mVisibleTextEnd);
		}
		catch(Exception e)
		{
			onCatch(e);
		}
	}
	/**
	 * getSpans returns every BackgroundColorSpan overlapping the range, not only those added here;
	 * a failed class lookup is rethrown as an Error.
	 */
	void removeBanSpan(int start,int end)
	{
		try{
			BackgroundColorSpan spans[]  = (BackgroundColorSpan[]) mParams.editable.getSpans(start, end, Class.forName("android.text.style.BackgroundColorSpan"));
			for (int index = 0; index < spans.length; index++) {
				mParams.editable.removeSpan(spans[index]);
			}
		}catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	void removeNounSpan(int start,int end)
	{
		try{
			ClickableSpan spans[]  = (ClickableSpan[]) mParams.editable.getSpans(start, end, Class.forName("android.text.style.ClickableSpan"));
			for (int index = 0; index < spans.length; index++) {
				mParams.editable.removeSpan(spans[index]);
			}
		}catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	class NounMatchThread extends Thread{
		private final int start;
		private final String text;
		private final int end;
		public void run() {
			try {
				// The range is captured when the scan starts, and the handler later clears spans
				// in it even if the view has moved since.
				Index index = new Index(mParams.mVisibleTextStart, mParams.mVisibleTextEnd);
				for (Word word : noun) {
					int startIndex=start;
					// A match is kept while its start is at most end, so a word may start at end
					// and run past it. Example: text "abcab", word "ab", start 0, end 3 matches at
					// 0, then at 3, then stops.
					while((startIndex=text.indexOf(word.word, startIndex)) != -1 && startIndex<=end) {
						try {
							SpanEntity entity = new SpanEntity();
							entity.word = word;
							entity.start = startIndex;
							entity.span = newNounSpan(startIndex, entity.word);
							// Scanning resumes after the match, so matches of the same word never
							// overlap.
							entity.end = (startIndex += word.length);
							// The handler's thread reads and clears the list under the same lock.
							synchronized (nounEntity) { nounEntity.push(entity); }
						} catch (Exception err) {
							onCatch(err);
						}
					}
				}
				// Posted once, after every word has been scanned.
				sendNoun(index);
			} 
			catch (Exception err) {
				onCatch(err);
			}
		}
		NounMatchThread(int s,String t,int e){
			start=s;text=t;end=e;
		}
	}
	void checkNounWord(String text, int start, int end) {
		new NounMatchThread(start,text,end).start();
	}
	/**
	 * Replacing a pending message 100 means only the latest range is used, while entities from all
	 * scans stay pooled in the list.
	 */
	private synchronized void sendNoun(Index index)
	{
		mHandler.removeMessages(100);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(100,index),10);
	}
	class BanMatchThread extends Thread{
		private final int start;
		private final String text;
		private final int end;
		public void run() {
			try {
				Index index = new Index(mParams.mVisibleTextStart, mParams.mVisibleTextEnd);
				for (String word : banWord) {
					int startIndex=start;
					while((startIndex=text.indexOf(word, startIndex)) != -1 && startIndex<=end) {
						try {
							SpanEntity entity = new SpanEntity();
							// Each ban match gets a red Word of type 1, so it is drawn bold, red
							// and struck through over the background colour.
							entity.word = new Word(word, Color.RED,1);
							entity.start = startIndex;
							entity.span = newBanSpan(startIndex, entity.word);
							entity.end = (startIndex += word.length());
							synchronized (banEntity) { banEntity.add(entity); }
						} catch (Exception err) {
							onCatch(err);
						}
					}
				}
				sendBan(index);
			} 
			catch (Exception err) {
				onCatch(err);
			}
		}
		BanMatchThread(int s,String t,int e){
			start=s;text=t;end=e;
		}
	}
	void checkBanWord(String text, int start, int end) {
		new BanMatchThread(start,text,end).start();;
	}
	private void sendBan(Index index)
	{
		mHandler.removeMessages(101);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(101,index),10);
	}
	private ClickableSpan newNounSpan(final int index, final Word word) {
		return new NounClickSpan(word, index);
	}
	private BackgroundColorSpan newBanSpan(final int index, final Word word)
	{
		return new BanBackgroundSpan(0xfff7ff00,word);
	}
	@SuppressWarnings("unused")
	private ReplacementSpan newBanSpan2(final int index,final Word word)
	{
		return new BanReplacementSpan(word);
	}
	/**
	 * Does nothing when no listener has been set.
	 */
	public void onClickWord(View view, int pos, Word word) {
		if (spanClick != null) {
			spanClick.onClick(view, pos, word);
		}
	}
	public void setOnSpanClickListener(OnSpanClickListener clickListener) {
		this.spanClick = clickListener;
	}
	public void setScrollView(JvTextScroller scroller) {
		scroller.addOnScorllStateListener(this);
	}
	static class SpanEntity {
		CharacterStyle span;
		Word word;
		int start, end;
		/**
		 * SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
		 */
		void setSpan(Editable editable, int mEdStart, int mEdEnd) {
			if (editable != null || (start >= mEdStart && end <= mEdEnd))
				editable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		/**
		 * Two entities are equal only when they hold the same Word instance and the same range.
		 */
		public int hashCode() {
			return word.hashCode() + start + end;
		}
		public boolean equals(Object obj) {
			SpanEntity that = (SpanEntity) obj;
			return this.word == that.word && this.start == that.start && this.end == that.end;
		}
	}
	static class Index{		
		int start,end;
		public Index(int s,int e){
			this.start=s;this.end=e;
		}
	}
	@Override
	public void onCatch(Exception err) {
		if(mScrollEdit!=null)
		mScrollEdit.onCatch(err);
	}
	class NounClickSpan extends ClickableSpan{
		private final Word word;
		private final int index;
		/**
		 * type 0 underlines and type 1 strikes through; any other type gets neither, but the text
		 * is always bold and in the word's colour.
		 */
		public void updateDrawState(TextPaint ds) {
			if(word.type==0)ds.setUnderlineText(true);
			if(word.type==1)ds.setStrikeThruText(true);
			ds.setFakeBoldText(true);
			ds.setColor(word.color);
		}
		public void onClick(View view){
			onClickWord(view, index, word);
		}
		NounClickSpan(Word w,int i){
			word=w;index=i;
		}
	}
	class BanBackgroundSpan extends BackgroundColorSpan{
		private final Word word;
		BanBackgroundSpan(int color,Word word)
		{
			super(color);
			this.word=word;
		}
		@Override
		public void updateDrawState(TextPaint ds) {
			if(word.type==0)ds.setUnderlineText(true);
			if(word.type==1)ds.setStrikeThruText(true);
			ds.setFakeBoldText(true);
			ds.setColor(word.color);
			// The superclass call sets the background colour after the text styling.
			super.updateDrawState(ds);
		}
	}
	class BanReplacementSpan extends ReplacementSpan{
		private final Word word;
		private int width;
		BanReplacementSpan(Word word){
			this.word=word;
		}
		public void updateDrawState(TextPaint ds) {
			if(word.type==0)ds.setUnderlineText(true);
			if(word.type==1)ds.setStrikeThruText(true);
			ds.setFakeBoldText(true);
			ds.setColor(word.color);
		}
		/**
		 * The measured width is stored so that draw can size the background; draw depends on
		 * getSize having run first.
		 */
		public int getSize(Paint paint, CharSequence text,
				int start, int end, Paint.FontMetricsInt fm) {
			return width=(int)paint.measureText(text,start,end);
		}
		
		public void draw(Canvas canvas, CharSequence text,
				int start, int end, float x, int top, int y, int bottom, Paint paint) {
			Paint p=new Paint();
			p.setStyle(Paint.Style.FILL);
			p.setColor(0xfff7ff00);
			canvas.drawRect(x,top,x+width,bottom, p);
			// The paint's ascent is negative, so top minus ascent puts the baseline just low
			// enough for the glyphs to start at the top of the line.
			canvas.drawText(text,start,end,x,(int)(top-paint.ascent()),paint);
		}
	}
	class MatchMessageHandler extends Handler{
		public void handleMessage(Message msg){
			try
			{
				// Messages are dropped until mParams has been set.
				if(mParams!=null)
				{
					// Only messages 100 and 101 carry an Index; for 10 and 11 it is null and goes
					// unused.
					Index index=(Index)msg.obj;
					switch(msg.what)
					{
						case 10:
							onBanMatch();
							break;
						case 11:
							onNounMatch();
							break;
						case 100:
							// Old spans are removed first, so a word that is no longer in the text
							// loses its highlight.
							removeNounSpan(index.start,index.end);
							synchronized(nounEntity){
								for(SpanEntity e:nounEntity)
								{
									if(!mParams.isIndexLimit(e.end)){
										e.setSpan(mParams.editable,mParams.mVisibleTextStart,mParams.mVisibleTextEnd);
									}
								}
								// The list is cleared while still locked, so a running scan cannot
								// add an entity that is then lost.
								nounEntity.clear();
							}
							break;
						case 101:
							removeBanSpan(index.start,index.end);
							synchronized(banEntity){
								for(SpanEntity e:banEntity)
								{
									if(!mParams.isIndexLimit(e.end)){
										e.setSpan(mParams.editable,mParams.mVisibleTextStart,mParams.mVisibleTextEnd);
									}
								}
								banEntity.clear();
							}
							break;
					}
				}
			}
			catch(Exception err)
			{
				onCatch(err);
			}
		}
	}
	/**
	 * Indents the first line by s pixels and the other lines by none, across the whole text.
	 */
	public static void textSpace(Context ctx,TextView view,String text,int s)
	{
		SpannableString span=new SpannableString(text);
		span.setSpan(new LeadingMarginSpan.Standard(s, 0),0,span.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		view.setText(span);
	}
}
