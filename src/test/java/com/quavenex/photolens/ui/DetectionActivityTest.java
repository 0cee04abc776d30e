package com.quavenex.photolens.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.quavenex.photolens.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.CRC32;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DetectionActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** A 200x100 photo, red on the left half and green on the right, with a tEXt chunk for each "keyword:text". */
    private Uri photo(String... chunks) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        Paint red = new Paint();
        red.setColor(Color.RED);
        new Canvas(bitmap).drawRect(0, 0, 100, 100, red);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] bytes = png.toByteArray();
        File file = folder.newFile();
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.write(bytes, 0, 33); // the signature and IHDR
            for (String chunk : chunks) {
                byte[] data = ("tEXt" + chunk.replaceFirst(":", "\0")).getBytes(StandardCharsets.ISO_8859_1);
                CRC32 crc = new CRC32();
                crc.update(data);
                out.writeInt(data.length - 4);
                out.write(data);
                out.writeInt((int) crc.getValue());
            }
            out.write(bytes, 33, bytes.length - 33);
        }
        return Uri.fromFile(file);
    }

    private static final String[] EVERYTHING = {"text:Visit www.example.com", "text:or https://photolens.test/a",
            "face:10,10,60,60,0.853", "face:120,20,180,80,0.5", "label:Cat,0.912", "label:Sofa,0.5"};

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static DetectionActivity start(Uri uri) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetectionActivity.class)
                .putExtra("URI", uri.toString());
        DetectionActivity activity = Robolectric.buildActivity(DetectionActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static List<String> tabs(DetectionActivity activity) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < activity.pagerAdapter.getCount(); i++) {
            titles.add(activity.pagerAdapter.getPageTitle(i).toString());
        }
        return titles;
    }

    /** Shows the tab with this title, as a tap on it does, and returns its page. */
    private static View show(DetectionActivity activity, String title) {
        int position = tabs(activity).indexOf(title);
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(position);
        idle();
        return activity.pagerAdapter.getPage(position);
    }

    @Test
    public void showsTheTabsFoundInOrderAndFillsTheFirst() throws IOException {
        DetectionActivity activity = start(photo(EVERYTHING));
        assertEquals(List.of("Text", "Links", "Faces", "Labels"), tabs(activity));
        TextView text = activity.pagerAdapter.getPage(0).findViewById(R.id.tvText);
        assertTrue(text.getText().toString().startsWith("Visit"));
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

        activity = start(photo("label:Cat,0.9"));
        assertEquals(List.of("Labels"), tabs(activity));
    }

    @Test
    public void textTabShowsEachBlockFollowedByABlankLine() throws IOException {
        View page = show(start(photo(EVERYTHING)), "Text");
        assertEquals("Visit www.example.com\n\nor https://photolens.test/a\n\n",
                ((TextView) page.findViewById(R.id.tvText)).getText().toString());
    }

    @Test
    public void linksTabShowsEachLinkOnALineAndTappable() throws IOException {
        TextView links = show(start(photo(EVERYTHING)), "Links").findViewById(R.id.tvLinks);
        assertEquals("www.example.com\nhttps://photolens.test/a\n", links.getText().toString());
        Spanned spanned = (Spanned) links.getText();
        assertEquals(2, spanned.getSpans(0, spanned.length(), ClickableSpan.class).length);
    }

    @Test
    public void tappingALinkOpensItAndAFailureShowsAToast() throws IOException {
        DetectionActivity activity = start(photo(EVERYTHING));
        TextView links = show(activity, "Links").findViewById(R.id.tvLinks);
        Spanned spanned = (Spanned) links.getText();
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);

        spans[0].onClick(links);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://www.example.com", opened.getDataString());
        spans[1].onClick(links);
        assertEquals("https://photolens.test/a", shadowOf(activity).getNextStartedActivity().getDataString());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no browser can open it
        spans[0].onClick(links);
        assertEquals("Unable to open link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facesTabShowsEachCropWithItsSmileInTwoColumns() throws IOException {
        RecyclerView list = show(start(photo(EVERYTHING)), "Faces").findViewById(R.id.recyclerView);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(2, list.getChildCount());
        int[] widths = {50, 60};
        int[] colours = {Color.RED, Color.GREEN};
        String[] smiles = {"Smile : 85.3%", "Smile : 50.0%"};
        for (int i = 0; i < 2; i++) {
            View item = list.getChildAt(i);
            Bitmap crop = ((BitmapDrawable) ((ImageView) item.findViewById(R.id.face_thumbnail)).getDrawable()).getBitmap();
            assertEquals(widths[i], crop.getWidth());
            assertEquals(colours[i], crop.getPixel(25, 25));
            assertEquals(smiles[i], ((TextView) item.findViewById(R.id.face_features)).getText().toString());
        }
    }

    @Test
    public void showingTheFacesTabAgainKeepsOneMarginDecoration() throws IOException {
        DetectionActivity activity = start(photo(EVERYTHING));
        show(activity, "Faces");
        show(activity, "Labels");
        RecyclerView list = show(activity, "Faces").findViewById(R.id.recyclerView);
        assertEquals(1, list.getItemDecorationCount());
    }

    @Test
    public void labelsTabShowsEachNameInBoldWithItsConfidence() throws IOException {
        TextView labels = show(start(photo(EVERYTHING)), "Labels").findViewById(R.id.tvLabels);
        assertEquals("Cat (91.2%)\nSofa (50.0%)\n", labels.getText().toString());
        Spanned spanned = (Spanned) labels.getText();
        StyleSpan[] bold = spanned.getSpans(0, spanned.length(), StyleSpan.class);
        assertEquals("Cat", spanned.subSequence(spanned.getSpanStart(bold[0]), spanned.getSpanEnd(bold[0])).toString());
    }

    @Test
    public void aFaceBoxPastThePhotosEdgeIsCutAtTheEdgeAndAMalformedFaceLeavesNoFacesTab() throws IOException {
        DetectionActivity activity = start(photo("face:150,10,250,60,0.5", "label:Cat,0.9"));
        assertEquals(List.of("Faces", "Labels"), tabs(activity));
        View item = ((RecyclerView) show(activity, "Faces").findViewById(R.id.recyclerView)).getChildAt(0);
        assertEquals(50, ((BitmapDrawable) ((ImageView) item.findViewById(R.id.face_thumbnail)).getDrawable()).getBitmap().getWidth());
        assertEquals(List.of("Labels"), tabs(start(photo("face:1,2,x", "label:Cat,0.9"))));
    }

    @Test
    public void aMalformedLabelFailsOnlyTheLabels() throws IOException {
        assertEquals(List.of("Text"), tabs(start(photo("text:hello", "label:Cat"))));
    }

    @Test
    public void aPhotoWithNothingInItShowsAToastAndFinishes() throws IOException {
        DetectionActivity activity = start(photo());
        assertEquals("I didn't See Anything!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // the first-run guide stays for a photo that has something to show
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("Guide", Context.MODE_PRIVATE)
                .getBoolean("BottomImage", false));
    }

    @Test
    public void anUnreadableImageShowsAToastAndFinishes() {
        DetectionActivity activity = start(Uri.fromFile(new File(folder.getRoot(), "missing.png")));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Image Load Error"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theFabExpandsThePhotoSheetAndBackOrUpCollapsesItFirst() throws IOException {
        DetectionActivity activity = start(photo("label:Cat,0.9"));
        ImageView photo = activity.findViewById(R.id.ivBottom);
        assertEquals(200, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth());
        View fab = activity.findViewById(R.id.fab);

        fab.performClick();
        idle();
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, activity.bottomSheet.getState());
        activity.onBackPressed();
        idle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.bottomSheet.getState());
        assertFalse(activity.isFinishing());

        fab.performClick();
        idle();
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, activity.bottomSheet.getState());
        assertFalse(activity.isFinishing());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    private static boolean showsGuide(DetectionActivity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof TapTargetView) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theGuideShowsOnlyTheFirstTime() throws IOException {
        Uri uri = photo("label:Cat,0.9");
        assertTrue(showsGuide(start(uri)));
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("Guide", Context.MODE_PRIVATE)
                .getBoolean("BottomImage", false));
        assertFalse(showsGuide(start(uri)));
    }

    @Test
    public void theLightThemeAndTheTintedFabIcon() throws IOException {
        DetectionActivity activity = start(photo("label:Cat,0.9"));
        assertEquals(0xFFEEEEEE, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
        Drawable icon = ((ImageView) activity.findViewById(R.id.fab)).getDrawable();
        Bitmap drawn = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 48, 48);
        icon.draw(new Canvas(drawn));
        assertEquals(activity.accentTextColor, drawn.getPixel(24, 24));
        assertEquals(Color.BLACK, activity.accentTextColor);
    }

    @Test
    @Config(qualifiers = "+night")
    public void theDarkThemeInNightMode() throws IOException {
        DetectionActivity activity = start(photo("label:Cat,0.9"));
        assertEquals(0xFF212121, ((ColorDrawable) activity.findViewById(R.id.toolbar).getBackground()).getColor());
    }
}
