/*
 * Turns Android text-change and seek-bar callbacks into simpler hooks that subclasses override.
 * Text before each edit is snapshotted so the two-string hook gets both old and new content.
 * Progress values and the seek bar are kept in protected fields.
 */
package feis.kuyi6430.en.on;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.SeekBar;

public class JoContentWatcher implements TextWatcher, SeekBar.OnSeekBarChangeListener {
    protected int count;
    protected CharSequence lastChars = "";
    protected CharSequence nowChars = "";
    protected Editable editable;
    protected SeekBar seekBar;
    protected int lastProgress;
    protected int nowProgress;
    protected int index;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // A snapshot is taken because the live text is edited in place, so by onTextChanged it
        // would already hold the new content.
        lastChars = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        nowChars = s;
        // Typing "c" after "ab" gives ("ab", "abc", 2, 1).
        onTextChanged(lastChars.toString(), nowChars.toString(), start, count);
    }
    public void onTextChanged(String lastContent, String nowContent, int start, int count) {}

    @Override
    public void afterTextChanged(Editable editable) {
        this.editable = editable;
        onTextChanged();
    }
    public void onTextChanged() {}

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Only a touch drag updates this, so programmatic changes leave it stale.
        this.lastProgress = seekBar.getProgress();
        this.seekBar = seekBar;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.seekBar = seekBar;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        this.nowProgress = progress;
        this.seekBar = seekBar;
        onProgressChanged(progress, b);
    }
    public void onProgressChanged(int progress, boolean b) {}
}
