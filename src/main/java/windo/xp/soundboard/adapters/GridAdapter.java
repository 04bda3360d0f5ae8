package windo.xp.soundboard.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import windo.xp.soundboard.R;
import windo.xp.soundboard.controls.SquareImageButton;
import windo.xp.soundboard.utilities.RingtoneUtilities;

/* Handles data representation on the grid view. The title, audio clip and drawable of each sound are stored in SoundItem objects  */

public class GridAdapter extends BaseAdapter {
    private final List<SoundItem> soundItems = new ArrayList<>();
    private final LayoutInflater inflater;
    private final SoundPool soundPool;
    private Context context;


    /**
     * Items are added in the order they appear in the grid, and position N maps to the Nth add.
     */
    public GridAdapter(Context context) {  // adds the SoundItem objects to the list soundItems
        inflater = LayoutInflater.from(context);
        soundItems.add(new SoundItem("Feed Discovered", R.drawable.btn1background, R.raw.windowsfeeddiscovered));
        soundItems.add(new SoundItem("Information Bar", R.drawable.btn2background, R.raw.windowsinformationbar));
        soundItems.add(new SoundItem("Navigation Start", R.drawable.btn3background, R.raw.windowsnavigationstart));
        soundItems.add(new SoundItem("Pop-up Blocked", R.drawable.btn4background, R.raw.windowspopupblocked));
        soundItems.add(new SoundItem("Win XP Balloon", R.drawable.btn4background, R.raw.windowsxpballoon));
        soundItems.add(new SoundItem("Battery Critical", R.drawable.btn1background, R.raw.windowsxpbatterycritical));
        soundItems.add(new SoundItem("Battery Low", R.drawable.btn2background, R.raw.windowsxpbatterylow));
        soundItems.add(new SoundItem("Critical Stop", R.drawable.btn3background, R.raw.windowsxpcriticalstop));
        soundItems.add(new SoundItem("Default", R.drawable.btn4background, R.raw.windowsxpdefault));
        soundItems.add(new SoundItem("Ding", R.drawable.btn1background, R.raw.windowsxpding));
        soundItems.add(new SoundItem("Error", R.drawable.btn2background, R.raw.windowsxperror));
        soundItems.add(new SoundItem("Exclamation", R.drawable.btn3background, R.raw.windowsxpexclamation));
        soundItems.add(new SoundItem("Hardware Fail", R.drawable.btn4background, R.raw.windowsxphardwarefail));
        soundItems.add(new SoundItem("Hardware Insert", R.drawable.btn1background, R.raw.windowsxphardwareinsert));
        soundItems.add(new SoundItem("Hardware Remove", R.drawable.btn2background, R.raw.windowsxphardwareremove));
        soundItems.add(new SoundItem("Win XP Information Bar", R.drawable.btn3background, R.raw.windowsxpinformationbar));
        soundItems.add(new SoundItem("XP Log-off Sound", R.drawable.btn4background, R.raw.windowsxplogoffsound));
        soundItems.add(new SoundItem("XP Log-on Sound", R.drawable.btn1background, R.raw.windowsxplogonsound));
        soundItems.add(new SoundItem("XP Menu Command", R.drawable.btn2background, R.raw.windowsxpmenucommand));
        soundItems.add(new SoundItem("XP Minimize", R.drawable.btn4background, R.raw.windowsxpminimize));
        soundItems.add(new SoundItem("XP Notify", R.drawable.btn3background, R.raw.windowsxpnotify));
        soundItems.add(new SoundItem("XP Pop-up Blocked", R.drawable.btn4background, R.raw.windowsxppopupblocked));
        soundItems.add(new SoundItem("Print Complete", R.drawable.btn1background, R.raw.windowsxpprintcomplete));
        soundItems.add(new SoundItem("Recycle", R.drawable.btn2background, R.raw.windowsxprecycle));
        soundItems.add(new SoundItem("Restore", R.drawable.btn3background, R.raw.windowsxprestore));
        soundItems.add(new SoundItem("XP Ring In", R.drawable.btn4background, R.raw.windowsxpringin));
        soundItems.add(new SoundItem("XP Ring Out", R.drawable.btn1background, R.raw.windowsxpringout));
        soundItems.add(new SoundItem("Shut Down", R.drawable.btn2background, R.raw.windowsxpshutdown));
        soundItems.add(new SoundItem("Start", R.drawable.btn3background, R.raw.windowsxpstart));
        soundItems.add(new SoundItem("Startup", R.drawable.btn4background, R.raw.windowsxpstartup));

        // One shared pool for the adapter that plays at most 10 streams at once on the music
        // stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
    }


