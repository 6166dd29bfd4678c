/*
 * A LinearLayout that shows a swipeable pager of item detail pages with a header, a toggleable
 * features panel and buttons for back, bookmark, notes and a PDF technical sheet. The owner
 * assigns db (and optionally delegate), then calls loadItems, which fetches full item descriptions
 * into array, fills the header and attaches the pager. The fields array and currentPage are shared
 * by the pager listener, the features panel and every button handler, which all act on the item at
 * currentPage. changeOrientation only works after loadItems has created mPager.
 */
package it.para.tempotest.views.collections;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import it.para.tempotest.R;
import it.para.tempotest.adapters.PRGridViewItemDetailsPopView;
import it.para.tempotest.db.PRDB;
import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.objects.PRItem;
import it.para.tempotest.translations.PRTranslations;
import it.para.tempotest.views.dialogs.PRNotes;

import java.io.File;
import java.util.Vector;

public class PRItemDetails extends LinearLayout {
    public Activity _act;
    /**
     * Context given at construction; used for inflation, translations, fonts, storage paths and
     * starting the PDF viewer.
     */
    private Context _context = null;
    /**
     * Full item descriptions returned by db in loadItems, indexed by pager position; null until
     * loadItems gets past its db check.
     */
    private Vector<PRItem> array = null;
    /**
     * Index of the page on screen; set to startIndex by loadItems and to the selected position by
     * the pager listener, and read by the bookmark, features and PDF handlers.
     */
    private int currentPage;

    /**
     * Header views, looked up and styled in loadItems and updated on every page change.
     */
    private TextView txtFamily;
    private TextView txtDesign;
    private ImageView imgFamily;
    /**
     * Features panel that btnPopView toggles between GONE and VISIBLE; its contents are rebuilt by
     * setUpPopView.
     */
    private LinearLayout popView;
    private GridView popViewGrid;

    /**
     * Must be assigned before loadItems, which returns early without it; it is also handed to the
     * notes dialog and used to store bookmarks.
     */
    public PRDB db = null;

    /**
     * Every constructor stores the context and then calls init, so the child views exist before
     * any other method runs.
     */
    public PRItemDetails(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;
        init();
    }

    /**
     * The lint NewApi check is silenced for this three-argument LinearLayout constructor.
     */
    @SuppressLint("NewApi")
    public PRItemDetails(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _context = context;
        init();
    }

    public PRItemDetails(Context context) {
        super(context);
        _context = context;
        init();
    }

