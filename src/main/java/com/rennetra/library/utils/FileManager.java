package com.rennetra.library.utils;

import android.util.Log;

import com.rennetra.library.framework.cache.CacheConfig;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FileManager {
	private static final String LOG_TAG = "FileManager";
	private int mId = 0;
	private int mFileCount = 0;
	private static int mInstanceCount = 0;
	private static int mNextId = 0;
	private ArrayList<String> mFileList = null;
	/**
	 * All instances share this one directory beneath the cache config's external bitmap dir.
	 */
	private static final String TMP_PATH = CacheConfig.getInstance().getCacheBitmapExternalDir() + "temp" + File.separator;
	
	
	static
	{
		File tmpFile = new File(TMP_PATH);
		if( !tmpFile.exists())
		{
			// Runs once at class load, so the temp directory exists before any file is requested.
			tmpFile.mkdirs();
		}
		Log.i(LOG_TAG, TMP_PATH);
	}
	
	private FileManager(int instance_id)
	{
		mId = instance_id;
		mFileCount = 0;
		mFileList = new ArrayList<String>();
	}
	public static FileManager getInstance()
	{
		// Ids come from a counter that only grows, so no two instances share an id; release()
		// lowers only the count of instances.
		mInstanceCount++;
		return new FileManager(mNextId++);
	}

	public File getNewFile() throws IOException
	{
		// Names join id and count with a separator, e.g. id 1 file 12 gives "1_12_jpg.jpg".
		String filepath = TMP_PATH + mId + "_" + (++mFileCount) + "_jpg.jpg";
		mFileList.add(filepath);
		File ret = new File(filepath);
		try
		{
			if(ret.exists())
			{
				// An existing file with the same name is deleted and recreated empty.
				ret.delete();
			}
			ret.createNewFile();
		}
		catch (IOException e)
		{
			e.printStackTrace();
			throw e;
		}
		return ret;	
	}
	
	public String getTmpPath()
	{
		return TMP_PATH;
	}
	
	public void release()
	{
		// Deletes only files this instance created through getNewFile.
		for(String filename : mFileList)
		{
			File f = new File(filename);
			if(f.exists())
			{
				f.delete();
			}
		}
		mInstanceCount--;
	}

	@Override
	protected void finalize() throws Throwable
	{
		release();
		super.finalize();
	}
	
}
