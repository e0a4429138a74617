package com.search.bion.Main;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.koushikdutta.ion.Ion;
import com.search.bion.R;

/**
 * Shows every image of the "images" String[] extra, one under another, loaded with Ion; an image
 * that fails to load shows empty_image.
 */
public class ImageViewer extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_viewer);

        LinearLayout imageList = (LinearLayout) findViewById(R.id.imageList);
        // A missing "images" extra gives null and the loop throws NullPointerException. An empty
        // array leaves the list blank.
        String[] images = getIntent().getStringArrayExtra("images");
        for (String image : images) {
            ImageView imageView = new ImageView(this);
            // Each image keeps its aspect ratio, so its height follows from the list's width.
            imageView.setAdjustViewBounds(true);
            imageList.addView(imageView);
            Ion.with(imageView).error(R.drawable.empty_image).placeholder(R.color.white_gray).load(image);
        }
    }
}
