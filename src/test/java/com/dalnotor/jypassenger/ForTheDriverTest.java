/*
 * Drives JiaoCheActivity against a contacts provider registered under the contacts authority, and
 * checks ShaoHuaActivity's tags. The provider answers a contact lookup with the last path segment
 * as its id and a phone flag of 1, and a phone lookup with one row only for contact 7; the test
 * then checks how the picked name and number fill the fields and how the clear icons empty them.
 */
package com.dalnotor.jypassenger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.EditText;

import com.dalnotor.jypassenger.Activity.JiaoCheActivity;
import com.dalnotor.jypassenger.Activity.ShaoHuaActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** J7 and J8: calling a car for someone else, a message to the driver. */
public class ForTheDriverTest extends StandInTest {

    /** The phone's contacts: contact 7 is 张 三 with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (uri.equals(Phone.CONTENT_URI)) {
                MatrixCursor phones = new MatrixCursor(new String[]{Phone.NUMBER, Phone.DISPLAY_NAME});
                // The selection is compared as exact text, so only a query written as contact_id =
                // 7 gets the row; any other selection gets an empty cursor.
                if (selection.equals(Phone.CONTACT_ID + " = 7")) {
                    phones.addRow(new Object[]{"138 0013 8000", "张 三"});
                }
                return phones;
            }
            MatrixCursor contact = new MatrixCursor(new String[]{ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER});
            // For the contact URI from the pick result, ending in 7, this gives a row with id 7
            // that says the contact has a number.
            contact.addRow(new Object[]{uri.getLastPathSegment(), "1"});
            return contact;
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
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aPickedContactFillsNameAndPhoneAndTheClearIconsEmptyThem() {
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        JiaoCheActivity jiaoche = Robolectric.buildActivity(JiaoCheActivity.class).setup().get();
        // The text starts the contact pick, which the test catches as the next started intent
        // instead of opening a picker.
        jiaoche.findViewById(R.id.activity_jc_tv).performClick();
        Intent pick = shadowOf(jiaoche).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        shadowOf(jiaoche).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
        View screen = jiaoche.getWindow().getDecorView();
        // Spaces are gone from both values: the name loses its inner space and the number, with
        // its two spaces removed, becomes eleven digits.
        assertEquals("张三", text(screen, R.id.jiaoche_et1));
        assertEquals("13800138000", text(screen, R.id.jiaoche_et2));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.jiaoche_tv).getVisibility());

        screen.findViewById(R.id.jiaoche_iv1).performClick();
        screen.findViewById(R.id.jiaoche_iv2).performClick();
        assertEquals("", text(screen, R.id.jiaoche_et1) + text(screen, R.id.jiaoche_et2));
        // Emptying the fields also hides the clear icon and jiaoche_tv.
        assertEquals(View.GONE, screen.findViewById(R.id.jiaoche_iv1).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.jiaoche_tv).getVisibility());
    }

    @Test
    public void tagsPutTheirPhrasesInTheMessageAndTheCountShowsWhatIsLeft() {
        ShaoHuaActivity shaohua = Robolectric.buildActivity(ShaoHuaActivity.class).setup().get();
        View screen = shaohua.getWindow().getDecorView();
        screen.findViewById(R.id.sh_t2).performClick();
        screen.findViewById(R.id.sh_t4).performClick();
        // Each tag adds its phrase and a comma in tap order, and a second tap removes it.
        assertEquals("行李多,不爱聊天,", text(screen, R.id.sh_et1));
        // The count is what is left of 20 characters: nine typed leaves 11, and five typed, after
        // one tag is removed, leaves 15.
        assertEquals("11", text(screen, R.id.sh_t7));
        assertTrue(screen.findViewById(R.id.sh_t2).isSelected() && screen.findViewById(R.id.sh_t4).isSelected());
        assertTrue(screen.findViewById(R.id.sh_t8).isEnabled());

        screen.findViewById(R.id.sh_t2).performClick();
        assertEquals("不爱聊天,", text(screen, R.id.sh_et1));
        assertEquals("15", text(screen, R.id.sh_t7));
        assertFalse(screen.findViewById(R.id.sh_t2).isSelected());

        ((EditText) screen.findViewById(R.id.sh_et1)).setText("现金支付");
        // Text set by hand reselects the tags to match: the tag whose phrase is now there turns on
        // and the one whose phrase is gone turns off.
        assertTrue(screen.findViewById(R.id.sh_t6).isSelected());
        assertFalse(screen.findViewById(R.id.sh_t4).isSelected());
        // 不爱聊天 left the message by hand: a tap no longer brings it back.
        screen.findViewById(R.id.sh_t2).performClick();
        assertEquals("行李多,", text(screen, R.id.sh_et1));
    }
}
