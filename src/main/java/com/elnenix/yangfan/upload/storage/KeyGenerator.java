/*
 * Contract for turning a given key and file into a key string.
 */
package com.elnenix.yangfan.upload.storage;

import java.io.File;

public interface KeyGenerator {
	public String gen(String key, File file);
}