    /**
     * Inflates pr_item_details into this view and wires the static controls; the click handlers
     * read array and currentPage only when tapped, so they depend on loadItems having run by then.
     */
    private void init() {
        View.inflate(_context, R.layout.pr_item_details, this);

        ImageButton btnBack = (ImageButton) findViewById(R.id.pr_item_details_btn_back);
        // Only the English database language (case-insensitive "en") swaps the back button image;
        // any other language keeps the layout's image.
        String lang = PRTranslations.dbLangIdentifier(_context);
        if (lang.equalsIgnoreCase("en"))
            btnBack.setImageResource(R.drawable.btn_back_en);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no delegate the back tap does nothing; the delegate decides what leaving
                // the view means.
                if (delegate != null)
                    delegate.itemDetailsWillExit(PRItemDetails.this);
            }
        });

        ImageButton btnBookmark = (ImageButton) findViewById(R.id.pr_item_details_btn_bookmark);
        btnBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bookmark key is the design code ("disegnon") of the item on the current
                // page.
                PRItem _item = array.elementAt(currentPage);
                String code = _item.getNonNilItem("disegnon");
                db.addBookmark(code);
                // The confirmation dialog has a single OK button that just dismisses it.
                AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                builder.setMessage(PRTranslations.getTranslationForKey(_context, "__trans_added_to_bookmarks__"))
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                builder.create();
                builder.show();
            }
        });

        ImageButton btnNotes = (ImageButton) findViewById(R.id.pr_item_details_btn_notes);
        btnNotes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The notes dialog receives db before it is shown and is then loaded with a newly
                // created PRItem, not with the current page's item.
                PRNotes dialog = new PRNotes(_context);
                dialog.db = db;
                dialog.show();
                PRItem item = new PRItem();
                dialog.loadWithID(item);
            }
        });

        // The panel starts in the state the layout gives it; the toggle below only rebuilds it
        // when it becomes visible.
        popView = (LinearLayout) findViewById(R.id.pr_item_details_popview_ll_holder);

        TextView leftTitle = (TextView) findViewById(R.id.pr_item_details_popview_left_title);
        leftTitle.setText(PRTranslations.getTranslationForKey(_context, "__trans_features__"));
        leftTitle.setTypeface(PRHelper.systemFont(_context,
                PRHelper.PRHelperFontType.SemiBold));

        ImageButton btnPopView = (ImageButton) findViewById(R.id.pr_item_details_popview_btn_show);
        btnPopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilding only on the GONE-to-VISIBLE transition avoids work while hidden;
                // onPageSelected rebuilds it while visible, so the open panel always matches the
                // current page.
                if (popView.getVisibility() == View.GONE) {
                    popView.setVisibility(View.VISIBLE);
                    PRItem _item = array.elementAt(currentPage);
                    setUpPopView(_item);
                } else {
                    popView.setVisibility(View.GONE);
                }
            }
        });

        // Its adapter is replaced in each setUpPopView call.
        popViewGrid = (GridView) findViewById(R.id.pr_item_details_popview_app_grid);

        TextView rightTitle = (TextView) findViewById(R.id.pr_item_details_popview_right_title);
        rightTitle.setText(PRTranslations.getTranslationForKey(_context, "__trans_other_applications__"));
        rightTitle.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.SemiBold));

        TextView pdfTitle = (TextView) findViewById(R.id.pr_item_details_popview_right_pdf_title);
        pdfTitle.setText(PRTranslations.getTranslationForKey(_context, "__trans_open_technical_sheets__"));
        pdfTitle.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.SemiBold));

        // Tapping this area opens the current item's technical sheet PDF.
        LinearLayout pdfHolder = (LinearLayout) findViewById(R.id.pr_item_details_popview_ll_pdf_holder);
        pdfHolder.setClickable(true);
        pdfHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PRItem item = array.elementAt(currentPage);

                // The file name is the "sottofamiglia" value with spaces turned into underscores,
                // e.g. "Serie A" becomes "Serie_A.pdf".
                String file = item.getNonNilItem("sottofamiglia").replace(" ", "_");
                file += ".pdf";

                // The storage path is concatenated directly with "schede/", so saveLocation's
                // result must end with a separator.
                String path = PRHelper.saveLocation(_context);
                File f = new File(path + "schede/" + file);

                // When the sheet file is missing the tap has no visible effect.
                if (f.exists()) {
                    Uri path2 = Uri.fromFile(f);
                    try {
                        Intent intentUrl = new Intent(Intent.ACTION_VIEW);
                        intentUrl.setDataAndType(path2, "application/pdf");
                        // FLAG_ACTIVITY_CLEAR_TOP is set on the ACTION_VIEW intent used to hand
                        // the PDF to another app.
                        intentUrl.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        _context.startActivity(intentUrl);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(_context, "No PDF Viewer Installed", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Fills the features panel for one item: clears the left column so repeated calls do not stack
     * rows, adds seven label/value rows in a fixed order, then gives the grid a new adapter built
     * for the item.
     */
    private void setUpPopView(PRItem item) {
        LinearLayout leftHolder = (LinearLayout) findViewById(R.id.pr_item_details_popview_ll_left_details_holder);
        leftHolder.removeAllViews();
        LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout row;
        TextView txtLabel;
        TextView txtSubLabel;

        for (int itr = 0; itr < 7; itr++) {
            // Inflated with a null parent, so each row gets default LinearLayout parameters when
            // it is added to leftHolder.
            row = (LinearLayout) inflater.inflate(R.layout.pr_item_details_pop_row, null);
            txtLabel = (TextView) row.findViewById(R.id.pr_item_details_pop_row_label);
            txtSubLabel = (TextView) row.findViewById(R.id.pr_item_details_pop_row_sublabel);
            txtLabel.setTypeface(PRHelper.systemFont(_context,
                    PRHelper.PRHelperFontType.SemiBold));
            txtSubLabel.setTypeface(PRHelper.systemFont(_context,
                    PRHelper.PRHelperFontType.Regular));

            // Row index picks the field: 0 composition, 1 pattern, 2 height, 3 weight, 4 report, 5
            // primary color, 6 secondary color.
            if (itr == 0) {
                String composition = item.getNonNilItem("composizione");
                txtLabel.setText(PRTranslations.getTranslationForKey(_context, "__trans_composistion__") + ":");
                txtSubLabel.setText(composition);
            } else if (itr == 1) {
                String motif = item.getNonNilItem("motivo");

                // The two arrays are parallel by index and hold six entries each, which the loop
                // bound below must match.
                String itlist[] = {"Fantasia", "Fantasia Effetto Bottonato", "Righe Pari", "Stampato", "Unito", "Unito Effetto Bottonato"};
                String enlist[] = {"Fancy", "Fancy with slub effect", "Block Stripes", "Printed", "Solid", "Solid with slub effect"};

                // map Italian pattern names to English ones when the language is English
                String lang = PRTranslations.dbLangIdentifier(_context);
                if (lang.equalsIgnoreCase("en")) {
                    // Case-insensitive match, e.g. "righe pari" becomes "Block Stripes"; a value
                    // not in the list is shown as stored, and non-English languages always show
                    // the stored value.
                    for (int cnt = 0; cnt < 6; cnt++) {
                        if (motif.equalsIgnoreCase(itlist[cnt])) {
                            motif = enlist[cnt];
                            break;
                        }
                    }
                }

                txtLabel.setText(PRTranslations.getTranslationForKey(_context, "__trans_pattern__") + ":");
                txtSubLabel.setText(motif);
            } else if (itr == 2) {
                String height = item.getNonNilItem("altezza");
                txtLabel.setText(PRTranslations.getTranslationForKey(_context, "__trans_height__") + ":");
                txtSubLabel.setText(height);
            } else if (itr == 3) {
                String weight = item.getNonNilItem("peso");
                txtLabel.setText(PRTranslations.getTranslationForKey(_context, "__trans_weight__") + ":");
                txtSubLabel.setText(weight);
            } else if (itr == 4) {
                String report = item.getNonNilItem("rapporto");
                txtLabel.setText(PRTranslations.getTranslationForKey(_context, "__trans_report__") + ":");
                txtSubLabel.setText(report);
            } else if (itr == 5) {
                String color = item.getNonNilItem("coloreprimario");
                // Colors go through translationForColor instead of the fixed pattern list.
                color = PRTranslations.translationForColor(_context, color);
                txtLabel.setText(PRTranslations.getTranslationForKey(_context, "__trans_primary_color__") + ":");
                txtSubLabel.setText(color);
            } else if (itr == 6) {
                String color = item.getNonNilItem("coloresecondario");
                color = PRTranslations.translationForColor(_context, color);
                txtLabel.setText(PRTranslations.getTranslationForKey(_context, "__trans_secondary_color__") + ":");
                txtSubLabel.setText(color);
            }

            leftHolder.addView(row);
        }

        // A fresh adapter per call, so the grid always reflects the item just passed in.
        PRGridViewItemDetailsPopView adapter = new PRGridViewItemDetailsPopView(_context, item);
        popViewGrid.setAdapter(adapter);
    }

    /**
     * Setting a new adapter makes the pager rebuild its pages for the new layout, then the saved
     * currentPage is restored; mPager must already exist from loadItems.
     */
    public void changeOrientation() {
        Log.i("PRItemDetails", "change orientation");

        ViewPagerAdapter adapter = new ViewPagerAdapter();
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(currentPage);
    }

    /**
     * Created in loadItems; changeOrientation depends on it.
     */
    private ViewPager mPager;

    /**
     * Stores startIndex as currentPage before the db check, so currentPage changes even when the
     * call returns early; startIndex must be a valid index into the vector db returns.
     */
    public void loadItems(Vector<PRItem> items, int startIndex) {
        currentPage = startIndex;

        if (db == null) {
            Log.i("PRItemDetails", "database null");
            return;
        }

        // Pages and handlers index this vector, not the items argument.
        array = db.getAllItemDescriptionForItems(items);

        txtFamily = (TextView) findViewById(R.id.pr_item_details_txt_family);
        txtDesign = (TextView) findViewById(R.id.pr_item_details_txt_collection_design);
        txtFamily.setTypeface(PRHelper.systemFont(_context,
                PRHelper.PRHelperFontType.SemiBold));
        txtDesign.setTypeface(PRHelper.systemFont(_context,
                PRHelper.PRHelperFontType.SemiBold));
        imgFamily = (ImageView) findViewById(R.id.pr_item_details_img_family);

        // The page listener is attached only after setCurrentItem below, so the header for the
        // first page has to be filled here.
        PRItem _item = array.elementAt(startIndex);
        txtFamily.setText(_item.getNonNilItem("famiglia"));
        txtDesign.setText(_item.getNonNilItem("collezione") + " " + _item.getNonNilItem("disegnon"));

        // Called with "1" as fallback; 1 shows the tempotest logo and any other integer, e.g. 2,
        // shows the star logo, while a non-integer value makes parseInt throw
        // NumberFormatException.
        int flag = Integer.parseInt(_item.getNonNilItem("collezioneid", "1"));
        if (flag == 1)
            imgFamily.setImageResource(R.drawable.tempotest);
        else
            imgFamily.setImageResource(R.drawable.tempoteststar);

        ViewPagerAdapter adapter = new ViewPagerAdapter();
        mPager = (ViewPager) findViewById(R.id.pr_item_details_pager);
        mPager.setAdapter(adapter);
        mPager.setCurrentItem(startIndex);
        // Keeps currentPage, the header and the logo in step with swipes, using the same rules as
        // the initial fill above.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                PRItem _item = array.elementAt(position);
                txtFamily.setText(_item.getNonNilItem("famiglia"));
                txtDesign.setText(_item.getNonNilItem("collezione") + " " + _item.getNonNilItem("disegnon"));

                int flag = Integer.parseInt(_item.getNonNilItem("collezioneid", "1"));
                if (flag == 1)
                    imgFamily.setImageResource(R.drawable.tempotest);
                else
                    imgFamily.setImageResource(R.drawable.tempoteststar);

                // A visible features panel is rebuilt for the new page; a hidden one is left
                // alone.
                if (popView.getVisibility() == View.VISIBLE)
                    setUpPopView(_item);
            }

            // The listener interface requires these; scrolling needs no handling here.
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    // Delegate
    public interface PRItemDetailsDelegate {
        /**
         * Called with this view when the back button is tapped.
         */
        void itemDetailsWillExit(PRItemDetails view);

        /**
         * Called with the page's item when its render image is tapped.
         */
        void itemDetailsShowPezzaZoom(PRItem item);
    }

    /**
     * Optional receiver of the callbacks above; each call site checks it for null first.
     */
    public PRItemDetailsDelegate delegate = null;

    /**
     * Creates one page per entry of array; getCount reads array directly, so array must be loaded
     * before this adapter is set on the pager.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return array.size();
        }

        /**
         * Inflates a page layout, fills it from the item at position, adds it to the pager and
         * returns the view itself as the page key.
         */
        @Override
        public Object instantiateItem(View collection, int position) {
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View v = inflater.inflate(R.layout.pr_item_details_page, null);

            final PRItem item = array.elementAt(position);

            ImageView imgNew = (ImageView) v
                    .findViewById(R.id.pr_item_details_page_img_new);
            File imgFile = new File(PRHelper.saveLocation(_context)
                    + "icone/icona_new_collection.png");
            // Images are decoded from storage for each page built; when a file is missing the
            // ImageView keeps what the layout gives it.
            if(imgFile.exists()){
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
                        .getAbsolutePath());
                imgNew.setImageBitmap(myBitmap);
            }
            // Called with "0" as fallback; only 1 shows the new-collection badge, any other
            // integer hides it.
            int imgNewInt = Integer.parseInt(item.getNonNilItem("articolonuovo", "0"));
            if (imgNewInt == 1) {
                imgNew.setVisibility(View.VISIBLE);
            } else {
                imgNew.setVisibility(View.GONE);
            }

            String design = item.getNonNilItem("disegnon");

            TextView txtTitle = (TextView) v.findViewById(R.id.pr_item_details_page_txt_title);
            txtTitle.setText(item.getNonNilItem("collezione") + " " + design);
            txtTitle.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.SemiBold));

            TextView txtDetails = (TextView) v.findViewById(R.id.pr_item_details_page_txt_details);
            // Four lines of translated label and value: composition, report, height and weight.
            String details = PRTranslations.getTranslationForKey(_context, "__trans_composistion__") + ": " + item.getNonNilItem("composizione")
                            + "\n" + PRTranslations.getTranslationForKey(_context,"__trans_report__") + ": "+ item.getNonNilItem("rapporto")
                            + "\n" + PRTranslations.getTranslationForKey(_context,"__trans_height__") + ": "+ item.getNonNilItem("altezza")
                            + "\n" + PRTranslations.getTranslationForKey(_context,"__trans_weight__") + ": "+ item.getNonNilItem("peso");
            txtDetails.setText(details);
            txtDetails.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.Regular));

            // Slashes in the design code would act as path separators, so "AB/12" becomes
            // "AB_12.png", used for both the render/ and pezze/ files.
            design = design.replace('/', '_');
            design += ".png";

            ImageView imgRender = (ImageView) v.findViewById(R.id.pr_item_details_page_img_render);
            File renderFile = new File(PRHelper.saveLocation(_context) + "render/" + design);
            // The zoom callback is attached only when the render file exists, so a page without a
            // render cannot be tapped to zoom.
            if(renderFile.exists()){
                Bitmap myBitmap = BitmapFactory.decodeFile(renderFile
                        .getAbsolutePath());
                imgRender.setImageBitmap(myBitmap);
                imgRender.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (delegate != null)
                            delegate.itemDetailsShowPezzaZoom(item);
                    }
                });
            }

            ImageView imgStrip = (ImageView) v.findViewById(R.id.pr_item_details_page_image_thumb);
            // Same file name as the render, read from the pezze folder.
            File stripFile = new File(PRHelper.saveLocation(_context) + "pezze/" + design);
            if(stripFile.exists()){
                Bitmap myBitmap = BitmapFactory.decodeFile(stripFile
                        .getAbsolutePath());
                imgStrip.setImageBitmap(myBitmap);
            }

            //Disclaimer testo
            TextView disclaimertext = (TextView) v.findViewById(R.id.pr_item_details_page_disclaimer);
            // Disclaimer text comes from the translation table and is the same on every page.
            disclaimertext.setText(PRTranslations.getTranslationForKey(_context,"__disclaimer_tessuto__"));
            disclaimertext.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.Regular));

            // TEMPERATURA
            ImageView img = (ImageView) v
                    .findViewById(R.id.pr_item_details_page_img_details_1);
            // Each of the four detail slots pairs an icon from icone/ with an item field and a
            // translated caption; this slot shows the "termo" value.
            File imgFile1 = new File(PRHelper.saveLocation(_context)
                    + "icone/icona_temperatura.png");
            if(imgFile1.exists()){
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile1
                        .getAbsolutePath());
                img.setImageBitmap(myBitmap);
            }
            TextView txt = (TextView) v
                    .findViewById(R.id.pr_item_details_page_txt_1);
            txt.setText(item.getNonNilItem("termo"));
            txt.setTypeface(PRHelper.systemFont(_context,
                    PRHelper.PRHelperFontType.SemiBold));
            TextView txtDescription = (TextView) v
                    .findViewById(R.id.pr_item_details_page_txt_description_1);
            txtDescription.setText(PRTranslations.getTranslationForKey(_context,
                    "__trans_temperature__"));
            txtDescription.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.Regular));

            // Protezione visiva
            ImageView img1 = (ImageView) v
                    .findViewById(R.id.pr_item_details_page_img_details_2);
            // Second slot: the "occhio" value under the visual-protection caption.
            File imgFile2 = new File(PRHelper.saveLocation(_context)
                    + "icone/icona_protezione_visiva.png");
            if(imgFile2.exists()){
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile2
                        .getAbsolutePath());
                img1.setImageBitmap(myBitmap);
            }
            TextView txt1 = (TextView) v
                    .findViewById(R.id.pr_item_details_page_txt_2);
            txt1.setText(item.getNonNilItem("occhio"));
            txt1.setTypeface(PRHelper.systemFont(_context,
                    PRHelper.PRHelperFontType.SemiBold));
            TextView txtDescription1 = (TextView) v
                    .findViewById(R.id.pr_item_details_page_txt_description_2);
            txtDescription1.setText(PRTranslations.getTranslationForKey(_context,
                    "__trans_visual-protection__"));
            txtDescription1.setTypeface(PRHelper.systemFont(_context,
                    PRHelper.PRHelperFontType.Regular));

            // UV
            ImageView img2 = (ImageView) v
                    .findViewById(R.id.pr_item_details_page_img_details_3);
            // Third slot: the "upf" value under the UV-protection caption.
            File imgFile3 = new File(PRHelper.saveLocation(_context)
                    + "icone/icona_protezione_uv.png");
            if(imgFile3.exists()){
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile3
                        .getAbsolutePath());
                img2.setImageBitmap(myBitmap);
            }
            TextView txt2 = (TextView) v
                    .findViewById(R.id.pr_item_details_page_txt_3);
            txt2.setText(item.getNonNilItem("upf"));
            txt2.setTypeface(PRHelper.systemFont(_context,
                    PRHelper.PRHelperFontType.SemiBold));
            TextView txtDescription2 = (TextView) v
                    .findViewById(R.id.pr_item_details_page_txt_description_3);
            txtDescription2.setText(PRTranslations.getTranslationForKey(_context,
                    "__trans_uv_protection__"));
            txtDescription2.setTypeface(PRHelper.systemFont(_context,
                    PRHelper.PRHelperFontType.Regular));

            // FATTORE G
            ImageView img3 = (ImageView) v
                    .findViewById(R.id.pr_item_details_page_img_details_4);
            // Fourth slot: the "gtote" value under the g-factor caption.
            File imgFile4 = new File(PRHelper.saveLocation(_context)
                    + "icone/icona_fattore_g.png");
            if(imgFile4.exists()){
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile4
                        .getAbsolutePath());
                img3.setImageBitmap(myBitmap);
            }
            TextView txt3 = (TextView) v
                    .findViewById(R.id.pr_item_details_page_txt_4);
            txt3.setText(item.getNonNilItem("gtote"));
            txt3.setTypeface(PRHelper.systemFont(_context,
                    PRHelper.PRHelperFontType.SemiBold));
            TextView txtDescription3 = (TextView) v
                    .findViewById(R.id.pr_item_details_page_txt_description_4);
            txtDescription3.setText(PRTranslations.getTranslationForKey(_context,
                    "__trans_g_factor__"));
            txtDescription3.setTypeface(PRHelper.systemFont(_context,
                    PRHelper.PRHelperFontType.Regular));

            // ATMOSFERA
            String logo = item.getNonNilItem("logo");
            // Stays empty unless the logo matches one of the three names below.
            String fileIcon = "";
            // Case-insensitive, e.g. "Foglia" selects icona_foglia.png; this slot shows only an
            // icon and a caption, no value text.
            if (logo.equalsIgnoreCase("fiore")) {
                fileIcon = "icona_fiore.png";
            } else if (logo.equalsIgnoreCase("foglia")) {
                fileIcon = "icona_foglia.png";
            } else if (logo.equalsIgnoreCase("spirale")) {
                fileIcon = "icona_spirale.png";
            }

            ImageView img4 = (ImageView) v
                    .findViewById(R.id.pr_item_details_page_img_details_5);
            File imgFile5 = new File(PRHelper.saveLocation(_context)
                    + "icone/" + fileIcon);
            // With no icon name the path is the icone folder itself, which is no image.
            if(imgFile5.isFile()){
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile5
                        .getAbsolutePath());
                img4.setImageBitmap(myBitmap);
            }
            TextView txtDescription4 = (TextView) v
                    .findViewById(R.id.pr_item_details_page_txt_description_5);
            txtDescription4.setText(PRTranslations.getTranslationForKey(_context,
                    "__trans_atmosphere__"));
            txtDescription4.setTypeface(PRHelper.systemFont(_context,
                    PRHelper.PRHelperFontType.Regular));

            ((ViewPager) collection).addView(v, 0);

            // isViewFromObject relies on this view being the key object.
            return v;
        }

        /**
         * Removes the page view when the pager drops that position.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched to keys by identity, since instantiateItem returns the view
            // itself.
            return view == object;
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved; pages are rebuilt from array when needed.
            return null;
        }
    }

}
