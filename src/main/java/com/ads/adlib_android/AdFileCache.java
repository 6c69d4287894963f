package com.ads.adlib_android;

import com.evranex.adsdk.FileTimeComparator;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class AdFileCache
{
	private static int maxCount = 10;
	private static List cachedFiles  = new ArrayList();
    private static final Comparator fileComparator = new FileTimeComparator();

    public AdFileCache()
    {
    }

    public static File findFile(String name)
    {
        File file = null;
        for (int i = 0; i < cachedFiles.size(); i++)
        {
            file = (File)cachedFiles.get(i);
            if (file.getName().equalsIgnoreCase(name.trim() + ".ad"))
            {
                return file;
            }
        }
        return null;
    }

    public static void loadFiles()
    {
        cachedFiles.clear();
        File files[] = (new File(AdConfig.cachePath)).listFiles(new AdFileFilter());
        if (files != null)
        {   
            for (File file : files)
            {
                cachedFiles.add(file);
                AdLog.debug(file.getName());
            }
        }
        
    }

    // When the cache is full, the first file after sorting is deleted and replaced.
    public static void addFile(String name)
    {
        File newFile = new File(AdConfig.cachePath + "/" + name);
        if (cachedFiles.size() >= maxCount)
        {
            Collections.sort(cachedFiles, fileComparator);
            ((File)cachedFiles.get(0)).delete();
            cachedFiles.set(0, newFile);
        } else
        {
            cachedFiles.add(newFile);
        }
    }
}
