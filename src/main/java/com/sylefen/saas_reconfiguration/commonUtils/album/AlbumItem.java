/*
 * A plain, mutable holder filled by AlbumScanner; paths starts empty and grows in scan order.
 */
package com.sylefen.saas_reconfiguration.commonUtils.album;

import java.util.ArrayList;
import java.util.List;

/** One album (a folder of pictures on the device): its name and the paths of its pictures. */
public class AlbumItem {
    public String name;
    public List<String> paths = new ArrayList<String>();
}
