/*
 * Shows one image full screen: the URL comes from the "imageUrl" intent extra, Glide loads it with
 * a fallback icon on error, and a tap on the image closes the screen without a transition
 * animation.
 */
package com.veltetia.mushop.view;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.veltetia.mushop.R;

public class BigImageViewActivity extends AppCompatActivity {

    String mUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The status bar is made transparent, with light-status-bar mode off, before
        // super.onCreate and the layout are applied.
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT);
        BarUtils.setStatusBarLightMode(this, false);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.full_image_layout);

        mUrl = getIntent().getStringExtra("imageUrl");

        ImageView imageView = findViewById(R.id.image);
        Glide.with(this)
                .load(mUrl)
                .error(R.mipmap.icon_header_load)
                .into(imageView);

        imageView.setOnClickListener(v -> finish());
    }

    @Override
    public void finish() {
        super.finish();
        // 去除进入动画和退出动画
        overridePendingTransition(0, 0);
    }
}
