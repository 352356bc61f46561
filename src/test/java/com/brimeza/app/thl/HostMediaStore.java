package com.brimeza.app.thl;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;

/**
 * Host setting: on a device, starting a camera intent whose EXTRA_OUTPUT is a file Uri (apps targeting below SDK 30)
 * asks the device's media provider to scan that file and hands the camera the Uri it answers; Robolectric's host has no
 * media provider and its empty answer throws. Here the scan answers with the file's own Uri, so the camera writes the
 * file that the app named. Named in robolectric.properties.
 */
@Implements(MediaStore.class)
public class HostMediaStore extends ShadowMediaStore {

    @Implementation
    protected static Uri scanFile(ContentResolver resolver, File file) {
        return Uri.fromFile(file);
    }
}
