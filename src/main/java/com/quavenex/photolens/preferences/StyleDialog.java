/*
 * Lets the user swipe through previews of the available styles and pick one. onCreateDialog reads
 * the current style from the attached StylePreference and builds a ViewPager whose pages
 * StylePagerAdapter creates in the order of the style_values array. It then jumps to the page
 * matching the current style, and each page change rewrites the working style. onClick records the
 * pressed button, and onDismiss saves the style to the preference and to PrefStore only after a
 * positive press.
 */
package com.quavenex.photolens.preferences;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavenex.photolens.R;
import com.quavenex.photolens.data.PrefStore;
import com.quavenex.photolens.style.StylePage;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;

public class StyleDialog extends DialogFragment
        implements DialogInterface.OnClickListener {
    /**
     * Supplies the starting style and receives the result; setPreference must be called before the
     * dialog is built.
     */
    private Preference preference;
    /**
     * Working style value; after each page change it holds the style_values entry at that page's
     * position.
     */
    int style;
    /**
     * Last dialog button passed to onClick; it stays 0 when the dialog is closed without OK,
     * because cancel has no listener.
     */
    private int clickedButton;

    /**
     * Style values indexed by page position; the adapter reads the same array, so page i previews
     * styleValues[i].
     */
    private int[] styleValues;

    public static StyleDialog newInstance(Preference preference) {
        StyleDialog dialog = new StyleDialog();
        dialog.setPreference(preference);
        return dialog;
    }

    public void setPreference(Preference preference) {
        this.preference = preference;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (preference instanceof StylePreference) {
            style = ((StylePreference) preference)
                    .getStyle();
        }
        styleValues = getActivity().getResources().getIntArray(
                R.array.style_values);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View root = inflater.inflate(R.layout.pref_dialog_style, null);
        ViewPager viewPager = root.findViewById(R.id.view_pager);
        StylePagerAdapter pagerAdapter = new StylePagerAdapter(
                getActivity());
        viewPager.setAdapter(pagerAdapter);
        viewPager
                .addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        super.onPageSelected(position);
                        // The page position maps straight to the style value at that index of the
                        // array.
                        style = styleValues[position];
                    }
                });
        // Finds the page whose value equals the current style, falling back to page 0 when none
        // matches; with values 10, 20 and 30 and a style of 20, the search stops at page 1.
        int current = 0;
        for (int i = 0; i < styleValues.length; i++) {
            if (styleValues[i] == style) {
                current = i;
                break;
            }
        }
        viewPager.setCurrentItem(current);
        PageIndicatorView indicatorView = root.findViewById(R.id.indicator);
        // The worm animation on the indicator follows the pager's swipes.
        indicatorView.setAnimationType(AnimationType.WORM);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.style)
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
        // A dismissal without a positive press leaves the preference and PrefStore unchanged.
        if (clickedButton == DialogInterface.BUTTON_POSITIVE) {
            if (preference instanceof StylePreference) {
                ((StylePreference) preference).setStyle(style);
                PrefStore.getInstance(getContext()).setStyle(
                        style);
            }
        }
    }

    /**
     * Builds one StylePage for each style_values entry in the constructor, and creates each page's
     * view only when the pager asks for that position.
     */
    public static class StylePagerAdapter extends PagerAdapter {
        private StylePage[] pages;

        StylePagerAdapter(Context context) {
            PrefStore store = PrefStore.getInstance(context);
            int[] styleValues = context.getResources().getIntArray(R.array.style_values);
            pages = new StylePage[styleValues.length];
            for (int i = 0; i < pages.length; i++) {
                pages[i] = store.createStylePage(context, styleValues[i]);
            }
        }

        @Override
        public int getCount() {
            // Reports 0 pages if the array is null; the constructor normally sets it.
            return pages != null ? pages.length : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The created view is itself the key object handed to the pager, which is why
            // isViewFromObject compares with equals and destroyItem removes the object as a View.
            View view = pages[position].createView(container);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }
}
