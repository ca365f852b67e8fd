/*
 * Hands a width, height and byte buffer to a native routine in the imageutilities library.
 */
package com.huawei.imageutilities;

public class shadow{
	static {
		System.loadLibrary("imageutilities");
	}
	
	public void Remove(int width, int height, byte[] img){	
	    RemoveIntern(width, height, img);
	}

    private native void RemoveIntern(int width, int height, byte[] img);
}
