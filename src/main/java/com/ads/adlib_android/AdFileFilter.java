package com.ads.adlib_android;

import java.io.File;
import java.io.FileFilter;

final class AdFileFilter implements FileFilter
{

	AdFileFilter()
	{
	}

	public final boolean accept(File file)
	{
		String filename = file.getName();
		String extension = filename.substring(filename.lastIndexOf(".") + 1,
				filename.length()).toLowerCase();
		return extension.equalsIgnoreCase("ad");
	}
}
