/*
 * Input method service that supplies no input or candidate view and exposes the editor connection
 * through public forwarding methods. onStartInput caches the connection in current, and every
 * forwarding method calls through it. These methods must therefore only run after input has
 * started; before that current is null and they throw NullPointerException.
 */
package feis.kuyi6430.en.action;

import adrt.ADRTLogCatReader;

import android.inputmethodservice.InputMethodService;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodSubtype;

public class FeisIMES extends InputMethodService
{
	/**
	 * Replaced on each onStartInput; onFinishInput leaves it set.
	 */
	protected InputConnection current;
	@Override
	public void onCreate()
	{
		ADRTLogCatReader.onContext(this, "com.aide.ui_x"); //DEBUG
		super.onCreate();
	}
	@Override
	public View onCreateInputView()
	{
		// Returning null leaves the service with no on-screen keyboard view.
		return null;
	}

	public CharSequence getTextBeforeCursor(int length, int flags)
	{
		return current.getTextBeforeCursor(length, flags);
	}

	public CharSequence getTextAfterCursor(int length, int flags)
	{
		return current.getTextAfterCursor(length, flags);
	}

	public ExtractedText getExtractedText(ExtractedTextRequest request, int flags)
	{
		return current.getExtractedText(request, flags);
	}

	public void setSelection(int start, int end)
	{
		current.setSelection(start, end);
	}

	public CharSequence getSelectedText(int flags)
	{
		return current.getSelectedText(flags);
	}

	public void deleteSurroundingText(int leftLength, int rightLength)
	{
		current.deleteSurroundingText(leftLength, rightLength);
	}

	/**
	 * Named setCommitText but forwards to commitText, which inserts the text and ends any
	 * composing region.
	 */
	public void setCommitText(String text, int newCursorPosition)
	{
		current.commitText(text, newCursorPosition);
	}
	public void commitCompletion(CompletionInfo text)
	{
		current.commitCompletion(text);
	}
	public void setComposingRegion(int start, int end)
	{
		current.setComposingRegion(start, end);
	}
	public void setComposingText(CharSequence text, int newCursorPosition)
	{
		current.setComposingText(text, newCursorPosition);
	}
	public void finishComposingText()
	{
		current.finishComposingText();
	}
	public int getCursorCapsMode(int reqModes)
	{
		return current.getCursorCapsMode(reqModes);
	}
	@Override
	public View onCreateCandidatesView()
	{
		return null;
	}

	@Override
	public void onStartInput(EditorInfo attribute, boolean restarting)
	{
		super.onStartInput(attribute, restarting);
		// Fetched after super so the connection for the newly started editor is the one stored.
		current = getCurrentInputConnection();
	}
	@Override
	public void onStartInputView(EditorInfo info, boolean restarting)
	{
		super.onStartInputView(info, restarting);
	}

	@Override
	protected void onCurrentInputMethodSubtypeChanged(InputMethodSubtype newSubtype)
	{
		super.onCurrentInputMethodSubtypeChanged(newSubtype);
	}
	@Override
	public void onFinishInput()
	{
		super.onFinishInput();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
}
