/*
 * File I/O helpers: write or read whole files and streams as strings, delete directory trees, and
 * extract a zip stream into a folder while skipping entries whose paths resolve outside it. unzip
 * copies each entry's bytes with InputStreamHelper.copyStream and wraps any IOException in a
 * RuntimeException.
 */
package com.prilaren.prilaren;

import android.util.Log;

import com.prilaren.prilaren.data.InputStreamHelper;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
	public static void writeToFile(File f, String contents) throws IOException {
		BufferedWriter writer = null;
		try {
			// false means the file is overwritten, not appended to.
			writer = new BufferedWriter(new FileWriter(f, false));
			writer.write(contents);
		} finally {
			if (writer != null) {
				writer.close();
			}
		}
	}
	
	public static String readFileAsString(File f) throws IOException {
		FileInputStream stream = new FileInputStream(f);
		try {
			FileChannel fc = stream.getChannel();
			// The whole file is mapped read-only and decoded with the platform default charset, so
			// the file must fit in one buffer.
			MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
			return Charset.defaultCharset().decode(bb).toString();
		} finally {
			stream.close();
		}
	}
	
	public static String readStreamAsString(InputStream ins) throws IOException {
		try {
			BufferedInputStream bis = new BufferedInputStream(ins);
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			// The stream is read one byte at a time through a buffer, and toString decodes with
			// the default charset; ins is closed in finally even on error, so the caller hands
			// over ownership.
			for (int result = bis.read(); result != -1; result = bis.read()) {
			    byte b = (byte)result;
			    buf.write(b);
			}
			return buf.toString();
		} finally {
			ins.close();
		}		
	}
	
	/**
	 * Recursively delete a file and, if it is directory, all of its contents.
	 * @param f file to delete
	 */
	public static void deleteRecursive(File f) {
		// Children are deleted first, because delete on a directory that is not empty fails.
		if (f.isDirectory()) {
			for (File f2 : f.listFiles()) {
				deleteRecursive(f2);
			}
		}
		f.delete();
	}
	
	public static void unzip(InputStream fin, File outdir) {
		outdir.mkdirs();
		ZipEntry ze = null;
		ZipInputStream zin = new ZipInputStream(fin);
		try {
			// The trailing separator stops a sibling from passing the prefix check: with outdir
			// /data/out, the entry "../out2/x" resolves to /data/out2/x, which does not start with
			// "/data/out/" and is skipped.
			String outdirPath = outdir.getCanonicalPath() + File.separator;
			while ((ze = zin.getNextEntry()) != null) {
				File outf = new File(outdir, ze.getName());
				// skip entries that would be written outside outdir
				if (!outf.getCanonicalPath().startsWith(outdirPath)) {
					zin.closeEntry();
					continue;
				}
				Log.v(FileUtils.class.getName(), 
						"Unzipping " + ze.getName() + " to " + outf.getAbsolutePath());
				if (ze.isDirectory()) {
					File f = new File(outdir, ze.getName());
					f.mkdirs();
				}
				else {
					OutputStream fout = new BufferedOutputStream(
							new FileOutputStream(new File(outdir, ze.getName())));
					try {
						// zin yields only the current entry's bytes until closeEntry, so
						// copyStream copies one file.
						InputStreamHelper.copyStream(zin, fout);
					} finally {
						fout.close();
					}
				}
				zin.closeEntry();
			}
			zin.close();
		}
		catch (IOException e) {
			// The stream is closed before rethrowing unchecked, so callers need not declare
			// IOException.
			try { zin.close(); } catch (IOException e2) { }
			throw new RuntimeException(e);
		}
	}
}
