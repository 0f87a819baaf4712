/*
 * Acts as a go-between with no layout of its own. start() launches it with a tag, onCreate opens
 * the system content chooser once, and onActivityResult turns the returned Uri into a local path
 * and posts a FileSelectEvent on the default EventBus before finishing. The tag travels in the
 * launch intent, so it is read again after the activity is recreated. Only one file is returned
 * per choice.
 */
package com.sylefen.saas_reconfiguration.function.file.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.extra.game.event.FileSelectEvent;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.usercenter.web.FileUtils;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Lets the user choose a file with the system's file chooser and answers with a FileSelectEvent
 * carrying the request's tag and the chosen file's path. Nothing is posted when the user backs
 * out.
 */
public class FileSelectActivity extends Activity {

    private static final int REQUEST_CHOOSE = 1;

    private String tag;

    public static void start(Context context, String tag) {
        Intent intent = new Intent(context, FileSelectActivity.class);
        intent.putExtra("tag", tag);
        // Starting an activity from a non-activity context, such as the application, needs a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getIntent().getStringExtra("tag");
        // Runs only on first creation. After recreation the chooser is already open and its result
        // comes back to the new instance, so opening it again would show a second chooser.
        if (savedInstanceState == null) {
            Intent chooser = new Intent(Intent.ACTION_GET_CONTENT);
            chooser.addCategory(Intent.CATEGORY_OPENABLE);
            chooser.setType("*/*");
            try {
                // If no activity handles the chooser intent, this screen shows a toast and ends,
                // since no result would ever arrive.
                startActivityForResult(Intent.createChooser(chooser, null), REQUEST_CHOOSE);
            } catch (Exception e) {
                MessageUtil.showToast(this, "No file manager found");
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            // A file Uri already holds the path. Other schemes, such as content, are resolved
            // through FileUtils.getPath, and an empty result posts nothing.
            String path = "file".equals(uri.getScheme()) ? uri.getPath() : FileUtils.getPath(this, uri);
            if (!TextUtils.isEmpty(path)) {
                List<String> files = new ArrayList<>();
                files.add(path);
                EventBus.getDefault().post(new FileSelectEvent(tag, files));
            }
        }
        // Finishes on every result, including a cancel, so this screen never stays open after the
        // chooser returns.
        finish();
    }
}
