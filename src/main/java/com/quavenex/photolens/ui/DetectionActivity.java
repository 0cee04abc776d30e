/*
 * Shows what image analysis found in one image (text, links, faces and labels), with one tab for
 * each kind found. onCreate sets up the toolbar, a bottom sheet that previews the image and a
 * button that opens it, then calls loadImage, which starts ImageDetector on a Firebase vision
 * image. The detector's callback copies its flags and content into fields, builds the tabs and
 * closes the activity when nothing was found. showTab later fills a tab's view from those fields.
 * A one-time guide to the image preview is remembered in the "Guide" shared preferences.
 */
package com.quavenex.photolens.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.quavenex.photolens.R;
import com.quavenex.photolens.data.theme.ThemeSettingsStore;
import com.quavenex.photolens.detection.DetectionCallback;
import com.quavenex.photolens.detection.FaceAdapter;
import com.quavenex.photolens.detection.FaceItem;
import com.quavenex.photolens.detection.ImageDetector;
import com.quavenex.photolens.ui.widget.FastScrollerRecyclerView;
import com.quavenex.photolens.ui.widget.GridMarginDecoration;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.firebase.FirebaseApp;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.ViewPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.ViewPagerItems;

import java.io.IOException;
import java.util.ArrayList;

public class DetectionActivity extends ThemeableActivity {

    /**
     * Views inside the tab pages, looked up again each time a tab is filled.
     */
    private TextView textView;
    private TextView linksView;
    private RecyclerView faceList;
    private TextView labelsView;
    private FaceAdapter faceAdapter;

    /**
     * Tab adapter created in the detection callback; showTab reads it, so tabs can only be filled
     * after detection succeeded.
     */
    ViewPagerItemAdapter pagerAdapter;
    ImageDetector processor;
    ProgressBar progressBar;
    BottomSheetBehavior bottomSheet;
    View bottomSheetView;
    ImageView bottomImage;
    /**
     * The "Guide" preferences record which one-time guides were already shown; guideEditor writes
     * to them.
     */
    SharedPreferences guidePrefs;
    SharedPreferences.Editor guideEditor;

    /**
     * Flags copied from the detector that decide which tabs exist; they stay false until detection
     * succeeds.
     */
    private boolean hasText = false;
    private boolean hasLinks = false;
    private boolean hasFaces = false;
    private boolean hasLabels = false;
    private Toolbar toolbar;
    private boolean hasExtra = false;

    /**
     * Content that the show_ methods put into each tab: empty strings and an empty list until the
     * detector fills them.
     */
    String textContent = "";
    String linksContent = "";
    ArrayList<FaceItem> faces = new ArrayList<>();
    String labelsContent = "";