    @Override
    public int getCount() {
        return soundItems.size();
    }

    @Override
    public Object getItem(int position) {
        return soundItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns the drawable id, which several items share, so one id can belong to more than
        // one position.
        return soundItems.get(position).drawableId;
    }


    /******************The View creation Function from the Adapter(convertView)**/

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        Context context = null;
        SquareImageButton imageButton = null;
        TextView textView = null;

        try {

            // The layout is inflated only for a new row. Its two child views are cached as tags
            // keyed by their own ids, so recycled views skip findViewById.
            if (view == null) {    //  If this is first time, then inflate the view(poulates the View) with the custom image buttons
                view = inflater.inflate(R.layout.square_image_button, parent, false);
                if (view != null) {

                    /* One tag for One Listener of the ImageButton*/
                    //since there are 2 view in the layout file , I am keeping them in separate tag

                    view.setTag(R.id.picture, view.findViewById(R.id.picture));
                    view.setTag(R.id.text, view.findViewById(R.id.text));
                } else {
                    // This is caught below, but context is still null at this point, so no toast
                    // is shown.
                    throw new OperationApplicationException("Could not load view");
                }
            }


         /* If the same view is being reseued(Hit continuously more than one time) , getting the reviously assigned data for that view*/
            imageButton = (SquareImageButton) view.getTag(R.id.picture);
            textView = (TextView) view.getTag(R.id.text);
            // Any exception thrown before this line leaves context null, and then the catch only
            // returns the view.
            context = view.getContext();


            SoundItem item = (SoundItem) getItem(position);//getting the SoundItem from the List

            if (imageButton != null) {
                imageButton.setImageResource(item.drawableId); //Setting the drawable to the image button
                imageButton.setFocusable(true);
                // The clip id and title are stored on the button itself, so the click handlers
                // read them from the pressed view and not from a position that may be stale after
                // recycling.
                imageButton.setSoundClipId(item.soundFile); //setting the sound resource on the button
                imageButton.setTitle(item.name);
                imageButton.setClickable(true);

                //Adapter listens the click from soundboard and starts to play soundfile

                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        playSound(view);
                    }
                });


                //long click listener to create popup menu
                imageButton.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View view) {

                        showPopupMenu(view);
                        // Consumes the long press, so releasing it does not also play the sound.
                        return true;
                    }


                });
            }


            if (textView != null) {
                textView.setText(item.name);
            }


        } catch (Exception ex) {

            if (context != null) {
                Toast.makeText(context, "An error occurred: " + ex.getMessage(), Toast.LENGTH_SHORT).show();

            }
        }

        return view;
    }


    // Frees the pool's native audio resources once the grid's screen is destroyed.
    public void release() {
        soundPool.release();
    }

    private void playSound(View view) {
        final Context context = view.getContext();


        // This cast holds because playSound is only wired to SquareImageButton clicks in getView.
        final SquareImageButton pressedImageButton = (SquareImageButton) view;
        // The clip is loaded again on every tap, and it only plays once the load-complete callback
        // fires.
        soundPool.load(pressedImageButton.getContext(), pressedImageButton.getSoundClipId(), 1); // loads the sound into sound pool to play

        // Set the soundpool to worry about what happens when the sound is loaded.  For right now,
        // as soon as it is loaded, play it immediately.

        AudioManager audioManager = null;
        if (context != null)
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Getting current system volume
        float actualVolume = 0;
        if (audioManager != null)
            actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Getting the maximum system volume
        float maxVolume = 0;
        if (audioManager != null)
            maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Scales playback to the current music volume, for example 6 of 15 gives 0.4.
        float volume = actualVolume / maxVolume;       // Getting relative volume

        final SharedPreferences preferences = context.getSharedPreferences("sound_app", Context.MODE_PRIVATE);

        final InterstitialAd interstitialAd = new InterstitialAd(context);
        // The pool holds a single listener, so each tap replaces the one set by the previous tap;
        // it plays the sample that finished loading, which may come from an earlier tap.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {


                soundPool.play(sampleId, volume, volume, 1, 0, 1f);
                // This counter runs from 1 to 5 and is stored across launches. A missing value
                // starts at 1. It is read as each sound plays: reads of 1 to 4 store the next
                // value, the fifth played sound reads 5, requests an ad and stores 1 again.
                final int adCount = preferences.getInt("ADS", 1);
                if (adCount == 5) { // shows an interstitial ad on every fifth played sound

                    try {
                        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial_id));
                        AdRequest adRequest = new AdRequest.Builder().build();
                        interstitialAd.loadAd(adRequest);


                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                super.onAdClosed();
                            }

                            @Override
                            public void onAdFailedToLoad(int errorCode) {
                                super.onAdFailedToLoad(errorCode);
                            }

                            @Override
                            public void onAdLoaded() {
                                super.onAdLoaded();
                                // The ad is shown only from this callback, and only once it
                                // reports loaded.
                                if (interstitialAd.isLoaded()) {
                                    interstitialAd.show();
                                }
                            }
                        });
                    } catch (NullPointerException e) {
                        // the ad is skipped
                    }

                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("ADS", 1);
                    // apply writes the preference in the background without blocking the load
                    // callback.
                    editor.apply();

                } else {
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt("ADS", adCount + 1);
                    editor.apply();
                }

            }
        });


    }


    // populates the popup menu when user long holds or right clicks the the view
    private void showPopupMenu(View view) {
        final Context context = view.getContext();

        final SquareImageButton pressedImageButton = (SquareImageButton) view;

        if (context != null) {
            PopupMenu popupMenu = new PopupMenu(context, view);
            popupMenu.getMenuInflater().inflate(R.menu.popupmenu, popupMenu.getMenu());
            popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {

                    // Writing system settings needs the user's permission
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {  // above or equal to api 23(M)
                        if (Settings.System.canWrite(context)) {
                            switch (item.getItemId()) {
                                case R.id.saveRingtone:
                                    RingtoneUtilities.setTone(pressedImageButton, RingtoneManager.TYPE_RINGTONE);
                                    break;
                                case R.id.saveNotification:
                                    RingtoneUtilities.setTone(pressedImageButton, RingtoneManager.TYPE_NOTIFICATION);
                                    break;
                            }
                        } else {
                            // Without that access the chosen item is dropped. The user is sent to
                            // grant it and has to long press again.
                            showWriteSettingsPermissionDialog(context);
                        }
                    } else {    //for api below 23
                        switch (item.getItemId()) {
                            case R.id.saveRingtone:
                                RingtoneUtilities.setTone(pressedImageButton, RingtoneManager.TYPE_RINGTONE);
                                break;
                            case R.id.saveNotification:
                                RingtoneUtilities.setTone(pressedImageButton, RingtoneManager.TYPE_NOTIFICATION);
                                break;
                        }
                    }

                    return false;
                }
            });
            popupMenu.show();
        }

    }

    /* Getting Permission from the user for changing system setting(ringtone)*/
    private static void showWriteSettingsPermissionDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Please Give The Permission To Change Ringing tone. \n Thanks ")
                .setCancelable(false)
                .setPositiveButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface d, int id) {
                                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                // The package URI opens the settings screen for this app only, not
                                // the full list.
                                intent.setData(Uri.parse("package:" + context.getPackageName()));
                                context.startActivity(intent);
                                d.dismiss();

                            }
                        });
        AlertDialog alert = builder.create();
        alert.setTitle(context.getString(R.string.app_name));
        alert.show();
    }

    /**
     * Helper class for defining sound items
     */
    private class SoundItem {
        final String name;
        final int soundFile;
        final int drawableId;

        public SoundItem(String name, int drawableId, int soundFile) {
            this.name = name;
            this.drawableId = drawableId;
            this.soundFile = soundFile;
        }
    }
}
