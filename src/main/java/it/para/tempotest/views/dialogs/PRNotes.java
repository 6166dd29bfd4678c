/*
 * Shows a title-less dialog for viewing, editing, emailing, saving or deleting one note. Call
 * loadWithID after construction, with db set before stored notes are saved or deleted. It reads
 * the note id from the item, where 0 means a new note, fills the text and labels, and wires the
 * four buttons. Save inserts or updates by id, and delete removes the row only when the note has
 * an id. Every button except email closes the dialog.
 */
package it.para.tempotest.views.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import it.para.tempotest.R;
import it.para.tempotest.db.PRDB;
import it.para.tempotest.objects.PRHelper;
import it.para.tempotest.objects.PRHelper.PRHelperFontType;
import it.para.tempotest.objects.PRItem;
import it.para.tempotest.translations.PRTranslations;

public class PRNotes extends Dialog {

	private Context context;
	private EditText txtNote;
	/**
	 * 0 marks a note not yet stored; any other value is the database id used by update and delete.
	 */
	private int notesID = 0;
	
	public PRDB db = null;
	
	public PRNotes(final Context _context) {
		super(_context);
		context = _context;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pr_notes);
		notesID = 0;
	}
	
	//-- public
	
	public void loadWithID(final PRItem _item) {
		// An item without an id yields "0", so it opens as a new note.
		notesID = Integer.parseInt(_item.getNonNilItem("id","0"));
		txtNote = (EditText)findViewById(R.id.pr_notes_txt_note);
		// Only stored notes get their saved text; a new note keeps whatever the layout puts in the
		// field.
		if (notesID!=0) {
			txtNote.setText(_item.getNonNilItem("notes"));
		}
		TextView txtNoteFrom = (TextView)findViewById(R.id.pr_notes_txt_from);
		txtNoteFrom.setText(PRTranslations.getTranslationForKey(context,"__trans_note_from__"));
		txtNoteFrom.setTypeface(PRHelper.systemFont(context, PRHelperFontType.SemiBold));
		TextView txtNoteModified = (TextView)findViewById(R.id.pr_notes_txt_modified);
		txtNoteModified.setTypeface(PRHelper.systemFont(context, PRHelperFontType.SemiBold));
		// Stored notes show the translated label, a colon, then their saved date; new notes show
		// the translated word for now after the colon.
		if (notesID!=0)	{
			txtNoteModified.setText(PRTranslations.getTranslationForKey(context,"__trans_last_modified__")+":"+_item.getNonNilItem("_date_"));
		} else {
			txtNoteModified.setText(PRTranslations.getTranslationForKey(context,"__trans_last_modified__")+":"+PRTranslations.getTranslationForKey(context,"__trans_now__"));
		}
		ImageButton btnEmail = (ImageButton)findViewById(R.id.pr_notes_btn_email);
		btnEmail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setPositiveButton(PRTranslations.getTranslationForKey(context,"__trans_ok__"),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
						// Sends the field's current text, whether or not it has been saved.
						String _testo = txtNote.getText().toString();
						Intent emailIntent = new Intent(Intent.ACTION_SEND);
						emailIntent.setType("message/rfc822");
						// The recipient is the address stored through PRHelper, which the settings
						// dialog's email row writes.
						emailIntent.putExtra(Intent.EXTRA_EMAIL  , new String[]{PRHelper.getEmailAddress(context)});
						emailIntent.putExtra(Intent.EXTRA_SUBJECT, "PARA");
						emailIntent.putExtra(Intent.EXTRA_TEXT   , _testo);
						try {
						    // The chooser lets the user pick a mail app. If no app can take the
						    // intent, the exception is caught and a short toast is shown instead.
						    context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
						} catch (ActivityNotFoundException ex) {
						    Toast.makeText(context, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
						}
					}
				});
				builder.setNegativeButton(PRTranslations.getTranslationForKey(context,"__trans_cancel__"),new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				});
				builder.setTitle(PRTranslations.getTranslationForKey(context,"__trans_email__"));
				builder.setMessage(PRTranslations.getTranslationForKey(context,"__trans_the_note_will_sent_as_attachment__"));
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});
		ImageButton btnDelete = (ImageButton)findViewById(R.id.pr_notes_btn_delete);
		btnDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// A new note has nothing stored, so delete then only closes the dialog.
				if (notesID!=0) {
					db.deleteNoteWithID(notesID);
				}
				PRNotes.this.dismiss();
			}
		});
		ImageButton btnSave = (ImageButton)findViewById(R.id.pr_notes_btn_save);
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				String _testo = txtNote.getText().toString();
				// New notes are inserted only when db is set; stored notes are updated by their
				// id.
				if (notesID==0) {
					if (db!=null) {
						db.saveNote(_testo);
					}
				} else {
					db.updateNoteWithID(notesID, _testo);
				}
				PRNotes.this.dismiss();
			}
		});
		ImageButton btnClose = (ImageButton)findViewById(R.id.pr_notes_btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				PRNotes.this.dismiss();
			}
		});
	}
}
