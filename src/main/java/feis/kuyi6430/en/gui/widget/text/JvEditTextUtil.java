/*
 * Wraps an EditText with selection helpers, delayed content loading, text-size stepping and
 * text-change tracking, sharing one JvTextParams built from the same view. As a registered
 * TextWatcher it records whether each change added or deleted text, keeps the text with the indent
 * removed after newlines, and counts the characters. Selection methods act only while the view has
 * focus, and they read the cached Editable. SoomTextSize turns two-finger touch events into onZoom
 * calls that callers may override.
 */
package feis.kuyi6430.en.gui.widget.text;

import android.graphics.Point;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Toast;

public class JvEditTextUtil implements TextWatcher{
	EditText edit;
	public JvTextParams mParams;
	public Editable mEditable;
	protected String mTextContent;

	protected CharSequence mCurrentInputText;

	protected int mTextCharCount = 0;

	protected boolean isDel = false;

	protected boolean isAdd = false;

	public JvEditTextUtil(EditText edit){
		this.edit=edit;
		mParams=new JvTextParams(this.edit);
		// The cached Editable is refreshed by afterTextChanged and update().
		mEditable=this.edit.getEditableText();
	}
	
    public CharSequence getSelectionText(){
		CharSequence result;
		// Without focus the result is an empty string, not the selected text.
		if(!edit.isFocused())
		result="";
		else{
			Point p=getSelectionPoint();
			result=mParams.removeSpaceChars(mEditable.subSequence(p.x,p.y));
		}
		return result;
	}
	public void setSelectionText(CharSequence text){
		if(edit.isFocused()){
			Point p=getSelectionPoint();
			// Delete then insert at the same start replaces the selection; with an empty selection
			// this inserts at the cursor.
			mEditable.delete(p.x,p.y);
			mEditable.insert(p.x,text);
	    }
	}
	public CharSequence cutSelectionText(){
		CharSequence result;
		if(!edit.isFocused())
		result="";
		else{
			Point p=getSelectionPoint();
			result=mParams.removeSpaceChars(mEditable.subSequence(p.x,p.y));
			mEditable.delete(p.x,p.y);
		}
		return result;
	}
	public Point getSelectionPoint(){
		Point p;
		int l=mEditable.length();
		int ep=edit.getSelectionStart();
		int sp=edit.getSelectionEnd();
		// Orders and clamps the bounds: a selection of 8..3 gives (3,8), and -1,-1 with no
		// selection gives (0,0).
		int min = Math.max(0, Math.min(ep, sp));
		ep = Math.max(0, Math.max(ep, sp));
		p=new Point(min,ep);
		return p;
	}
	public CharSequence getSelectionEscapeNewlineText(){
		return mParams.removeSpaceChars(mParams.getRowTextFromIndex(edit.getSelectionStart()));
	}
	public Point getSelectionEscapeNewlineIndex(){
		return mParams.getRowTextIndexFromIndex(edit.getSelectionStart());
	}
	/**
	 * 延时贴入正文
	 *
	 * @param content
	 */
	public void setTextDelayed(CharSequence content){
		setTextDelayed(content,0);
	}
	public void setTextDelayed(CharSequence content,int delayMillis){
	  // Adds 10 ms even at zero delay; the content is set later on the view's UI thread.
	  edit.postDelayed(new SetTextRunnable(content),delayMillis+10);
	}
	class SetTextRunnable implements Runnable{
		private final CharSequence text;
		@Override
		public void run(){
			mParams.setContent(text);
		}
		SetTextRunnable(CharSequence text){
			this.text=text;
		}
	}
	/**
	 * 设置段落缩进数
	 *
	 * @param i
	 */
	public void setSpacingCharNumber(int i){
		mParams.setSpacingCount(i);
	}
	
