package com.ads.adlib_android;

import com.evranex.adsdk.FileTimeComparator;
import java.io.File;
import java.io.FileFilter;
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
            if (file.getName().equalsIgnoreCase((new StringBuilder()).append(name.trim()).append(".ad").toString()))
            {
                return file;
            }
        }
        file =null;
        return file;
    }

    public static void loadFiles()
    {
        cachedFiles.clear();
        FileFilter fileFilter = new AdFileFilter();
        File files[] = (new File(AdConfig.cachePath)).listFiles(fileFilter);
        if (files != null)
        {   
            File found[] = files;
            int newNum = found.length;
            
            for(int j=0;j<newNum;j++)
               
            {
                File file = found[j];
                cachedFiles.add(file);
                AdLog.debug(file.getName());
            }
        }
        
    }

    // When the cache is full, the first file after sorting is deleted and replaced.
    public static void addFile(String name)
    {
        File newFile = new File((new StringBuilder()).append(AdConfig.cachePath).append("/").append(name).toString());
        if (cachedFiles.size() >= maxCount)
        {
            Collections.sort(cachedFiles, fileComparator);
            File oldFile = (File)cachedFiles.get(0);
            oldFile.delete();
            cachedFiles.set(0, newFile);
        } else
        {
            cachedFiles.add(newFile);
        }
    }
}
