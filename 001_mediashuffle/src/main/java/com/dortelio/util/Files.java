package com.dortelio.util;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Reads and writes one serialized object per file. Failures are printed, not thrown.
 */
public class Files
{

	/**
	 * Null when the file can't be read or decoded.
	 */
	public static Object getSerializedObject(String path)
	{
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(path)))
		{
			return in.readObject();
		} catch (Exception e)
		{
			e.printStackTrace(System.err);
			return null;
		}
	}

	/**
	 * Replaces the file's content with the object.
	 */
	public static void putSerializedObject(String path, Object o)
	{
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path)))
		{
			out.writeObject(o);
		} catch (Exception e)
		{
			e.printStackTrace(System.err);
		}
	}
}
