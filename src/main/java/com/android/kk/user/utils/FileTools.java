/*
 * Static helpers for the app's working folders and for file copy, delete and free-space queries.
 * createDirectories fills PHONE_DIR and SDCARD_DIR, and clearDirectories reads them, so it must
 * run first; otherwise the paths are null, the deletes throw inside their try blocks and report
 * false. Most helpers catch every exception, print it and return false instead of throwing. The
 * helpers call each other: copyFile uses deleteFile to clear its target, and the folder helpers
 * call copyFile or deleteFile once per entry. Space checks multiply available blocks by block size
 * for the data or external storage.
 */
package com.android.kk.user.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

// 文件管理工具
public class FileTools 
{
	/**
	 * 20 * 1024 = 20480 bytes, the chunk size copyFile reads and writes per loop pass.
	 */
	public static final int FILE_INPUTSTREAM_BUFFER_SIZE = 20* 1024;
	/**
	 * Both paths stay null until createDirectories runs and are shared by every caller of this
	 * class.
	 */
	public static String PHONE_DIR = null;
	public static String SDCARD_DIR = null;
	
	// sdcard是可用的
	public static boolean sdCardAvailable()
	{
        // Only MEDIA_MOUNTED counts; a card mounted read-only or removed gives false.
        if( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) )
        {
            return true;
        }
        
