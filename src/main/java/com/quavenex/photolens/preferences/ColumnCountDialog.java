/*
 * Lets the user pick a grid column count with minus and plus buttons, and saves the choice when
 * the dialog closes. onCreateDialog takes the starting count from the attached
 * ColumnCountPreference. The button listener changes that count and its label, onClick records
 * which dialog button was pressed, and onDismiss saves the count only after a positive press.
 * setPreference, directly or through newInstance, must run before the dialog is built, because
 * building and saving both read the preference field.
 */
package com.quavenex.photolens.preferences;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.quavenex.photolens.R;
import com.quavenex.photolens.data.PrefStore;

public class ColumnCountDialog extends DialogFragment
        implements DialogInterface.OnClickListener {
    /**
     * Supplies the starting count and receives the result; it is read or written only when it is a
     * ColumnCountPreference.
     */
    private Preference preference;
    /**
     * Working count that the buttons edit; it starts at 4 and stays 4 when the preference is of
     * another type.
     */
    private int columnCount = 4;
    /**
     * Last dialog button passed to onClick; it stays 0 when the dialog is cancelled or closed
     * without the OK button, because the cancel button has no listener, so nothing is saved.
     */
    private int clickedButton;

    public static ColumnCountDialog newInstance(Preference preference) {
        ColumnCountDialog dialog = new ColumnCountDialog();
        dialog.setPreference(preference);
        return dialog;
    }

    public void setPreference(Preference preference) {
        this.preference = preference;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (preference instanceof ColumnCountPreference) {
            columnCount = ((ColumnCountPreference) preference)
                    .getColumnCount();
            // A stored 0 is treated as unset and replaced by the default of 4.
            if (columnCount == 0)
                columnCount = 4;
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View root = inflater.inflate(R.layout.pref_dialog_column_count, null);
        final TextView countView = root.findViewById(R.id.column_count);
        countView.setText(String.valueOf(columnCount));
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minus never takes the count below 1, and any other click, here plus, adds 1 with
                // no upper limit: at 1, minus leaves 1; at 4, plus gives 5.
                if (v.getId() == R.id.minus) {
                    if (columnCount > 1) {
                        columnCount -= 1;
                    }
                } else {
                    columnCount += 1;
                }
                countView.setText(String.valueOf(columnCount));
            }
        };
        // Both buttons are tinted with the theme's icon colour, taken from the current theme
        // settings.
        final int color = PrefStore.getInstance(getActivity())
                .getThemeSettings(getActivity()).getIconColor(getActivity());
        ImageButton minus = root.findViewById(R.id.minus);
        minus.setColorFilter(color);
        minus.setOnClickListener(onClickListener);
        ImageButton plus = root.findViewById(R.id.plus);
        plus.setColorFilter(color);
        plus.setOnClickListener(onClickListener);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.column_count)
                .setView(root)
                .setPositiveButton(R.string.ok, this)
                .setNegativeButton(R.string.cancel, null)
                .create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        clickedButton = which;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Saving waits for dismissal; the count goes to the preference, which persists it and
        // updates its summary, and also to PrefStore.
        if (clickedButton == DialogInterface.BUTTON_POSITIVE) {
            if (preference instanceof ColumnCountPreference) {
                ((ColumnCountPreference) preference).setColumnCount(columnCount);
                PrefStore.getInstance(getContext()).setColumnCount(columnCount);
            }
        }
    }
}
