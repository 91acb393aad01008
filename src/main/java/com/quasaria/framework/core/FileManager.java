/*
 * Offers path checks, folder listing and deletion, and a family of copy overloads that take a
 * path, a File or a stream for each end. Every copy overload ends in the stream-to-stream copy,
 * which moves the bytes and closes both streams. Failures are logged through Logger and returned
 * as false rather than thrown.
 */
package com.quasaria.framework.core;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Singleton of file and folder helpers. A copy creates its target's parent folders first.
 */
public class FileManager {
	
	public static FileManager instance(){
		if (_instance == null){
			_instance = new FileManager();
		}
		return _instance;
	}
	
	// API for File
	public boolean isFile(String path){
		File checkFile = new File(path);
		return checkFile.exists() ? checkFile.isFile() : false;
	}
	
	public boolean copyFile(String from, String to){
		boolean copied = false;
		File fromFile = new File(from);
		// A missing source returns false before any folder is created for the target.
		if (fromFile.exists()){
			// The parent is created first so the output can be opened; for example "/a/b/c.txt"
			// creates "/a/b", and a plain "c.txt" uses the working folder.
			File toFilePath = new File(to).getAbsoluteFile().getParentFile();
			toFilePath.mkdirs();
			File toFile = new File(to);
			copied = copyFile(fromFile, toFile);
		}
		return copied;
	}
	
	public boolean copyFile(String from, File to){
		boolean copied = false;
		File fromFile = new File(from);
		if (fromFile.exists()){
			File toFilePath = to.getAbsoluteFile().getParentFile();
			toFilePath.mkdirs();
			copied = copyFile(fromFile, to);
		}
		return copied;
	}
	
	public boolean copyFile(String from, OutputStream to){
		boolean copied = false;
		File fromFile = new File(from);
		if (fromFile.exists()){
			copied = copyFile(fromFile, to);
		}
		return copied;
	}
	
	public boolean copyFile(File from, String to){
		boolean copied = false;
		if (from.exists()){
			File toFilePath = new File(to).getAbsoluteFile().getParentFile();
			toFilePath.mkdirs();
			File toFile = new File(to);
			copied = copyFile(from, toFile);
		}
		return copied;
	}
	
	public boolean copyFile(File from, File to){
		boolean copied = false;
		// The input is opened first, so a missing or unreadable source is logged and gives false,
		// and no target folder is made.
		try (InputStream in = new FileInputStream(from)) {
			File toFilePath = to.getAbsoluteFile().getParentFile();
			toFilePath.mkdirs();
			// The output is not a resource of this try; the stream overload below takes over
			// closing it.
			OutputStream out = new FileOutputStream(to);
			copied = copyFile(in, out);
		} catch (IOException e) {
			Logger.error(e);
		}
		return copied;
	}
	
	public boolean copyFile(File from, OutputStream to){
		boolean copied = false;
		try {
			// The stream overload closes this input; if it cannot be opened, the caller's stream
			// is left open.
			InputStream in = new FileInputStream(from);
			copied = copyFile(in, to);
		} catch (FileNotFoundException e) {
			Logger.error(e);
		}
		return copied;
	}
	
	public boolean copyFile(InputStream from, String to){
		File toFilePath = new File(to).getAbsoluteFile().getParentFile();
		toFilePath.mkdirs();
		File toFile = new File(to);
		return copyFile(from, toFile);
	}
	
	public boolean copyFile(InputStream from, File to){
		boolean copied = false;
		// from is closed on leaving this block, including when the target cannot be opened, for
		// instance because it names a folder.
		try (from) {
			File toFilePath = to.getAbsoluteFile().getParentFile();
			toFilePath.mkdirs();
			OutputStream out = new FileOutputStream(to);
			copied = copyFile(from, out);
		} catch (IOException e) {
			Logger.error(e);
		}
		return copied;
	}
	
