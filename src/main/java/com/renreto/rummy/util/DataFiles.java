/*
 * Copies an internal asset to a temporary file on its first request and caches the copy by name in
 * a static map, so later calls return the same handle. disposeAll deletes every copy and clears
 * the map; after that, a request copies the asset again.
 */
package com.renreto.rummy.util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;

import java.io.File;
import java.io.IOException;

/**
 * Gives internal assets as real local files (a zip must be opened as a java.io.File): each is
 * copied out once per run into the temporary folder.
 */
public class DataFiles
{
	private static final ObjectMap<String, FileHandle> copies = new ObjectMap<String, FileHandle>();

	public static FileHandle getFile(final String name){
		if (!copies.containsKey(name)){
			try {
				// Slashes become underscores so the asset path can serve as the temp file's name
				// suffix.
				final FileHandle copy = Gdx.files.absolute(File.createTempFile("asset", name.replace('/', '_')).getAbsolutePath());
				Gdx.files.internal(name).copyTo(copy);
				copies.put(name, copy);
			}
			catch (IOException e){
				throw new GdxRuntimeException("Cannot copy " + name, e);
			}
		}
		return copies.get(name);
	}

	public static void disposeAll(){
		for (FileHandle copy : copies.values()){
			copy.delete();
		}
		copies.clear();
	}
}