	public void setBottomScrollHeight(float height){
		mParams.mScrollExtraHeight=height;
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after){
		// A change that removes characters counts as a delete; onTextChanged then recomputes both
		// flags from the inserted count.
		isDel=count>0;
		isAdd=!isDel;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count){
	    isAdd=count>0;
		isDel=!isAdd;
		// Holds only the newly inserted characters, which is empty for a pure deletion.
		mCurrentInputText=s.subSequence(start,start+count);
	}

	@Override
	public void afterTextChanged(Editable s){
		mEditable=s;
		try{
			// Removes the indent that follows each newline, then counts the characters other than
			// tabs and newlines. With a two-space indent, "a\n  b" becomes "a\nb" and the count is
			// 2.
			mTextContent=s.toString().replaceAll("\n"+mParams.mSpaceChars,"\n");
			mTextCharCount=mTextContent.replaceAll("[\t\n]","").length();
		}catch(Exception e){
			// On failure the previous content and count are kept.
			e.printStackTrace();
		}
	}
	public void update(){
		mEditable=edit.getEditableText();
	}

	public void setTextSizeOut(){
		// Steps by 0.9 sp up to 50; setTextSize(float) takes sp, so 16 becomes 16.9.
		float si=pixelsToSp(edit.getTextSize());
		si=si+.9f;
		if(si>50)
			si=50;
		edit.setTextSize(si);
	}

	public void setTextSizeIn(){
		float si=pixelsToSp(edit.getTextSize());
		si=si-.9f;
		if(si<4)
			si=4;
		edit.setTextSize(si);
	}

	private float pixelsToSp(float pixels){

		// Pixels divided by scaledDensity gives sp, the unit that setTextSize expects.
		return pixels/edit.getContext().getResources().getDisplayMetrics().scaledDensity;
	}
	protected void ts(CharSequence text){
		Toast.makeText(edit.getContext(),text,Toast.LENGTH_LONG).show();
	}
	
	public static class SoomTextSize{

		private JvEditTextUtil mTextView=null;
		private float oldDistance=0;
		private float newDistance=0;
		private int mode=0;
		private int inOrOut=0;
		public SoomTextSize(JvEditTextUtil text){
			mTextView=text;
		}
		/**
		 * A second finger going down records the start distance, and a pointer going up ends the
		 * gesture. On MOVE, onZoom fires only when the truncated change is odd. From 100 to 103.5
		 * the change truncates to 3, which calls zoom-in and saves 103.5. A change of 2 calls
		 * nothing and keeps the old distance.
		 */
		public void onTouch(MotionEvent event){
			switch(event.getAction()&MotionEvent.ACTION_MASK){

				case MotionEvent.ACTION_POINTER_DOWN:

					inOrOut=0;
					mode=0;
					oldDistance=getPointerDistance(event);
					if(oldDistance>0)
						mode=1;
					break;
				case MotionEvent.ACTION_POINTER_UP:
					inOrOut=0;
					mode=0;
					break;
				case MotionEvent.ACTION_MOVE:
					if(mode==1){
						newDistance=getPointerDistance(event);
						if((int)Math.abs(oldDistance-newDistance)%2!=0){//最小变换值
							if(newDistance>oldDistance){
								inOrOut=1;
								onZoom(1,newDistance,oldDistance);
							}
							if(newDistance<oldDistance){
								inOrOut=2;
								onZoom(2,newDistance,oldDistance);
							}
							oldDistance=newDistance;
						}
					}
					break;
			}
			
		}
		private float getPointerDistance(MotionEvent event){
			// Reads pointers 0 and 1, so it is only meaningful while two fingers are down.
			float dx=event.getX(0)-event.getX(1);
			float dy=event.getY(0)-event.getY(1);
			return(float)Math.sqrt(dx*dx+dy*dy);
		}
		public boolean isZoom(){
			return inOrOut>0;
		}
		public float getDistance(){
			return newDistance;
		}
		/**
		 * Empty here; a subclass overrides it to react with direction 1 (apart) or 2 (together).
		 */
		public void onZoom(int inOrOut,float newDis,float oldDis){ 
		}
	}
}
