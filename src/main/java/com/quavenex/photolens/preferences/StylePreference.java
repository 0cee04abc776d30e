/*
 * Holds the selected style as a persisted integer and shows its readable name as the summary. The
 * constructor reads the stored value, falling back to the parallax style value. onSetInitialValue
 * resets it, and setStyle, which StyleDialog calls after a positive press, updates the field,
 * storage and summary together.
 */
package com.quavenex.photolens.preferences;

import android.content.Context;
import android.support.v7.preference.DialogPreference;
import android.util.AttributeSet;

import com.quavenex.photolens.R;
import com.quavenex.photolens.data.PrefStore;

public class StylePreference extends DialogPreference {
    private int style;

    private int layoutRes = R.layout.pref_dialog_style;

    public StylePreference(Context context) {
        // Each shorter constructor chains into the four-argument one, so every instance gets the
        // dialog layout, button texts and stored style.
        this(context, null);
    }

    public StylePreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.dialogPreferenceStyle);
    }

    public StylePreference(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, defStyle);
    }

    public StylePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setDialogLayoutResource(layoutRes);
        setPositiveButtonText(android.R.string.ok);
        setNegativeButtonText(android.R.string.cancel);
        // Falls back to the STYLE_PARALLAX_VALUE integer resource when nothing is stored yet.
        style = getPersistedInt(getContext().getResources().getInteger(R.integer.STYLE_PARALLAX_VALUE));
    }

    @Override
    protected void onSetInitialValue(boolean restoreValue, Object defaultValue) {
        // When restoring, the persisted value wins and the constructor's value is only the
        // fallback; otherwise the declared default must be an Integer.
        setStyle(restoreValue ? this.getPersistedInt(style) : ((Integer) defaultValue));
    }

    public int getStyle() {
        return style;
    }

    @Override
    public int getDialogLayoutResource() {
        return layoutRes;
    }

    public void setStyle(int style) {
        this.style = style;
        persistInt(style);
        // The summary shows the style's name from PrefStore.StyleNames, not the raw number.
        setSummary(PrefStore.StyleNames.getStyleName(getContext(), style));
    }
}
