/*
 * Launch screen that waits briefly and then routes to MainActivity if LocalRepository reports a
 * registration, or to DemonstrationActivity otherwise. The wait is a delayed handler message
 * scheduled in onResume and removed in onPause, so navigation happens only if the screen stays in
 * the foreground for the whole delay.
 */
package ru.velrefen.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import ru.velrefen.R;
import ru.velrefen.repository.LocalRepository;
import ru.velrefen.screens.demonstration.DemonstrationActivity;
import ru.velrefen.screens.main.MainActivity;

public class StartActivity extends Activity {
    /**
     * Message code for the delayed navigation; the handler ignores messages with other codes.
     */
    public static final int PAUSE_MSG = 19191;
    private Handler mHandler;

    public static void open(Context context) {
        Intent intent = new Intent(context, StartActivity.class);
        // NEW_TASK together with CLEAR_TASK clears the existing task, so this screen becomes the
        // only activity in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        View poweredLayout = findViewById(R.id.powered_layout);
        if( poweredLayout != null ) {
            // The view is optional; when the layout has it, a tap opens a web page through
            // ACTION_VIEW.
            poweredLayout.setOnClickListener(view -> {
                Intent poweredIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://vendor.example"));
                startActivity(poweredIntent);
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mHandler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if( msg.what == PAUSE_MSG) {
                    openMainScreenIfAuthorized();
                }
            }
        };
        // 1200 ms delay; each resume schedules a fresh, full delay.
        mHandler.sendEmptyMessageDelayed(PAUSE_MSG, 1200);
    }

    @Override
    protected void onPause() {
        // Removing the pending message stops a paused screen from navigating.
        mHandler.removeMessages(PAUSE_MSG);
        super.onPause();
    }

    private void openMainScreenIfAuthorized() {
        if( LocalRepository.getInstance().isRegistered() ) {
            MainActivity.openWithoutAnimation(this);
        } else {
            DemonstrationActivity.open(this);
        }
        // Finishing keeps Back from returning to this screen.
        finish();
    }
}
