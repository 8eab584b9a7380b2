package com.alnonix.total.photobookmaker.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.alnonix.total.photobookmaker.Data.Data;
import com.alnonix.total.photobookmaker.R;
import com.alnonix.total.photobookmaker.Utils.DataHolder;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The home screen: reads the template catalogue into DataHolder and opens the three parts of the
 * app.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        try {
            InputStreamReader reader = new InputStreamReader(getAssets().open("catalogue.json"), "UTF-8");
            DataHolder.getInstance().setData(new Gson().fromJson(reader, Data.class));
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, GalleryActivity.class).putExtra("title", "Book"));
            }
        });
        findViewById(R.id.btn_books).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, Books_ShowActivity.class));
            }
        });
        findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, MoreActivity.class));
            }
        });
    }
}
