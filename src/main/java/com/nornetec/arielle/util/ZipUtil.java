/*
 * Reads and writes ZIP archives through java.util.zip streams, the zip file system and plain
 * files. Each write pairs a start step, which builds and opens a ZipEntry, with a shared private
 * step that copies a Guava ByteSource into the entry and closes it. writeToZip walks a directory
 * tree and names each entry by its path relative to headPath. Reading either loads the current
 * entry of a ZipInputStream into memory or extracts a whole archive to disk, refusing entries that
 * resolve outside the target folder.
 */
package com.nornetec.arielle.util;

import com.google.common.io.ByteSource;
import com.google.common.io.ByteStreams;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZipUtil {

	private final static Logger log = LoggerFactory.getLogger(ZipUtil.class);
	
	/**
	 * Copies only the entry the stream is positioned on, because a ZipInputStream ends at each
	 * entry boundary, so getNextEntry must be called first. The size only picks the starting
	 * buffer: an unknown size is -1, so it and any size up to 32 start at 8192 bytes.
	 */
	public static byte[] getSingleEntry(final ZipEntry entry, final ZipInputStream in) throws IOException {
		int originalSize = (int)entry.getSize();
		int initialSize = originalSize <= 32? 8192 : originalSize;
		ByteArrayOutputStream out = new ByteArrayOutputStream(initialSize);
		ByteStreams.copy(in, out);
		return out.toByteArray();
	}

	public static void writeEntry(final ZipOutputStream out, final String entryName, final ByteSource dataSource)
			throws IOException {
		startNormalEntry(out, entryName, dataSource);
		writeEntry(out, dataSource);
	}

	/**
	 * The ByteSource is read twice, once for the CRC and then for the data, so it must yield the
	 * same bytes both times.
	 */
	public static void writeUncompressedZipEntry(final ZipOutputStream out, final String entryName, final ByteSource dataSource)
			throws IOException {
		startUncompressedZipEntry(out, entryName, dataSource);
		writeEntry(out, dataSource);
	}
	
	private static void startNormalEntry(final ZipOutputStream out, final String entryName, final ByteSource dataSource)
			throws IOException {
		ZipEntry zipEntry = new ZipEntry(entryName);
		zipEntry.setSize(dataSource.size());
		zipEntry.setTime(System.currentTimeMillis());
		out.putNextEntry(zipEntry);
	}

	/**
	 * ZipOutputStream throws unless a STORED entry has its size, compressed size and CRC-32 set
	 * before putNextEntry; without compression both sizes equal the data length.
	 */
	public static void startUncompressedZipEntry(final ZipOutputStream out, final String entryName, final ByteSource dataSource)
			throws IOException {
		ZipEntry zipEntry = new ZipEntry(entryName);
		long dataSize = dataSource.size();
		zipEntry.setMethod(ZipEntry.STORED);
		zipEntry.setSize(dataSize);
		zipEntry.setCompressedSize(dataSize);
		zipEntry.setTime(System.currentTimeMillis());
		long crc32 = computeZipCrc32(dataSource);
		zipEntry.setCrc(crc32);
		out.putNextEntry(zipEntry);
	}

	/**
	 * copyTo leaves the ZipOutputStream open, so closeEntry ends this entry and further entries
	 * can follow.
	 */
	private static void writeEntry(ZipOutputStream out, ByteSource dataSource) throws IOException {
		dataSource.copyTo(out);
		out.closeEntry();
		out.flush();
	}
	
	/**
	 * Copies file to the archive root under its own name, replacing any entry of that name.
	 * "create" lets a missing archive be made, and the archive is written when the FileSystem
	 * closes. Every failure, errors included, is logged and swallowed.
	 */
	public static void addFileToZip(Path output, File file) throws IOException{
		Map<String, String> env = new HashMap<>(); 
		env.put("create", "true");
		env.put("append", "true");
		URI uri = URI.create("jar:" + output.toUri());
		try (FileSystem zipfs = FileSystems.newFileSystem(uri, env)) {
	           Path externalTxtFile = file.toPath();
	           Path pathInZipfile = zipfs.getPath(file.getName());         
	           Files.copy(externalTxtFile,pathInZipfile, 
	                    StandardCopyOption.REPLACE_EXISTING );         
	       	} catch (Throwable e){
	       		log.error("could not write " + file.getName().toString() + " into zip file" + output.getFileName().toString(), e);
	       	}
	}

	/**
	 * Streams the source in 8192-byte chunks; an empty source yields 0.
	 */
	public static long computeZipCrc32(ByteSource dataSource) throws IOException {
		CRC32 crc32 = new CRC32();
		try (InputStream input = dataSource.openStream()) {
			byte[]buffer = new byte[8192];
			int len = 0;
			while (true) {
				len = input.read(buffer);
				if (len == -1) break;
				crc32.update(buffer, 0, len);
			}
		}
		return crc32.getValue();
	}
	
	public static String getAbsolutePathWithNormalSlashes(File file) {
		return file.getAbsolutePath().replace(File.separatorChar, '/');
	}
	
	/**
	 * Drops headPath.length() characters and then one leading '/': with headPath "/srv/root",
	 * /srv/root/a/b.txt gives "a/b.txt". The prefix is not checked, and a path no longer than
	 * headPath makes substring or charAt throw.
	 */
	public static String getRelativePath(String headPath, File file) {
		String fullpath = getAbsolutePathWithNormalSlashes(file);
		String relativerpath = fullpath.substring(headPath.length());
		return  relativerpath.charAt(0) == '/' ? relativerpath.substring(1) : relativerpath;
	}
	
	/** Writes data from possibly nested File structure to ZIP, 
	 * using headPath as basis to calculate relative paths.
	 * @param headPath Absolute path with normal slashes
	 */
	public static  void writeToZip(ZipOutputStream out, File file, final String headPath) throws IOException {
		// Directories add no entry of their own, so empty ones are absent from the archive; each
		// file becomes one entry.
		if(file.isDirectory()) {
			File [] children = file.listFiles();
			if(children != null) {
				for(File child : children) {
					// Recursion, of course
					writeToZip(out, child, headPath);
				}
			}
		} else {
			writeEntry(out, ZipUtil.getRelativePath(headPath, file), com.google.common.io.Files.asByteSource(file));
		}
	}
	
	/**
	 * Returns bare names, not paths, and matches ".zip" case-sensitively; a missing path or a
	 * non-directory gives an empty array.
	 */
	public static String[] checkFolderforZips(Path path){
		if (Files.exists(path) && Files.isDirectory(path)) {
			return path.toFile().list(new FilenameFilter() {
			    @Override
			    public boolean accept(File dir, String name) {
			        return name.endsWith(".zip");
			    }
			});
		} else {
			return new String[] {};
		}
	}
	
	
	/**
	 * Returns true only if every entry was written; the first failure returns false and leaves
	 * entries already extracted on disk.
	 */
	public static boolean extractDlcsFromZip(File zipfile, Path destination){
		
	    try{

	    	byte[] buffer = new byte[2048];

	    	FileInputStream fileIn = new FileInputStream(zipfile);
	        try (ZipInputStream zipInStream = new ZipInputStream(fileIn)) {
	        
	        	ZipEntry entry = null;
	        	Path basePath = destination.toAbsolutePath().normalize();

	        	while((entry = zipInStream.getNextEntry()) != null){
	        	
	        		Path targetPath = Paths.get(basePath.toString(), entry.getName()).normalize();
	        		// With basePath /out, the name "../x" normalizes to /x, which fails this
	        		// component-wise prefix test, so the thrown IOException ends extraction.
	        		if (!targetPath.startsWith(basePath)) {
	        			throw new IOException("Zip entry is outside of the destination folder: " + entry.getName());
	        		}
	        		String outpath = targetPath.toString();

	        		//Delete file if already exists
		    		if(Files.exists(targetPath) && !Files.isDirectory(targetPath)){
		    			// Existing directories are kept, because Files.delete throws on a non-empty
		    			// directory.
		    			Files.delete(targetPath);
			    	}
		        
		        	// Names ending in '/' are directory entries; all others are files, written
		        	// after their parent directories are created.
		        	if (entry.getName().endsWith("/")){
		        		Files.createDirectories(targetPath);
	        		}else{
	        			int n;
		            	FileOutputStream fileoutputstream = null;

		            	try{

		            		Files.createDirectories(targetPath.getParent());
		            		fileoutputstream = new FileOutputStream(outpath);             

		            		while ((n = zipInStream.read(buffer)) > 0){
		            			fileoutputstream.write(buffer, 0, n);
		            		}

		            	}finally{
		                	if(fileoutputstream != null){
		                    	fileoutputstream.close();
		                	}
		            	}
	        		}
	        	}
	        
	        	zipInStream.close();
	       
	        } catch(IOException ioe){
	        	log.error("could not read zip {}", ioe);
	        	return false;
	        }
	    } catch(IOException ioe){
	    	log.error("could not create stream from zipfile {}", ioe);
	        return false;
	    }
	    
	    return true;
	}

}
