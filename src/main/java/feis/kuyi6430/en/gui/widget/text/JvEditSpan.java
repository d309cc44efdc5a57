/*
 * Highlights noun-library words and banned words in the bound editor's Editable. The search runs
 * on background threads and the spans are applied back through a Handler. onInitialize queues a
 * whole-text scan, and onSpan queues scans of the cursor row. Each check strips the old spans of
 * its kind on the handler thread, then starts a thread that scans a String snapshot and sends one
 * SpanEntity per match (what 101 for nouns, 100 for bans). The handler applies each one with
 * setSpan. setScrollEditText must run before messages arrive, because every handler path reads
 * mParams.
 */
package feis.kuyi6430.en.gui.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.TextView;

import feis.kuyi6430.en.math.array.JvArray;
import feis.kuyi6430.en.on.JoTryCatchListener;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *对EditText的名词和禁词监测，以及高亮效果显示
 *
 */
public class JvEditSpan implements JoTryCatchListener{
	/**
	 * 目前使用的文本编辑器
	 */
	public JvNovelEditer mTextView;
	public JvTextParams mParams;
	
	/**
	 * 名词列表库
	 */
	private JvArray<Word> noun=new JvArray<>();
	/**
	 * 禁词列表库
	 */
	private JvArray<String> banWord=new JvArray<>();
	
	/**
	 * Span处理的类
	 */
	private Handler mHandler;
	/**
	 * When true, onInitialize and onSpan queue nothing; switching it on also strips existing
	 * spans.
	 */
	private boolean isDisableRefresh=false;
	/**
	 * 名词功能开关
	 */
	private boolean isNounEnable=true;
	/**
	 * 禁词功能开关
	 */
	private boolean isBanEnable=true;

