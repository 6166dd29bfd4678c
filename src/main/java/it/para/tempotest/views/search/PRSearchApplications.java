/*
 * Hosts an application grid: each constructor stores the context and inflates a layout into this
 * view. A later call to load() looks up the grid by id and only logs whether it was found. The
 * adapter field exists but nothing here sets it.
 */
package it.para.tempotest.views.search;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import it.para.tempotest.R;
import it.para.tempotest.adapters.PRGridViewApplications;

public class PRSearchApplications extends LinearLayout {
    private Context _context;
    private GridView grid;
    private PRGridViewApplications adapter;

    public PRSearchApplications(Context context) {
        super(context);
        this._context = context;
        init();
    }

    public PRSearchApplications(Context context, AttributeSet attrs) {
        super(context, attrs);
        this._context = context;
        init();
    }

    public PRSearchApplications(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this._context = context;
        init();
    }

    private void init() {
        // Inflating with this view as the root attaches the layout's children directly under this
        // LinearLayout, so findViewById in load() can reach them.
        View.inflate(_context, R.layout.pr_search_application_grid, this);
    }

    public void load() {
        // Yields null when the inflated layout has no view with this id, which the branch below
        // logs instead of failing.
        grid = (GridView) findViewById(R.id.pr_search_application_grid);
        if (grid != null) {
            Log.i("PRSearchApp", "grid online");
        } else {
            Log.i("PRSearchApp", "grid null");
        }
    }
}