        return false;
	}
	
	// 根据文件路径得到Uri
	public static Uri getFileUri( final String filePath )
	{
		// A null path yields a null Uri rather than an exception.
		if( null != filePath )
		{
			File fileRes = new File(filePath);
			return Uri.fromFile(fileRes);
		}
		
		return null;
	}
	
	// 创建工作目录
	public static void createDirectories( Context context )
	{ 
		String dataPath = context.getFilesDir().getAbsolutePath();
		String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		
		// 注意带上第三方文件夹
		PHONE_DIR = dataPath + "/tinglan/";
		// Both folder paths end with a slash, so a file name can be appended directly.
		SDCARD_DIR = sdCardPath + "/tinglan/";
		
		// 创建出来
		createFolder(PHONE_DIR);
		// The phone folder is always created; the external one only when the card is mounted.
		if( FileTools.sdCardAvailable() )
		{
			createFolder(SDCARD_DIR);
		}
	}
	
	// 按过滤条件清理工作目录（以.temp结尾的文件被跳过）
	public static void clearDirectories( Context context )
	{
		// Any name ending in ".temp", e.g. "song.mp3.temp", survives; every other entry in the
		// folder is deleted.
		final String[] filter = { ".temp" };
		
		deleteFolderFilesWithFilter(PHONE_DIR, filter);
		if( sdCardAvailable() )
		{
			deleteFolderFilesWithFilter(SDCARD_DIR, filter);
		}
	}
	
	// 文件拷贝
	public static boolean copyFile( final String oldFile, final String newFile )
	{
		boolean returnValue = false;
		
		FileInputStream inputStream = null; 
		FileOutputStream outputStream = null; 
		int buffer_size = FILE_INPUTSTREAM_BUFFER_SIZE;
		byte[] buffer = new byte[buffer_size];
		int read_size = 0;
		File oldfile = null;
		File newfile = null;
		
		try 
		{
			oldfile = new File(oldFile);
			newfile = new File(newFile);
			
			// 如果文件存在则删除
			if( newfile.exists() ) 
			{ 
				// The target is removed before the source is checked, so a missing source still
				// leaves no old target behind.
				deleteFile(newFile);
			}

			// With no source file the method returns false and creates no new target.
			if ( oldfile.exists() ) 
			{ 
				inputStream = new FileInputStream(oldFile);
				outputStream = new FileOutputStream(newFile);
				
				// 将数据拷贝
				while( (read_size = inputStream.read(buffer, 0, buffer_size)) != -1 )
				{
					outputStream.write(buffer, 0, read_size);
				}
				
				// 拷贝成功
				returnValue = true;
			}
		}
		catch (Exception e) 
		{ 
			e.printStackTrace();
			// On an I/O error the method returns false, and a partly written target can remain on
			// disk.
			returnValue = false;
		}
		finally
		{
			if( inputStream != null )
			{
				try
				{
					inputStream.close();
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}
			
			if( outputStream != null )
			{
				try
				{
					// The output is flushed before close; errors here are printed and do not
					// change the return value.
					outputStream.flush();
					outputStream.close();
				}
				catch( Exception e )
				{
					e.printStackTrace();
				}
			}
		}
		
		return returnValue;
	}
	
	// 拷贝文件夹
	public static boolean copyFolder( final String oldFolder, final String newFolder )
	{ 
		boolean returnValue = false;
		
		try
		{ 
			// 如果文件夹不存在，则建立新文件夹
			File folder = new File(newFolder);
			if( !folder.exists() )
			{
				// mkdir creates only the last level, so a missing parent leaves the folder
				// uncreated and each copy then fails quietly.
				folder.mkdir();
			}
			
			folder = new File(oldFolder);
			// list() returns null when oldFolder is not a readable directory; the loop then throws
			// and the method returns false.
			String[] oldFileList = folder.list();
			
			// 开始拷贝
			for( String fileName : oldFileList )
			{ 
				// list() returns bare names: both paths are made from the folders
				copyFile(new File(folder, fileName).getPath(), new File(newFolder, fileName).getPath());
			} 
			// True once every entry was tried, even if some copyFile calls returned false.
			returnValue = true;
		} 
		catch (Exception e) 
		{ 
			e.printStackTrace();
		} 
		
		return returnValue;
	}
	
	// 删除文件
	public static boolean deleteFile(final String filePath)
	{
		boolean returnValue = false;
		
		try
		{ 
			File file = new File(filePath);
			
			if( file.exists() )
			{ 
				// The result of delete() is ignored, so true means only that no exception
				// occurred, including when the file was absent.
				file.delete();
			}
			
			returnValue = true;
		}
		catch( Exception e )
		{ 
			e.printStackTrace();
		} 
		
		return returnValue;
	}
	
	/**
	 * 删除文件夹下所有文件
	 * folderPath 文件夹路径
	 */
	public static boolean deleteFolderFiles( final String folderPath )
	{
		boolean returnValue = false;
		
		try
		{
			File folder = new File(folderPath);
			if( folder.exists() )
			{ 
				// Not recursive: subfolders go to deleteFile, which can remove only empty ones.
				String[] fileList = folder.list();
				for( String filePath : fileList )
				{ 
					// Entries from list() are names inside folderPath.
					deleteFile(new File(folder, filePath).getPath());
				}
			}
			
			returnValue = true;
		}
		catch( Exception e )
		{ 
			e.printStackTrace();
		} 
		
		return returnValue;
	}
	
	/**
	 * 删除文件夹下所有文件，跳过以过滤后缀结尾的文件
	 * folderPath 文件夹路径
	 * filter 过滤的后缀
	 */
	public static boolean deleteFolderFilesWithFilter( final String folderPath, final String[] filter )
	{
		boolean returnValue = false;
		
		try
		{
			File folder = new File(folderPath);
			if( folder.exists() )
			{ 
				String[] fileList = folder.list();
				for( String filePath : fileList )
				{
					boolean filterFilePath = false;
					// An empty filter array keeps nothing, so the call behaves like
					// deleteFolderFiles.
					for( String filterStr : filter )
					{
						if( filePath.endsWith(filterStr) )
						{
							filterFilePath = true;
							break;
						}
					}
					
					if( !filterFilePath )
					{
						deleteFile(new File(folder, filePath).getPath());
					}
				}
			}
			
			returnValue = true;
		}
		catch( Exception e )
		{ 
			e.printStackTrace();
		} 
		
		return returnValue;
	}
	
	// 创建文件夹
	public static boolean createFolder(final String folderPath)
	{ 
		boolean returnValue = false;
		
		try
		{ 
			File folders = new File(folderPath);
			
			if( !folders.exists() ) 
			{
				// mkdirs also creates missing parents; its result is ignored, so true does not
				// prove the folder exists.
				folders.mkdirs(); 
			} 
			
			returnValue = true;
		}
		catch( Exception e )
		{ 
			e.printStackTrace();
		} 
		
		return returnValue;
	}
	
	// 重命名文件
	public static void renameFile( final String oldName, final String newName )
	{ 
		File oldFile = new File(oldName);
		File newFile = new File(newName);
		if( oldFile.exists() ) 
		{ 
			// The result of renameTo is discarded, so callers cannot tell whether the rename
			// happened.
			oldFile.renameTo(newFile);
		} 
	}
	
	// 查看sd卡还有没有剩余空间
	public static boolean hasEnoughSpaceOnSDCard( final long fileSize )
	{
		boolean returnValue = false;
		
		// sd卡可用
		if( sdCardAvailable() )
		{
			String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			StatFs statFs = new StatFs(sdcardDir);
			
			long blockSize = statFs.getBlockSize();
			long blockCount = statFs.getAvailableBlocks();
			// For example, 4096-byte blocks with 1000 available give 4,096,000 bytes.
			long availableSpare = blockCount * blockSize;
			
			// 可用空间比文件大，则成功
			if( availableSpare > fileSize )
			{
				returnValue = true;
			}
		}
		
		return returnValue;
	}
	
	// 查看手机还有没有剩余空间
	public static boolean hasEnoughSpaceOnPhone( final long fileSize )
	{
		boolean returnValue = false;
		
		// 手机上能直接用
		String phoneDir = Environment.getDataDirectory().getAbsolutePath();
		StatFs statFs = new StatFs(phoneDir);
		
		long blockSize = statFs.getBlockSize();
		long blockCount = statFs.getAvailableBlocks();
		long availableSpare = blockCount * blockSize;
		
		// 可用空间比文件大，则成功
		if( availableSpare > fileSize )
		{
			returnValue = true;
		}
		
		return returnValue;
	}
	
	// 获得手机上的可用空间
	public static long getAvailableSpaceOnPhone()
	{
		long returnValue = 0;
		
		// 手机上能直接用
		String phoneDir = Environment.getDataDirectory().getAbsolutePath();
		StatFs statFs = new StatFs(phoneDir);
		
		long blockSize = statFs.getBlockSize();
		long blockCount = statFs.getAvailableBlocks();
		returnValue = blockCount * blockSize;
		
		return returnValue;
	}
	
	// 获得sd卡上的可用空间
	public static long getAvailableSpaceOnSDCard()
	{
		long returnValue = 0;
		
		// sd卡可用
		if( sdCardAvailable() )
		{
			String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
			StatFs statFs = new StatFs(sdcardDir);
			
			long blockSize = statFs.getBlockSize();
			long blockCount = statFs.getAvailableBlocks();
			returnValue = blockCount * blockSize;
		}
		
		return returnValue;
	}
}
