/*
 * Lets an asset loader read files from an open zip archive. resolve wraps each name in a handle
 * whose read, exists and length use the zip entry at that path rather than the file system, so the
 * shared ZipFile must stay open while assets load.
 */
package com.renreto.rummy.utils;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Resolves asset paths to the entries of a zip archive (data.bin).
 */
public class ZipFileResolver implements FileHandleResolver
{
	private final ZipFile zip;

	public ZipFileResolver(final ZipFile zip){
		this.zip = zip;
	}

	public FileHandle resolve(final String fileName){
		return new ZipEntryHandle(fileName);
	}

	private class ZipEntryHandle extends FileHandle
	{
		private final ZipEntry entry;

		ZipEntryHandle(final String fileName){
			super(fileName, Files.FileType.Classpath);
			// getEntry gives null when the archive has no such path, and exists reports that as
			// false.
			this.entry = zip.getEntry(fileName);
		}

		public InputStream read(){
			try {
				return zip.getInputStream(entry);
			}
			catch (IOException e){
				// An I/O failure becomes libGDX's unchecked exception, naming the path.
				throw new GdxRuntimeException("Cannot read " + path() + " in the archive", e);
			}
		}

		public boolean exists(){
			return entry != null;
		}

		public long length(){
			return entry.getSize();
		}
	}
}
