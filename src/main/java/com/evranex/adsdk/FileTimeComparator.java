/*
 * Orders files oldest first by last-modified time, returning -1, 0 or 1 so that large time
 * differences never overflow an int.
 */
package com.evranex.adsdk;

import java.io.File;
import java.util.Comparator;

public class FileTimeComparator implements Comparator {
	public int compare(Object object1,Object object2){
		if(object1 == null && object2 == null)return 0;
		File file1 = (File)object1;
		File file2 = (File)object2;
		long diff = file1.lastModified() - file2.lastModified();
		return diff < 0 ? -1 : (diff > 0 ? 1 : 0);
    }
}
