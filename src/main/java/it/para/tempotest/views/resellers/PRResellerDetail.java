/*
 * Shows one reseller's details in an inflated layout: the title shows the item's company-name
 * field, a list shows its fields through an adapter, and three buttons act on it. Each constructor
 * only inflates the layout, so nothing is filled in or wired up until loadItem runs. The phone
 * button joins the prefix and number fields and starts a call. The mail button shows a translated
 * dialog. The direction button hands this view to an optional delegate to create a route.
 */
package it.para.tempotest.views.resellers;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import it.para.tempotest.R;
import it.para.tempotest.adapters.PRListViewDetailsAdapter;
import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.objects.PRItem;
import it.para.tempotest.translations.PRTranslations;

public class PRResellerDetail extends LinearLayout {

    /**
     * Lets the host react when the user asks for directions; this view builds no route itself.
     */
    public interface PRResellerDetailDelegate {
        void resellerDetailWillCreateRoute(PRResellerDetail detail);
    }
    /**
     * While this stays null, taps on the direction button do nothing.
     */
    public PRResellerDetailDelegate delegate = null;

    private Context _context;
    private ListView listView;
    private PRItem item;

    public PRResellerDetail(Context context) {
        super(context);
        _context = context;

        init();
    }

    public PRResellerDetail(Context context, AttributeSet attrs) {
        super(context, attrs);
        _context = context;
        init();
    }

    public PRResellerDetail(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        _context = context;
        init();

    }

    /**
     * Inflates pr_reseller_details into this layout, so the findViewById calls in loadItem can
     * find the title, list and buttons.
     */
    private void init() {
        inflate(_context, R.layout.pr_reseller_details, this);

    }

    /**
     * Must be called before the buttons do anything. Each call replaces the item and sets a new
     * adapter and new click listeners, and the listeners read the item field when they run, so
     * they use the latest item.
     */
    public void loadItem(PRItem _item) {
        this.item = _item;

        PRListViewDetailsAdapter detailsAdapter = new PRListViewDetailsAdapter(this._context, _item);

        TextView txtTitle = (TextView) findViewById(R.id.pr_reseller_details_txt_title);
        txtTitle.setText(item.getNonNilItem("ragione_sociale"));
        txtTitle.setTypeface(PRHelper.systemFont(_context, PRHelper.PRHelperFontType.SemiBold));

        listView = (ListView) findViewById(R.id.pr_reseller_details_listview);
        listView.setAdapter(detailsAdapter);

        ImageButton btnPhone = (ImageButton) findViewById(R.id.pr_reseller_details_btn_phone);
        btnPhone.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The two fields are joined with no separator: prefix "02" and number "123" give
                // "02123". Trimming only strips outer whitespace, so if both fields are blank the
                // length is 0 and the dialog appears instead of a call.
                String tel = item.getNonNilItem("prefisso") + item.getNonNilItem("telefono");
                tel = tel.trim();
                if (tel.length() == 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(_context);
                    builder.setMessage("No phone specified");
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create();
                    builder.show();
                    return;
                }

                String uri = "tel:" + tel;
                // ACTION_CALL asks to place the call directly rather than open the dialer; if no
                // activity handles it, the catch below shows a translated toast.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(uri));
                try {
                    _context.startActivity(intent);
                } catch (ActivityNotFoundException activityException) {
                    Toast.makeText(_context, PRTranslations.getTranslationForKey(_context, "__trans_device_does_not_support_calls__"), Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageButton btnEmail = (ImageButton) findViewById(R.id.pr_reseller_details_btn_mail);
        btnEmail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder  builder = new AlertDialog.Builder(_context);
                builder.setMessage(PRTranslations.getTranslationForKey(_context, "__trans_no_email_specified__"));
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.create();
                builder.show();
            }
        });

        ImageButton btnDirection = (ImageButton) findViewById(R.id.pr_reseller_details_btn_direction);
        btnDirection.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Passes the outer view, not the tapped button, so the delegate receives this
                // detail view and can tell which one asked.
                if (delegate != null)
                    delegate.resellerDetailWillCreateRoute(PRResellerDetail.this);
            }
        });


    }

}
