package com.sylefen.saas_reconfiguration.commonUtils.mediaSelector.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.GridView;

import com.sylefen.saas_reconfiguration.AppRunner;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.function.picture.PictureSelectTest;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

/** The album gallery as FeedbackActivity opens it: the first album's pictures in the grid; OK posts the selection without the "add" placeholder. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    public SelectionEvent received;

    public void onEvent(SelectionEvent event) {
        received = event;
    }

    @Test
    public void galleryShowsTheAlbumAndPostsTheSelection() throws Exception {
        File dir = new File(AppRunner.app().getCacheDir(), "DCIM/Camera");
        dir.mkdirs();
        String[] paths = {new File(dir, "a.jpg").getPath(), new File(dir, "b.jpg").getPath()};
        for (String p : paths) try (FileOutputStream out = new FileOutputStream(p)) { out.write(new byte[10]); }
        PictureSelectTest.Media.paths = paths;
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.setupContentProvider(PictureSelectTest.Media.class));
        // a fresh bus: screens left open by earlier tests in this JVM still listen on the default one
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        EventBus.getDefault().register(this);

        Activity gallery = AppRunner.start(new Intent(AppRunner.app(), GalleryActivity.class).putExtra("maxNum", 3)
                .putStringArrayListExtra("selectedPicUrlList", new ArrayList<>(Arrays.asList("add"))));
        assertEquals(2, ((GridView) gallery.findViewById(R.id.photogrally_gridview)).getAdapter().getCount());
        AppRunner.clickText(gallery, "OK");
        assertEquals(0, received.selectedPaths.size());
        assertEquals(SelectionEvent.SelectionType.RESULT, received.type);
        EventBus.getDefault().unregister(this);
    }
}
