package com.alrora;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * The phone's contacts for the tests: a provider under ContactsContract's authority that answers
 * queries with the contacts a test added, one row a contact, with the columns asked for
 * (contact id, display name, e-mail address).
 */
public class PhoneContacts extends ContentProvider {

	private final List<String[]> contacts = new ArrayList<String[]>();

	/** Puts the contacts (display name, e-mail address pairs) in the phone. */
	static void put(String... namesAndEmails) {
		PhoneContacts provider = Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
		for (int i = 0; i < namesAndEmails.length; i += 2) {
			provider.contacts.add(new String[] { Integer.toString(i / 2 + 1), namesAndEmails[i], namesAndEmails[i + 1] });
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = new MatrixCursor(projection);
		for (String[] contact : contacts) {
			Object[] row = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				if (projection[i].equals(ContactsContract.CommonDataKinds.Email.CONTACT_ID)) {
					row[i] = contact[0];
				} else if (projection[i].equals(ContactsContract.Contacts.DISPLAY_NAME)) {
					row[i] = contact[1];
				} else if (projection[i].equals(ContactsContract.CommonDataKinds.Email.DATA)) {
					row[i] = contact[2];
				}
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
