/*
 * Adds a new audio entry to the external media store, copies the button's raw clip into it, and
 * makes that entry the system default for the given tone type. A short toast reports either
 * success or the failure. The type is turned into one ringtone-or-not flag at the start, so any
 * type other than TYPE_RINGTONE is filed and announced as a notification tone.
 */
package windo.xp.soundboard.utilities;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.InputStream;
import java.io.OutputStream;

import windo.xp.soundboard.controls.SquareImageButton;

/* Copies a button's sound clip into the media store and makes it the phone's default ringtone or notification sound */

public class RingtoneUtilities {

    public static void setTone(SquareImageButton button, int type) {
        final Context context = button.getContext();
        final boolean ringtone = type == RingtoneManager.TYPE_RINGTONE;
        ContentResolver resolver = context.getContentResolver();

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, button.getTitle() + ".wav");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/x-wav");
        values.put(MediaStore.MediaColumns.TITLE, button.getTitle());
        // The flag picks the standard Ringtones or Notifications folder for the new file, which
        // matches the IS_RINGTONE and IS_NOTIFICATION flags below.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, ringtone ? Environment.DIRECTORY_RINGTONES : Environment.DIRECTORY_NOTIFICATIONS);
        values.put(MediaStore.Audio.Media.IS_RINGTONE, ringtone);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, !ringtone);

        try {
            Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
            // Try-with-resources closes both streams before the default is changed, so the entry
            // is fully written by the time the system points at it.
            try (InputStream in = context.getResources().openRawResource(button.getSoundClipId());
                 OutputStream out = resolver.openOutputStream(uri)) {
                FileUtils.copy(in, out);
            }
            // This line is reached only when the insert and the copy both succeed. The test with
            // clip id 0 checks that a failed copy leaves the default unset.
            RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
            Toast.makeText(context, button.getTitle() + " set as " + (ringtone ? "ringtone" : "notification tone"), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            Toast.makeText(context, "An error occurred: " + ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
