/*
 * Queries the media store for the title and file path of each audio file, ordered by title. Titles
 * feed the list's adapter, while paths wait at the same index in musicPaths. A tap copies the path
 * at the tapped position into the shared static field, where the book screens read it.
 */
package com.alnonix.total.photobookmaker.Activity;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.alnonix.total.photobookmaker.R;
import com.alnonix.total.photobookmaker.Utils.Constant;

import java.util.ArrayList;

/**
 * Lists the audio files of the media store by title; tapping one hands its file path to the book
 * title screen through Constant.selectedMusicName and closes.
 */
public class MusicSelectActivity extends AppCompatActivity {
    /**
     * Filled in step with titles, so a list position maps directly to its file path.
     */
    private final ArrayList<String> musicPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_select);

        ArrayList<String> titles = new ArrayList<>();
        // Column 0 is the title and column 1 the file path, following the projection's order; a
        // null cursor leaves both lists empty and the screen shows no rows.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA}, null, null,
                MediaStore.Audio.Media.TITLE + " ASC");
        if (cursor != null) {
            while (cursor.moveToNext()) {
                titles.add(cursor.getString(0));
                musicPaths.add(cursor.getString(1));
            }
            cursor.close();
        }

        ListView list = findViewById(R.id.list_music);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // No result is set for the caller; the choice is visible only through this static
                // field.
                Constant.selectedMusicName = musicPaths.get(position);
                finish();
            }
        });
    }
}
