/*
 * Shows a title-less dialog that lists either saved bookmarks or saved notes from the database. It
 * filters them as the user types, reports taps to a delegate, and deletes an entry after a long
 * press and a confirmation. The caller must set db and then call loadType before use. loadType
 * fetches the first list, finds the list view and installs the click handlers, and the search
 * watcher relies on type, db and listView. Every reload, from search or delete, replaces array and
 * builds a new adapter, so array holds exactly the rows on screen.
 */
package it.para.tempotest.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import it.para.tempotest.R;
import it.para.tempotest.adapters.PRListViewListDialogAdapter;
import it.para.tempotest.db.PRDB;
import it.para.tempotest.objects.PRItem;
import it.para.tempotest.translations.PRTranslations;

import java.util.Vector;

public class PRListDialog extends Dialog {

	private Context _context;
	/**
	 * Rows now on screen. Replaced on each load, search and delete, and indexed by both click
	 * handlers.
	 */
	private Vector<PRItem> array;
	private ListView listView;
	private PRListViewListDialogAdapter adapter;
	private EditText txtSearch;
	/**
	 * Chooses the database queries and the item field shown on long press; stays null until
	 * loadType runs.
	 */
	private PRListDialogType type;
	
	public PRDB db = null;
	public PRListDialogDelegate delegate = null;
	
	public enum PRListDialogType {
		Bookmarks,
		Notes
	};
	
	public interface PRListDialogDelegate {
		/**
		 * aArray is the list that aIndex points into, so the receiver can read the chosen item
		 * from it.
		 */
		public void listDialogDidSelectItemIndex(PRListDialog aListDialog,int aIndex,Vector<PRItem> aArray);
	}
	
	//-- public
	
	public PRListDialog(final Context aContext) {
		super(aContext);
		_context = aContext;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pr_table_list);
		txtSearch = (EditText)findViewById(R.id.pr_table_txt_search);
		
		txtSearch.addTextChangedListener(new TextWatcher() {
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			// Each edit runs a fresh database search with the whole field text and swaps in a new
			// adapter rather than filtering the current one.
			public void afterTextChanged(Editable s) {
				if (type==PRListDialogType.Bookmarks) {
					array = db.searchBookmarkWithKey(s.toString());
				} else if (type==PRListDialogType.Notes) {
					array = db.searchNotesWithKey(s.toString());
				}
				adapter = new PRListViewListDialogAdapter(_context,array,type);
				listView.setAdapter(adapter);
			}
		});
	}
	
	public void loadType(final PRListDialogType aType) {
		type = aType;
		TextView txtTitle = (TextView)findViewById(R.id.pr_table_txt_title);
		txtSearch = (EditText)findViewById(R.id.pr_table_txt_search);
		txtSearch.setHint(PRTranslations.getTranslationForKey(_context, "__trans_search__"));
		if (type==PRListDialogType.Bookmarks) {
			txtTitle.setText(PRTranslations.getTranslationForKey(_context, "__trans_bookmarks_archive__"));
			array = db.getAllSavedBookmarks();
		} else if (type==PRListDialogType.Notes) {
			txtTitle.setText(PRTranslations.getTranslationForKey(_context, "__trans_note_archive__"));
			array = db.getAllSavedNotes();
		}

		listView = (ListView)findViewById(R.id.pr_table_listview);
		adapter = new PRListViewListDialogAdapter(_context,array,type);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (delegate!=null) {
					// Passes array with the position, so the receiver reads from the list shown
					// when tapped, which may be search results rather than the full archive.
					delegate.listDialogDidSelectItemIndex(PRListDialog.this, position, array);
				}
			}
		});
		
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,final int position, long aRowId) {
				// The position maps into array as it is at the press, so after a search it points
				// into the filtered results.
				final PRItem item = array.elementAt(position);
				// A missing id falls back to "0", but a stored id that is not a number would make
				// parseInt throw NumberFormatException.
				final int id = Integer.parseInt(item.getNonNilItem("id", "0"));
				AlertDialog.Builder alert = new AlertDialog.Builder(_context);
		        alert.setTitle("PARA");
		        if (type==PRListDialogType.Bookmarks) {
		        	alert.setMessage(item.getNonNilItem("code"));
		        } else if (type==PRListDialogType.Notes) {
		        	alert.setMessage(item.getNonNilItem("notes"));
		        }
		        
		        alert.setPositiveButton(PRTranslations.getTranslationForKey(_context, "__trans_delete__"), new DialogInterface.OnClickListener() {
		        	public void onClick(DialogInterface dialog, int whichButton) {
		        		// Clearing the search fires afterTextChanged at once, which reloads
		        		// through a search with an empty key. The full list fetched after the
		        		// delete then replaces it, so the whole archive is shown.
		        		txtSearch.setText("");
		        		if (type==PRListDialogType.Bookmarks) {
		        			db.deleteBookmarkWithID(id);
		        			array = db.getAllSavedBookmarks();
		        		} else if (type==PRListDialogType.Notes) {
		        			db.deleteNoteWithID(id);
		        			array = db.getAllSavedNotes();
		        		}
		        		adapter = new PRListViewListDialogAdapter(_context,array,type);
						listView.setAdapter(adapter);
		        	}
		        });
		        alert.setNegativeButton(PRTranslations.getTranslationForKey(_context, "__trans_cancel__"), new DialogInterface.OnClickListener() {
		        	public void onClick(DialogInterface dialog, int whichButton) {
		        		dialog.dismiss();
		        	}
		        });
		        alert.show();
		        // Returning true marks the press handled, so no item tap follows when it ends.
		        return true;
			}
		});

	}
	
}
