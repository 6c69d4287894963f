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
		String newExtension = filename.substring(filename.lastIndexOf(".") + 1,
				filename.length()).toLowerCase();
		boolean flag;
		if (newExtension.equalsIgnoreCase("ad"))
			flag = true;
		else
			flag = false;
		return flag;
	}
}
