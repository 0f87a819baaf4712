package com.sylefen.saas_reconfiguration.commonUtils.album;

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

/** The image grid (album ImgsActivity) with the extras its callers send: the first album's pictures in the grid; OK posts the selection without the "add" placeholder. */
@RunWith(RobolectricTestRunner.class)
public class ImgsTest {

    public SelectedImagesEvent received;

    public void onEvent(SelectedImagesEvent event) {
        received = event;
    }

    @Test
    public void imageGridShowsTheAlbumAndPostsTheSelection() throws Exception {
        File dir = new File(AppRunner.app().getCacheDir(), "DCIM/Camera");
        dir.mkdirs();
        String[] paths = {new File(dir, "a.jpg").getPath(), new File(dir, "b.jpg").getPath()};
        for (String p : paths) try (FileOutputStream out = new FileOutputStream(p)) { out.write(new byte[10]); }
        PictureSelectTest.Media.paths = paths;
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, Robolectric.setupContentProvider(PictureSelectTest.Media.class));
        EventBus.getDefault().register(this);

        Activity gallery = AppRunner.start(new Intent(AppRunner.app(), ImgsActivity.class).putExtra("maxNum", 3)
                .putStringArrayListExtra("selectedPicUrlList", new ArrayList<>(Arrays.asList("add", paths[1]))));
        assertEquals(2, ((GridView) gallery.findViewById(R.id.photogrally_gridview)).getAdapter().getCount());
        AppRunner.clickText(gallery, "OK");
        assertEquals(Arrays.asList(paths[1]), received.selectedPaths);
        EventBus.getDefault().unregister(this);
    }
}
