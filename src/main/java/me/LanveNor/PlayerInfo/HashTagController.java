package me.LanveNor.PlayerInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Saves the plug-in's maps to a file and loads them back, by Java serialization.
 */
public class HashTagController {
	public static void save(Object obj, String path) throws Exception {
		try (ObjectOutputStream oos = new ObjectOutputStream(new FileOutputStream(path))) {
			oos.writeObject(obj);
		}
	}

	public static Object load(String path) throws Exception {
		try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(path))) {
			return ois.readObject();
		}
	}
}
