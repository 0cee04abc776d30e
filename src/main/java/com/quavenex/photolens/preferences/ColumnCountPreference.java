/*
 * Holds the grid column count as a dialog-backed preference, persists it and shows it as its
 * summary. The constructor reads the stored value, with 4 as the fallback. onSetInitialValue
 * resets it, and setColumnCount, which ColumnCountDialog calls after a positive press, changes it.
 */
package com.quavenex.photolens.preferences;

import android.content.Context;
import android.support.v7.preference.DialogPreference;
import android.util.AttributeSet;

import com.quavenex.photolens.R;

public class ColumnCountPreference extends DialogPreference {
    private int columnCount;
    private int layoutRes = R.layout.pref_dialog_style;

    public ColumnCountPreference(Context context) {
        super(context);
    }

    public ColumnCountPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.dialogPreferenceStyle, 0);
    }

    public ColumnCountPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle, defStyle);
    }

    public ColumnCountPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setDialogLayoutResource(layoutRes);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
        // Falls back to 4 when nothing has been persisted yet.
        columnCount = getPersistedInt(4);
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the persisted value wins and the count read in the constructor is only
        // its fallback; otherwise the declared default must be an Integer for the cast to succeed.
        setColumnCount(restoreValue ? this.getPersistedInt(columnCount) : ((Integer) defaultValue));
    }

    int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getDialogLayoutResource() {
        return layoutRes;
    }

    /**
     * One call keeps the field, the stored value and the visible summary in step, so callers never
     * update them separately.
     */
    void setColumnCount(int count) {
        this.columnCount = count;
        persistInt(count);
        setSummary(String.valueOf(count));
    }
}
