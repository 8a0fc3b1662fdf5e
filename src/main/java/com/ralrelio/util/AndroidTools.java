/*
 * Captures the current GL viewport into a PNG file on external storage.
 */
package com.ralrelio.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.utils.BufferUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class AndroidTools {

	/**
	 * Writes the game screen (the GL viewport, read on the GL thread) as a PNG at path and returns the
	 * file. A path under /sdcard goes to the external storage folder, which /sdcard stands for.
	 */
	public static File makeCapture(String path) throws IOException {
		IntBuffer view = BufferUtils.newIntBuffer(16);
		Gdx.gl.glGetIntegerv(GL20.GL_VIEWPORT, view);
		int w = view.get(2), h = view.get(3);
		ByteBuffer rgba = BufferUtils.newByteBuffer(w * h * 4);
		// Alignment 1 packs rows with no padding, so row r starts at byte r*w*4.
		Gdx.gl.glPixelStorei(GL20.GL_PACK_ALIGNMENT, 1);
		Gdx.gl.glReadPixels(view.get(0), view.get(1), w, h, GL20.GL_RGBA, GL20.GL_UNSIGNED_BYTE, rgba);
		int[] argb = new int[w * h];
		for (int i = 0; i < argb.length; i++) {
			// Output row i/w reads GL row h-1-i/w: with w 2 and h 2, i 0 reads byte 8, the start
			// of GL's top row.
			int o = ((h - 1 - i / w) * w + i % w) * 4; // GL rows go bottom-up
			// Color.rgb makes every pixel opaque; the alpha byte that was read is ignored.
			argb[i] = Color.rgb(rgba.get(o) & 255, rgba.get(o + 1) & 255, rgba.get(o + 2) & 255);
		}
		// "/sdcard/a.png" is rewritten but "/sdcardx/a.png" is not, since "/sdcard" must end the
		// path or be followed by a slash.
		File file = new File(path.replaceFirst("^/sdcard(?=/|$)", Environment.getExternalStorageDirectory().getPath()));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file;
	}
}
