/*
 * Robolectric tests drive the real MainActivity and its grid from one end to the other. They tap
 * buttons to play clips through the adapter's SoundPool and count plays in the "sound_app"
 * preferences, where a fifth play brings up the stubbed interstitial. They also long-press buttons
 * to set ringtones and notification tones, and check what happens when the right to write settings
 * is missing. Each test starts from a fresh activity built in startApp. The helpers read the
 * adapter's private soundPool field by reflection and fake the end of loading through the shadow
 * SoundPool. The main looper is idled wherever the code under test posts work.
 */
package windo.xp.soundboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import windo.xp.soundboard.adapters.GridAdapter;
import windo.xp.soundboard.controls.SquareImageButton;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private GridView grid;
    private GridAdapter adapter;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        grid = activity.findViewById(R.id.grid);
        adapter = (GridAdapter) grid.getAdapter();
    }

    /**
     * getChildAt counts only views the grid has laid out, so this depends on setup() having
     * measured and laid out the grid.
     */
    private SquareImageButton button(int position) {
        return grid.getChildAt(position).findViewById(R.id.picture);
    }

    private SharedPreferences preferences() {
        return activity.getSharedPreferences("sound_app", Context.MODE_PRIVATE);
    }

    /**
     * Clicks the button, then reports its clip's resource as loaded so the adapter can play it.
     * The looper is idled afterwards so posted work has run before the caller checks results.
     */
    private SoundPool tapAndLoad(int position) {
        SquareImageButton button = button(position);
        button.performClick();
        SoundPool pool = ReflectionHelpers.getField(adapter, "soundPool");
        shadowOf(pool).notifyResourceLoaded(button.getSoundClipId(), true);
        shadowOf(Looper.getMainLooper()).idle();
        return pool;
    }

    private void pick(int position, int itemId) {
        button(position).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(itemId));
    }

    /**
     * Closes the stream it is given, so callers can pass openRawResource or openInputStream
     * straight in.
     */
    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void gridShowsThirtySquareSoundButtonsInOrder() {
        // Thirty items, each with a distinct clip id; the first and last positions are checked by
        // title and resource.
        assertEquals(30, grid.getCount());
        List<String> titles = new ArrayList<>();
        List<Integer> clips = new ArrayList<>();
        for (int position = 0; position < 30; position++) {
            View item = adapter.getView(position, null, grid);
            SquareImageButton button = item.findViewById(R.id.picture);
            titles.add(((TextView) item.findViewById(R.id.text)).getText().toString());
            assertEquals(button.getTitle(), titles.get(position));
            clips.add(button.getSoundClipId());
        }
        assertEquals(30, new HashSet<>(clips).size());
        assertEquals("Feed Discovered", titles.get(0));
        assertEquals(R.raw.windowsfeeddiscovered, (int) clips.get(0));
        assertEquals(R.raw.windowsxpstartup, (int) clips.get(29));

        SquareImageButton shown = button(0);
        // A positive measured width equal to the measured height shows that the button lays out as
        // a square.
        assertTrue(shown.getMeasuredWidth() > 0);
        assertEquals(shown.getMeasuredWidth(), shown.getMeasuredHeight());
    }

    @Test
    public void tapPlaysTheClipAtTheMusicVolumeAndCountsIt() {
        activity.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_MUSIC, 6, 0);
        SoundPool pool = tapAndLoad(2);

        // The expected 0.4 is 6 over the shadow's maximum music volume of 15.
        assertEquals(0.4f, shadowOf(pool).getResourcePlaybacks(R.raw.windowsnavigationstart).get(0).leftVolume, 0.001f);
        // A single tap leaves the stored counter at 2, and no ad dialog has appeared yet.
        assertEquals(2, preferences().getInt("ADS", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Two taps before either clip has loaded: each clip plays once and both are counted.
        button(3).performClick();
        button(4).performClick();
        shadowOf(pool).notifyResourceLoaded(R.raw.windowspopupblocked, true);
        shadowOf(pool).notifyResourceLoaded(R.raw.windowsxpballoon, true);
        assertEquals(1, shadowOf(pool).getResourcePlaybacks(R.raw.windowspopupblocked).size());
        assertEquals(1, shadowOf(pool).getResourcePlaybacks(R.raw.windowsxpballoon).size());
        // The counter rises from 2 to 4 after two more plays, so it counts one for each play even
        // when the loads finish out of order.
        assertEquals(4, preferences().getInt("ADS", 0));
    }

    @Test
    public void fifthPlayedSoundShowsTheInterstitialAd() {
        // commit writes synchronously, so the preset count of 5 is in place before the tap.
        preferences().edit().putInt("ADS", 5).commit();
        SoundPool pool = tapAndLoad(0);

        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.windowsfeeddiscovered));
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ad.isShowing());
        // The stub dialog's message carries the ad unit id, which proves the interstitial was
        // given the id from resources. The counter then starts again at 1.
        assertTrue(shadowOf(ad).getMessage().toString().contains(activity.getString(R.string.admob_interstitial_id)));
        assertEquals(1, preferences().getInt("ADS", 0));
    }

    @Test
    public void longPressSetsTheClipAsRingtoneOrNotification() throws Exception {
        // Checks byte by byte that the media entry behind the new default ringtone holds the clip
        // of button 3.
        pick(3, R.id.saveRingtone);
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE);
        assertArrayEquals(read(activity.getResources().openRawResource(R.raw.windowspopupblocked)),
                read(activity.getContentResolver().openInputStream(ringtone)));
        assertEquals("Pop-up Blocked set as ringtone", ShadowToast.getTextOfLatestToast());

        pick(1, R.id.saveNotification);
        Uri notification = RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_NOTIFICATION);
        assertArrayEquals(read(activity.getResources().openRawResource(R.raw.windowsinformationbar)),
                read(activity.getContentResolver().openInputStream(notification)));
        // Setting a notification tone leaves the earlier ringtone default untouched.
        assertEquals(ringtone, RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
    }

    @Test
    public void aClipThatCannotBeCopiedSetsNothingAndSaysWhy() {
        // Resource id 0 makes openRawResource fail, so the copy path throws.
        button(0).setSoundClipId(0);
        pick(0, R.id.saveRingtone);

        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("An error occurred"));
    }

    @Test
    public void withoutTheRightToWriteSettingsPickingAsksForIt() {
        // MODE_ERRORED refuses this app the right to write settings, so setting a tone must ask
        // for it instead.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        pick(0, R.id.saveRingtone);

        assertNull(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        // The click posts the activity start, so the looper must idle before the started intent
        // can be read.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        // The settings screen is opened for this app's own package.
        assertEquals(Uri.parse("package:windo.xp.soundboard"), intent.getData());
    }
}