	/**
	 * 构造
	 *
	 */
	public JvEditSpan(){
		// No editor is bound here, so handled messages are dropped until setScrollEditText
		// supplies mParams.
		this(null);
	}
	public JvEditSpan(JvNovelEditer editText){
		if(editText!=null)setScrollEditText(editText);
		// The Handler binds to the constructing thread's Looper, so every span edit runs on that
		// thread and the constructor needs a thread with a Looper.
		mHandler=new SpanHandler();
	}
	/**
	 * 设置名词或禁词检测的EditText对象，必须调用
	 *
	 * @param etext
	 * @category 必须选
	 */
	public void setScrollEditText(JvNovelEditer etext){
		mTextView=etext;
		// etext must be non-null; its params object becomes the shared source of the Editable.
		mParams=mTextView.mParams;
	}
	public void put(String word,int color){
		// The two-argument Word keeps type 0, which draws an underline.
		noun.push(new Word(word,color));
	}
	public void put(String word,int color,int type){
		noun.push(new Word(word,color,type));
	}
	public void put(Word word){
		noun.push(word);
	}
	/**
	 * 设置禁词
	 *
	 * @param w 字符串
	 * @category 可选
	 */
	public void putBanWord(String w){
		banWord.push(w);
	}
	public void putBanWord(String[] w){
		banWord.fill(w);
	}
	/**
	 * 从一个JSONArray加入名词，示例：
	 * [
         //形容：灰色下划线
	     * {"w":"名词","color":Color.GRAY,"type":0},
		 //人物：绿色字体
	     * {"w":"小明","color":Color.GREEN,"type":1}
	     * ]
	 *
	 * @param ja
	 * @throws Exception
	 * @category 此方法不保存禁词
	 */
	public void put(JSONArray ja) throws Exception{
		// Each element needs "w", "color" and "type", or getString/getInt throw; elements before a
		// bad one stay added.
		for(int i=0;i<ja.length();i++){
			JSONObject jo=ja.getJSONObject(i);
			noun.push(new Word(jo.getString("w"),jo.getInt("color"),jo.getInt("type")));
		}
	}
	/**
	 * 判断编辑器
	 *
	 * @return
	 */
	public boolean isNotArgument(){
		// Stays true until setScrollEditText has bound an editor.
		return mParams==null;
	}
	/**
	 * 是否禁用了函数刷新名词
	 *
	 * @param b
	 */
	public void setDisableRefresh(boolean b){
		isDisableRefresh=b;
		if(b){
			// Spans are only removed; clearing the flag later does not restore them until
			// onInitialize or onSpan is called again.
			removeBanSpan(0,mParams.editable.length()-1);
			removeNounSpan(0,mParams.editable.length()-1);
		}
	}
	/**
	 * 设置检测的开关
	 *
	 * @param b
	 */
	public void setBanEnable(boolean b){
		isBanEnable=b;
	}
	/**
	 * 设置检测的开关
	 *
	 * @param b
	 */
	public void setNounEnable(boolean b){
		isNounEnable=b;
	}
	/**
	 * 获取下划线刷新
	 *
	 * @return
	 */
	public boolean isDisableRefresh(){
		return isDisableRefresh;
	}
	/**
	 * 【可选】声明
	 *
	 *
	 * @description 放在TextWatcher的afterTextChanged(Editable s)里可实现名词和禁词检测颜色，对编辑器和编辑内容的监听/显示，
	 */
	public void onInitialize(){
		// Unlike onSpan, pending scans are not removed first, so repeated calls each queue a full
		// scan.
		if(!isDisableRefresh)mHandler.sendMessageDelayed(mHandler.obtainMessage(1),100);
	}
	public void onSpan(){
		if(!isDisableRefresh){
			mParams.onDrawCompute();
			// The cursor row's range is taken after onDrawCompute runs; x is used as the search
			// start and y+1 as the end.
			Point start=mParams.getRowIndex(mParams.mCursorLine);
			String s=mParams.editable.toString();
			// Dropping the pending message means quick edits collapse into one scan: three
			// keystrokes 50 ms apart give one noun scan 100 ms after the last.
			mHandler.removeMessages(2);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(2,start.x,start.y+1,s),100);
			mHandler.removeMessages(3);
			// Ban scans run 100 ms after noun scans for the same snapshot and range.
			mHandler.sendMessageDelayed(mHandler.obtainMessage(3,start.x,start.y+1,s),200);
		}
	}
	void removeBanSpan(int start,int end){
		// A range with start < 0 or start > end is ignored, including 0..-1 on empty text. The end
		// may pass the text: on the last row onSpan passes length + 1.
		if(start<0||start>end||end<0)return;
		Editable editable=mParams.editable;
		// getSpans returns spans that overlap the range, so a span reaching outside the row is
		// removed whole.
		BackgroundColorSpan[] s=editable.getSpans(start,end,BackgroundColorSpan.class); 
		for(int i=0;i<s.length;i++){
			BackgroundColorSpan span=s[i];
			mParams.editable.removeSpan(span);
		}
	}
	void removeNounSpan(int start,int end){
		if(start<0||start>end||end<0)return;
		Editable editable=mParams.editable;
		// Every ClickableSpan overlapping the range is removed, not only NounClickSpan instances.
		ClickableSpan[] s=editable.getSpans(start,end,ClickableSpan.class); 
		for(int i=0;i<s.length;i++){
			ClickableSpan span=s[i];
			mParams.editable.removeSpan(span);
		}
	}
	/**
	 * 异步的名词搜索
	 *
	 * @param text
	 * @param start
	 * @param end
	 */
	void checkNounWord(String text,int start,int end){
		// Old spans go here, on the handler's thread, like every other change to the Editable.
		removeNounSpan(start,end);
		// The thread reads only the String snapshot, never the live Editable.
		new NounSearchThread(start,end,text).start();
	}
	
	class NounSearchThread extends Thread{
		private final int start;
		private final int end;
		private final String text;
		@Override
		public void run(){
			try{
				// One params copy is shared by every entity this scan sends.
				JvBaseParams params=mParams.copy();
				for(JvEditSpan.Word p:noun){//遍历名词库
					int i=text.indexOf(p.word,start);
					// Only the match start is checked against end, so a match may run past it:
					// with end 10 and a 3-character word at index 9, the span covers 9..12.
					while(i!=-1&&i<end){//在文本中搜索名词库里的词
						try{
							JvEditSpan.SpanEntity item=new JvEditSpan.SpanEntity();
							item.word=p;
							item.start=i;
							item.span=newNounSpan(i,item.word);
							// The search resumes after the match, so overlapping hits are skipped:
							// "aa" in "aaa" yields only 0..2.
							i+=item.word.length;
							item.end=i;
							item.params=params;
							send(item,101);
						}catch(Exception e){
							// A failed match is reported and the scan goes on from the next
							// indexOf.
							onCatch(e);
						}
						i=text.indexOf(p.word,i);
					}
					 
				}
			}catch(Exception e){
				onCatch(e);
			}
		}
		NounSearchThread(int start,int end,String text){
			this.start=start;
			this.end=end;
			this.text=text;
		}
	}
	/**
	 * 异步的禁词搜索
	 *
	 * @param text
	 * @param start
	 * @param end
	 */
	void checkBanWord(String text,int start,int end){
	  removeBanSpan(start,end);
	  new BanSearchThread(start,end,text).start();
	}
	class BanSearchThread extends Thread{
		private final int start;
		private final int end;
		private final String text;
		@Override
		public void run(){
			try{
				JvBaseParams params=mParams.copy();
				for(String p:banWord){//遍历禁词库
					int i=text.indexOf(p,start);
					while(i!=-1&&i<end ){//在文本中搜索禁词库里的词

						try{
							JvEditSpan.SpanEntity item=new JvEditSpan.SpanEntity();
							// Every banned word is given color RED and type 1, so its span draws
							// it struck through.
							item.word=new JvEditSpan.Word(p,Color.RED,1);
							item.start=i;
							item.span=newBanSpan(i,item.word);
							i+=p.length();
							item.end=i;
							item.params=params;
							send(item,100);
						}catch(Exception e){
							onCatch(e);
						}
						i=text.indexOf(p,i);
					}
				}
			}catch(Exception e){
				onCatch(e);
			}
		}
		BanSearchThread(int start,int end,String text){
			this.start=start;
			this.end=end;
			this.text=text;
		}
	}
	/**
	 * Hands the match to the handler thread, which is where the Editable is changed.
	 */
	private void send(SpanEntity item,int what){
		mHandler.sendMessage(mHandler.obtainMessage(what,item));
	}
	private ClickableSpan newNounSpan(final int index ,final Word word){
		return new NounClickSpan(word,index);
	}
	private BackgroundColorSpan newBanSpan(int index,final Word word){

		return new BanBackgroundSpan(0xFFF7FF00,word);
	}
	private ReplacementSpan newBanSpan2(int index,final Word word){
		return new BanReplacementSpan(word);
	}
	public void onClickWord(View view ,int index,Word word){
		// With no listener set, clicks are ignored.
		if(spanClick!=null)spanClick.onClick(view,index,word);
	}
	/**
	 * Span内容的点击监听器
	 *
	 */
    public static interface OnSpanClickListener{
		public void onClick(View view,int index,Word word);
	}
	public void setOnSpanClickListener(OnSpanClickListener click){
		spanClick=click;
		
	}
	private OnSpanClickListener spanClick;
	
	/**
	 * Draws the text itself: getSize measures the run, and draw fills that width before painting
	 * the text.
	 */
	class BanReplacementSpan extends ReplacementSpan{
        private final Word word;
		private int width;
		@Override
		public void updateDrawState(TextPaint ds){
			if(word.type==0)ds.setUnderlineText(true);
			if(word.type==1)ds.setStrikeThruText(true);
			ds.setFakeBoldText(true);
			ds.setColor(word.color);
		}
		
		@Override
		public int getSize(Paint pain,CharSequence text,int start,int end,Paint.FontMetricsInt fm){
			// The width is kept for draw, which uses the value from the most recent getSize call.
			this.width=(int)(pain.measureText(text,start,end));
			return width;
		}
	    @Override
		public void draw(Canvas canvas, CharSequence text,
						 int start, int end, float x,int top, int y, int bottom, Paint paint){
			Paint paint2 = new Paint();
            paint2.setStyle(Paint.Style.FILL);
            paint2.setColor(0xFFF7FF00);
            canvas.drawRect(x, top, x + width, bottom, paint2);
			// The baseline is placed at top minus the paint's ascent, not at the supplied y.
			canvas.drawText(text,start,end,x,(int)(top-paint.ascent()),paint);
		}
		BanReplacementSpan(Word word){
			this.word=word;
		}
	}
	class BanBackgroundSpan extends android.text.style.BackgroundColorSpan{
        private final Word word;

		BanBackgroundSpan(int paramInt, Word word){
			super(paramInt);
			this.word=word;
		}

		@Override
		public void updateDrawState(TextPaint ds){
			// Type 0 underlines and type 1 strikes through; any other type gets bold and color
			// only.
			if(word.type==0)ds.setUnderlineText(true);
			if(word.type==1)ds.setStrikeThruText(true);
			ds.setFakeBoldText(true);
			ds.setColor(word.color);
			
			// The superclass then sets the background from the color given to the constructor.
			super.updateDrawState(ds);
		}
	}
	class NounClickSpan extends ClickableSpan{
        private final Word word;
		/**
		 * The index is the match offset at search time; it is passed unchanged to the click
		 * listener.
		 */
		private final int index;

		NounClickSpan(Word paramWord,int index){
			word=paramWord;
			this.index=index;
		}
        @Override
		public void onClick(View view){
			onClickWord(view,index,word);
        }
		
		@Override
		public void updateDrawState(TextPaint ds){
			if(word.type==0)ds.setUnderlineText(true);
			if(word.type==1)ds.setStrikeThruText(true);
			ds.setFakeBoldText(true);
			ds.setColor(word.color);
		}
    }
	static class SpanEntity{
		int start;
		int end;
		JvBaseParams params;
		Word word;
		android.text.style.CharacterStyle span;
		void setSpan(Editable editable){
			// A span is applied only when 0 <= start <= end <= length of the current text. Results
			// that no longer fit the edited text are dropped.
			if(!(editable==null||start<0||start>end||end>editable.length()))
				editable.setSpan(span ,start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		@Override
		public int hashCode(){
			// Sums the word's hash and both offsets, so entities equal under equals get equal
			// hashes.
			return word.hashCode()+start+end;
		}
		@Override
		public boolean equals(Object p1){
			SpanEntity p2=(SpanEntity)p1;
			// Words are compared by reference, so only matches built from the same Word object can
			// be equal.
			return word==p2.word&&start==p2.start&&end==p2.end;
		}

	}
	class SpanHandler extends Handler{
		
		@Override
		public void handleMessage(Message msg){
			try{
				// Messages that arrive before an editor is bound are dropped.
				if(mParams==null)return;
				SpanEntity span;
				switch(msg.what){
					case 1:

						if(mParams!=null){
							// A full scan covers offsets 0 to length-1 of the current text.
							checkBanWord(mParams.editable.toString(),0,mParams.editable.length()-1);
							checkNounWord(mParams.editable.toString(),0,mParams.editable.length()-1);
						}
						break;
					case 3:
						// arg1 and arg2 carry the row range computed in onSpan, and obj carries
						// its text snapshot.
						checkBanWord((String)msg.obj,msg.arg1,msg.arg2);
						break;
					case 2:
						checkNounWord((String)msg.obj,msg.arg1,msg.arg2);
						break;
					case 101:
						span=(SpanEntity)msg.obj;
						// setSpan checks the offsets against the current text, so results from an
						// outdated snapshot may be skipped.
						span.setSpan(mParams.editable);
						break;
					case 100:
						span=(SpanEntity)msg.obj;
						span.setSpan(mParams.editable);
						break;
				}
			}catch(Exception e){
				onCatch(e);
			}
		}
	}

	public static void textSpace(Context ctx, TextView textView, String srcText, int leftSpace){
		SpannableString text = new SpannableString(srcText);
		// Indents the first line of each paragraph by leftSpace and later lines by 0;
		// INCLUSIVE_INCLUSIVE extends the span over text inserted at its edges.
		text.setSpan(new LeadingMarginSpan.Standard(leftSpace,0),0,text.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		textView.setText(text);

	}
	public static SpannableString createIndentedText(String text, int marginFirstLine, int marginNextLines) {  
		SpannableString result=new SpannableString(text);  
		// Flags 0 is passed here, unlike the INCLUSIVE_INCLUSIVE flags used in textSpace.
		result.setSpan(new LeadingMarginSpan.Standard(marginFirstLine, marginNextLines), 
					   0, text.length(), 0);
		return result;
	}

	@Override
	public void onCatch(Exception e){
		// Errors go to the bound editor and are dropped when none is bound.
		if(mTextView!=null)mTextView.onCatch(e);
	}
	public static class Word{
		public String word;
		public int color;
		public int type=0;
		public int length;
		public Word(String word,int color){
			this.word=word;
			this.color=color;
			// The length is computed once here and used as the match length when the scan
			// advances.
			length=this.word.length();
		}
		public Word(String word,int color,int type){
			this(word,color);
			this.type=type;
		}
		@Override
		public boolean equals(Object obj){
			return word.equals(obj);
		}
	}
}
