package it.para.tempotest.views.web;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import it.para.tempotest.R;
import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.translations.PRTranslations;

public class PRWeb extends LinearLayout {

    /**
     * Chooses both the title text and which local HTML page load() opens.
     */
    public enum PRWebLoadType {
        FengShui,
        Company
    }

    private Context _context;
    private WebView web;
    /**
     * Receives webWillExit when the back button is pressed; set by the owning screen.
     */
    public PRWebDelegate delegate = null;

    public PRWeb(Context context) {
        super(context);
        this._context = context;
        init();
    }

    public PRWeb(Context context, AttributeSet attrs) {
        super(context, attrs);
        this._context = context;
        init();
    }

    public PRWeb(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this._context = context;
        init();
    }

    private void init() {
        inflate(_context, R.layout.pr_web, this);

        ImageButton btnBack = (ImageButton)findViewById(R.id.pr_web_btn_back);
        // Only an identifier equal to "en", ignoring case, swaps in the English back image; any
        // other language keeps the layout's default image.
        if (PRTranslations.dbLangIdentifier(_context).equalsIgnoreCase("en")) {
            btnBack.setImageResource(R.drawable.btn_back_en);
        }
        btnBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    delegate.webWillExit(PRWeb.this);
                }
            }
        });
    }

    /**
     * Each call installs a fresh WebViewClient, so an error hides the page only until the next
     * call makes it visible again.
     */
    public void load(PRWebLoadType aLoadType) {
        web = (WebView)findViewById(R.id.pr_web_webview);
        // A page hidden by an earlier failed load is shown again for this one.
        web.setVisibility(View.VISIBLE);

        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Log.i("PRWeb", "error code:" + errorCode);
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hides the page on error but keeps its layout space until the next load().
                web.setVisibility(View.INVISIBLE);

            }
        });

        TextView txtTitle = (TextView)findViewById(R.id.pr_web_title);
        txtTitle.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.SemiBold));
        if (aLoadType == PRWebLoadType.FengShui) {
            txtTitle.setText("FENG SHUI");
            String path = PRHelper.saveLocation(_context);
            // Every language other than "en" falls back to the Italian folder and file.
            if (PRTranslations.dbLangIdentifier(_context).equalsIgnoreCase("en")) {
                path =  "file://" + path + "en/" + "PresentazioneNuovaCollezioneFengShui_en.html";
            } else {
                path =  "file://" + path + "it/" + "PresentazioneNuovaCollezioneFengShui_it.html";
            }
            if (web == null) {
                Log.i("PRWeb", "web null");
            } else {
                Log.i("PRWeb", "path " + path);
                web.loadUrl(path);
            }
        } else if (aLoadType == PRWebLoadType.Company) {
            // The title comes from the translation table rather than the fixed uppercase text used
            // for the FengShui page.
            txtTitle.setText(PRTranslations.getTranslationForKey(_context, "__trans_company__"));
            String path = PRHelper.saveLocation(_context);
            // Uses the same rule as the FengShui branch: "en" gives the English page, and anything
            // else gives the Italian one.
            if (PRTranslations.dbLangIdentifier(_context).equalsIgnoreCase("en")) {
                path =  "file://" + path + "en/" + "Istituzionale_en.html";
            } else {
                path =  "file://" + path + "it/" + "Istituzionale_it.html";
            }
            if (web == null) {
                Log.i("PRWeb", "web null");
            } else {
                Log.i("PRWeb", "path " + path);
                web.loadUrl(path);
            }
        }

    }

    /**
     * Implemented by the owner to remove or close this view when the user leaves the page.
     */
    public interface PRWebDelegate {
        public abstract void webWillExit(PRWeb aWeb);
    }
}
