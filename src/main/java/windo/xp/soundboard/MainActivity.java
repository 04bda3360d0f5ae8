/*
 * Builds the activity's layout, gives the grid view a GridAdapter, and calls release on that same
 * adapter when the activity is destroyed.
 */
package windo.xp.soundboard;

import android.app.Activity;
import android.os.Bundle;
import android.widget.GridView;

import windo.xp.soundboard.adapters.GridAdapter;

/* Shows the soundboard: one grid of sound buttons filled by GridAdapter */

public class MainActivity extends Activity {
    /**
     * Kept in a field so onDestroy can release the adapter the grid is using.
     */
    private GridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        GridView gridView = findViewById(R.id.grid);
        adapter = new GridAdapter(this);
        gridView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        // Release runs before super.onDestroy, while the activity is still intact.
        adapter.release();
        super.onDestroy();
    }
}