	/**
	 * Copies in 8096-byte chunks and then closes both streams, also on failure, so callers must not
	 * reuse them.
	 * Returns true only if the copy and both closes succeed.
	 */
	public boolean copyFile(InputStream from, OutputStream to){
		boolean copied = false;
		try (from; to) {
			// For example, a 20000-byte file is normally read as 8096, 8096 and 3808 bytes; read
			// then returns -1 and the loop ends.
			byte[] buf = new byte[8096];
			int len;
			while ((len = from.read(buf)) > 0) {
				to.write(buf, 0, len);
			}
			from.close();
			to.close();
			copied = true;
		} catch (IOException e) {
			Logger.error(e);
		}
		return copied;
	}
	
	// API for Folder
	public FileManager setApplicationContext(Context context){
		// Only the first context is kept; later calls are ignored, and this is returned for
		// chaining.
		if (_context == null){
			_context = context;
		}
		return this;
	}
	
	public void scanFolder(String rootPath){
		// A path that exists but is a file lists as empty, so nothing is logged for it.
		if (isFolderExists(rootPath)){
			File[] files = listFiles(rootPath);
			for (int i = 0; i < files.length; i++){
				if (isFolder(files[i].getAbsolutePath())){
					// folder, recursive scan
					Logger.log("Dir: " + files[i].getAbsolutePath());
					scanFolder(files[i].getAbsolutePath());
				}else{
					// file, do anything here
					Logger.log("File: " + files[i].getAbsolutePath());
				}
			}
		}
	}
	
	public File[] listFiles(String folderPath){
		return listFiles(folderPath, null);
	}
	
	public File[] listFiles(String folderPath, String prefix){
		return listFiles(folderPath, prefix, null);
	}
	
	public File[] listFiles(String folderPath, String prefix, String suffix){
		if (isFolderExists(folderPath)){
			File folder = new File(folderPath);
			if (folder.isDirectory()){
				File[] files = folder.listFiles();
				ArrayList<File> tmpList = new ArrayList<File>();
				for (int i = 0; i < files.length; i++){
					String fileName = files[i].getName();
					// A null prefix or suffix matches any name, and both must match: prefix img
					// with suffix .png keeps img1.png but drops img1.jpg.
					if ((prefix == null || fileName.startsWith(prefix))
							&& (suffix == null || fileName.endsWith(suffix))){
						tmpList.add(files[i]);
					}
				}
				File[] returnList = new File[tmpList.size()];
				return tmpList.toArray(returnList);
			}
		}
		// A missing path or a non-folder gives an empty array rather than null.
		return new File[0];
	}
	
	public boolean deleteFile(String filePath){
		boolean delete = true;
		// A path that does not exist counts as deleted and returns true; a folder path also
		// passes, and File.delete then succeeds only if the folder is empty.
		if (isFileExists(filePath)){
			File file = new File(filePath);
			delete = file.delete();
		}
		return delete;
	}
	
	public boolean deleteFolder(String folderPath){
		boolean delete = true;
		if (isFolderExists(folderPath)){
			File folder = new File(folderPath);
			File[] files = listFiles(folderPath);
			for (int i = 0 ; i < files.length; i++){
				if (isFolder(files[i].getAbsolutePath())){
					// Children go first because File.delete removes only empty folders; their
					// results are not collected, so the return value is that of the final delete.
					deleteFolder(files[i].getAbsolutePath());
				}else{
					deleteFile(files[i].getAbsolutePath());
				}
			}
			// If the path is a file, the listing is empty and this line deletes that file.
			delete = folder.delete();
		}
		return delete;
	}
	
	public boolean createFolderIfNotExists(String folderPath){
		// True when the path already exists, even as a file; otherwise the result of mkdirs.
		boolean created = true;
		if (!isFolderExists(folderPath)){
			File folder = new File(folderPath);
			created = folder.mkdirs();
		}
		return created;
	}
	
	public boolean isFolderExists(String folderPath){
		File checkFolder = new File(folderPath);
		// Checks existence only, so an existing file also returns true; isFolder checks the type.
		return checkFolder.exists();
	}
	
	public boolean isFileExists(String filePath){
		File checkFile = new File(filePath);
		return checkFile.exists();
	}
	
	public boolean isFolder(String path){
		File checkFolder = new File(path);
		return checkFolder.exists() ? checkFolder.isDirectory() : false;
	}
	
	// END API
	private static FileManager _instance = null;
	
	private FileManager(){;}

	private Context _context = null;
}