    /**
     * Starts detection for the image at uri and builds the tabs in the completion callback; the
     * progress bar stays visible until that callback or a load failure hides it.
     */
    private void loadImage(Uri uri) {
        try{
            progressBar.setVisibility(View.VISIBLE);
            // fromFilePath throws IOException when the image cannot be read; the catch below then
            // shows the error and closes the activity.
            FirebaseVisionImage image = FirebaseVisionImage.fromFilePath(this, uri);

            processor = new ImageDetector(this, image, uri);
            processor.start(new DetectionCallback() {
                @Override
                public void onComplete(boolean success) {

                    // The bar is hidden on success and failure alike; on failure nothing else
                    // runs, so the screen keeps no tabs.
                    progressBar.setVisibility(View.GONE);

                    Log.i("DETECTION","Process Now Completed");

                    if(success){
                        //Set Text Content
                        hasText = processor.hasText;
                        // Links are read only when text was found, so hasLinks stays false without
                        // text even if the detector reported links.
                        if(hasText){
                            textContent = processor.detectedText;
                            hasLinks = processor.hasLinks;
                            if(hasLinks) linksContent = processor.linksHtml;

                        }
                        hasFaces = processor.hasFaces;
                        if(hasFaces){
                            // The detector's list is taken over by reference and later handed to
                            // FaceAdapter in show_face.
                            faces = processor.faceItems;
                        }

                        hasLabels = processor.hasLabels;
                        if(hasLabels){
                            labelsContent = processor.labelsHtml;
                        }

                        Log.i("DETECTION","cdc "+hasText);
                        Log.i("DETECTION","dscds "+hasLinks);
                        Log.i("DETECTION","vdsv "+hasFaces);
                        Log.i("DETECTION","ggfbgf "+hasLabels);

                        //If none have any content.
                        if(!hasText && !hasLinks && !hasFaces && !hasLabels){
                            // With none of the four kinds found, a short toast is shown and the
                            // activity closes, and the return keeps an empty pager from being
                            // built.
                            Toast.makeText(DetectionActivity.this,"I didn't See Anything!",Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }

                        //Load features in TabView.
                        ViewPagerItems.Creator adapter = ViewPagerItems.with(DetectionActivity.this);

                        // Tabs are added in a fixed order (Text, Links, Faces, Labels), skipping
                        // kinds not found, so with text and labels only, Text is position 0 and
                        // Labels position 1; showTab picks the fill method by these exact titles.
                        if(hasText)
                            adapter.add("Text",R.layout.fragment_text);

                        //Check if it has links
                        if(hasLinks)
                            adapter.add("Links",R.layout.fragment_links);

                        if(hasFaces)
                            adapter.add("Faces",R.layout.fragment_face);

                        if(hasLabels)
                            adapter.add("Labels",R.layout.fragment_labels);

                        //Set pager adapter for tabs
                        pagerAdapter = new ViewPagerItemAdapter(adapter.create());

                        //Load the pager
                        ViewPager viewPager = findViewById(R.id.viewpager);
                        viewPager.setAdapter(pagerAdapter);
                        SmartTabLayout viewPagerTab = findViewById(R.id.viewpagertab);
                        viewPagerTab.setViewPager(viewPager);
                        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset,
                                          int positionOffsetPixels) {
                                // Fill the first tab once the pager has settled on it
                                if (firstPage && positionOffset == 0.0F && positionOffsetPixels == 0) {
                                    // onPageSelected is not called for the page shown first, so
                                    // the first scroll callback with zero offset fills tab 0, and
                                    // firstPage stops it from being filled again here.
                                    onPageSelected(0);
                                    firstPage = false;
                                }
                            }
                            Boolean firstPage = true;
                            @Override
                            public void onPageSelected(int position) {
                                showTab(position);
                            }
                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });

                        // Show the image guide only once
                        if(!guidePrefs.getBoolean("BottomImage", false)){

                            // The guide highlights the image preview; the flag written just after
                            // means later detections skip it.
                            TapTargetView.showFor(DetectionActivity.this,
                                    TapTarget.forView(findViewById(R.id.ivBottom), "See Image", "You can also see the image by which features are extracted")
                                            .outerCircleColor(R.color.black)
                                            .outerCircleAlpha(0.96f)
                                            .targetCircleColor(R.color.white)
                                            .titleTextSize(22)
                                            .titleTextColor(R.color.white)
                                            .descriptionTextSize(15)
                                            .descriptionTextColor(R.color.white)
                                            .textColor(R.color.white)
                                            .textTypeface(Typeface.SANS_SERIF)
                                            .dimColor(R.color.black)
                                            .drawShadow(true)
                                            .cancelable(true)
                                            .tintTarget(true)
                                            .transparentTarget(true)
                                            .targetRadius(60)
                            );

                            guideEditor.putBoolean("BottomImage", true);
                            // commit writes the flag synchronously before the callback returns.
                            guideEditor.commit();
                        }
                    }
                }
            });
        } catch (IOException e){
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this,"Image Load Error"+e.toString(),Toast.LENGTH_LONG).show();
            finish();
        }
    }

    /**
     * Replaces a URLSpan with a ClickableSpan over the same range and with the same flags, so
     * tapping the link opens it in a Custom Tab tinted with the accent colour.
     */
    protected void replaceUrlSpan(SpannableStringBuilder ssb, URLSpan span) {
        final int spanStart = ssb.getSpanStart(span);
        final int spanEnd = ssb.getSpanEnd(span);
        final int spanFlags = ssb.getSpanFlags(span);
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    String url = span.getURL();
                    if (!url.contains("http")) {
                        url = "http://" + url;
                    }

                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ResourcesCompat.getColor(
                            getResources(), R.color.colorAccent, null));

                    CustomTabsIntent customTabsIntent = builder.build();
                    customTabsIntent.launchUrl(DetectionActivity.this, Uri.parse(url));

                } catch (Exception e) {
                    // Any failure while parsing or launching the link becomes a short toast
                    // instead of a crash.
                    Toast.makeText(DetectionActivity.this,
                            "Unable to open link", Toast.LENGTH_SHORT).show();
                }
            }
        };
        ssb.setSpan(clickable, spanStart, spanEnd, spanFlags);
        ssb.removeSpan(span);
    }

    /**
     * Parses the HTML, swaps every URLSpan through replaceUrlSpan, then sets LinkMovementMethod so
     * the clickable spans receive taps.
     */
    protected void setHtmlText(TextView view, String htmlText) {
        CharSequence sequence = Html.fromHtml(htmlText);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            replaceUrlSpan(strBuilder, span);
        }
        view.setText(strBuilder);
        // This replaces the scrolling method show_links set just before; LinkMovementMethod also
        // scrolls.
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Fills the page at position according to its tab title; a title outside the four known ones
     * leaves the page unfilled.
     */
    public void showTab(int position){

        View v = pagerAdapter.getPage(position);
        String title = pagerAdapter.getPageTitle(position).toString();

        if(title.equals("Text")){
            show_text(v);
        } else if(title.equals("Links")){
            show_links(v);
        } else if(title.equals("Faces")) {
            show_face(v);
        } else if(title.equals("Labels")){
            show_labels(v);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first collapses an expanded image sheet, and leaves the activity only when the
        // sheet is not expanded.
        if(bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED){
            bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detection);
        ThemeSettingsStore.applyTheme(this);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        // Firebase is initialised before loadImage builds the vision image.
        FirebaseApp.initializeApp(this);
        Intent i = getIntent();
        // The image to analyse arrives as a string extra named "URI".
        String uri = i.getStringExtra("URI");
        Uri imageUri = Uri.parse(uri);

        progressBar = findViewById(R.id.progressBar);
        bottomSheetView = findViewById(R.id.imageBottomSheet);
        bottomImage = findViewById(R.id.ivBottom);

        bottomSheet = BottomSheetBehavior.from(bottomSheetView);
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // Once the sheet is collapsed its peek height drops to 0, so it hides fully until
                // the button expands it again.
                if(newState == BottomSheetBehavior.STATE_COLLAPSED)
                    DetectionActivity.this.bottomSheet.setPeekHeight(0);
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        // Clearing first drops any earlier image before the new URI is loaded.
        bottomImage.setImageURI(null);
        bottomImage.setImageURI(imageUri);
        guidePrefs = this.getApplicationContext().getSharedPreferences("Guide", MODE_PRIVATE);
        guideEditor = guidePrefs.edit();

        final FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only expands the sheet; it collapses through back, the up arrow or
                // dragging.
                if(bottomSheet.getState() == BottomSheetBehavior.STATE_COLLAPSED){
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fab.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_photo_white));
        } else {
            fab.setImageResource(R.drawable.ic_photo_white);
        }

        Drawable drawable = fab.getDrawable();
        // Tints the icon with the accent text colour; before Lollipop the drawable is wrapped and
        // mutated so that DrawableCompat can apply the tint to this copy only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setTint(accentTextColor);
        } else {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable.mutate(), accentTextColor);
        }
        fab.setImageDrawable(drawable);

        Log.i("DETECTION","Starting Detection");
        loadImage(imageUri);
        Log.i("DETECTION","Finish Detection");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like back, including collapsing the image sheet first.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getDarkTheme() {
        return R.style.CameraRoll_Theme_PhotoView;
    }

    @Override
    public int getLightTheme() {
        return R.style.CameraRoll_Theme_Light_PhotoView;
    }

    /**
     * Shows the stored faces in a two-column grid with a new FaceAdapter each time the tab is
     * filled.
     */
    public void show_face(View view){
        faceList = view.findViewById(R.id.recyclerView);
        RecyclerView.LayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        faceList.setLayoutManager(gridLayoutManager);
        faceAdapter = new FaceAdapter(faces);
        faceList.setAdapter(faceAdapter);
        // The outer edge gets half the spacing and the decoration adds the full spacing between
        // items; a spacing of 8 px gives 4 px outer padding.
        float spacing = getResources().getDimension(R.dimen.album_grid_spacing);
        ((FastScrollerRecyclerView) faceList).addOuterGridSpacing((int) (spacing / 2));
        // The list is kept while the pager lives, so it gets its one decoration the first time.
        if (faceList.getItemDecorationCount() == 0) {
            faceList.addItemDecoration(new GridMarginDecoration((int) spacing));
        }
    }

    /**
     * Labels arrive as HTML and are shown with scrolling only, without link handling.
     */
    public void show_labels(View view){
        labelsView = view.findViewById(R.id.tvLabels);
        labelsView.setMovementMethod(new ScrollingMovementMethod());
        labelsView.setText(Html.fromHtml(labelsContent));
    }

    /**
     * Links arrive as HTML, and setHtmlText turns them into Custom Tab links.
     */
    public void show_links(View view){
        linksView = view.findViewById(R.id.tvLinks);
        linksView.setMovementMethod(new ScrollingMovementMethod());
        setHtmlText(linksView,linksContent);
    }

    /**
     * Text is shown as plain text, unlike links and labels, which are parsed as HTML.
     */
    public void show_text(View view){
        textView = view.findViewById(R.id.tvText);
        textView.setMovementMethod(new ScrollingMovementMethod());
        textView.setText(textContent);
    }
}
