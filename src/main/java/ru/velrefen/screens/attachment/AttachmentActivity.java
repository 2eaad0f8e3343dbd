package ru.velrefen.screens.attachment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;

import ru.velrefen.R;
import ru.velrefen.screens.base.AppActivity;

/**
 * Shows one attached image, from a local path (a downloaded attachment) or a URL.
 */
public class AttachmentActivity extends AppActivity {

    public static final String EXTRA_PATH = "AttachmentActivity.EXTRA_PATH";

    public static void open(Activity activity, String path) {
        activity.startActivity(new Intent(activity, AttachmentActivity.class).putExtra(EXTRA_PATH, path));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_attachment;
    }

    @Override
    public boolean showBackButton() {
        return true;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView image = findViewById(R.id.image);
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_PATH)).into(image);
    }
}
