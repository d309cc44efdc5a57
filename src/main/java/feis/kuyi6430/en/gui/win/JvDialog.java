/*
 * Wraps an AlertDialog.Builder and the AlertDialog it produces, and keeps them in step through the
 * isShowing and isView flags. Builder setters such as title, message and buttons must run before
 * create, show or setOnContentView builds the dialog. Window and view setters only act once the
 * dialog exists. Button clicks go to onRight, onCenter or onLeft, which subclasses may override,
 * and then to an optional listener.
 */
package feis.kuyi6430.en.gui.win;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import feis.kuyi6430.en.gui.fast.JFLinearLayout;
import feis.kuyi6430.en.on.JoContentViewListener;
import feis.kuyi6430.en.on.JoDialogListener;

import java.lang.reflect.Field;

public class JvDialog implements DialogInterface.OnClickListener{
	private boolean isShowing;
	private AlertDialog.Builder dialog;
	private AlertDialog alert;
	private Field alertField;
	private boolean isView;
	private JoDialogListener mListener;

	public JvDialog(Context context){
		isShowing=false;
		isView=false;
		dialog=new AlertDialog.Builder(context);
	}

	public void setTitle(CharSequence title){
		dialog.setTitle(title);
	}

	public void setMessage(CharSequence message){
		dialog.setMessage(message);
	}

	public AlertDialog create(){
		alert=dialog.create();
		return alert;
	}

	public void show() {
		// Without a prior create, the builder shows the dialog directly, and no content layout is
		// installed.
		if(alert==null){
			alert=dialog.show();
			isShowing=true;
		}else if(!isShowing){
			// A dialog made by create but given no layout gets an empty one here before it
			// appears.
			if(!isView){
				setOnContentView(null);
			}
			alert.show();
			isShowing=true;
		}
		// Clear the dialog's internal "mShowing" flag so button clicks don't close it
		try{
			alertField=(alert.getClass().getSuperclass()).getDeclaredField("mShowing");
			alertField.setAccessible(true);
			alertField.set(alert,new Boolean(false));
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public boolean dismiss(){
		boolean isOk=false;
        try{
			// Restore the internal flag so the dismiss actually takes effect
			if(alertField!=null){
				alertField.set(alert,new Boolean(true));
			}
			// If no dialog exists, this call throws, the catch swallows it, and false is returned.
			alert.dismiss();
			// Dropping the dialog makes later view and window setters do nothing until the next
			// create or show rebuilds it from the builder.
			alert=null;
			isShowing=false;
			isView=false;
			isOk=true;
		}catch(Exception e){}
		return isOk;
	}

	public void setCanceledOnTouchOutside(boolean isTouch){
		try{
			if(alert!=null){
				alert.setCanceledOnTouchOutside(isTouch);
			}
			// This overwrites the reflected flag that show cleared, using isTouch as the new
			// value.
			if(alertField!=null){
				alertField.set(alert,new Boolean(isTouch));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void setView(View v){
		if(alert!=null){
			alert.setView(v);
		}
	}

	public void setWindowType(int type){
		if(alert!=null){
			alert.getWindow().setType(type);
		}
	}

	public void setWindowGravity(int gravity){
		if(alert!=null){
			alert.getWindow().setGravity(gravity);
		}
	}

	public Window getWindow(int type){
		return (alert!=null)?alert.getWindow():null;
	}

	/**
	 * The layout is built at most once, until dismiss resets isView. Before the first show it
	 * creates the dialog, so builder setters must come first.
	 */
	public void setOnContentView(JoContentViewListener<JvDialog> content){
		if(!isView){
			JFLinearLayout view=new JFLinearLayout(dialog.getContext()).o(1);
			if(content!=null){
				content.onView(this,view);
			}
			if(alert==null){
				create();
			}
			alert.setView(view);
			onView(view);
			isView=true;
		}
	}

	/**
	 * Missing labels fall back: neutral and negative get empty text, and positive gets a fixed
	 * default. The dialog is also made non-cancelable, so the back key does not close it.
	 */
	public void setButton(CharSequence... text){
		dialog.setNeutralButton((text.length>=1)?text[0]:"",this);
		dialog.setNegativeButton((text.length>=2)?text[1]:"",this);
		dialog.setPositiveButton((text.length>=3)?text[2]:"取消",this);
		dialog.setCancelable(false);
	}

	public void onRight(){
		dismiss();
	}

	public void onCenter(){}

	public void onLeft(){}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		// Android passes -1 for the positive, -2 for the negative and -3 for the neutral button.
		// The positive button therefore runs onRight, which dismisses by default.
		switch(which){
			case -1:
				onRight();
				if(mListener!=null){
					mListener.onClick(dialog,-1);
				}
				break;
			case -2:
				onCenter();
				if(mListener!=null){
					mListener.onClick(dialog,-2);
				}
				break;
			case -3:
				onLeft();
				if(mListener!=null){
					mListener.onClick(dialog,-3);
				}
				break;
		}
	}

	public void setOnDialogListener(JoDialogListener listener){
		mListener=listener;
	}
	/**
	 * setOnContentView calls this once per built layout, after the layout is attached. Override it
	 * to fill the layout.
	 */
	public void onView(JFLinearLayout view){}
}
