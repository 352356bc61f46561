/*
 * Extracts a zip file into a folder, packs a string into an in-memory zip archive with one entry,
 * and writes a string as gzip data to a file.
 */
package com.rennetra.library.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip压缩解压工具类
 */
public class ZipUtils {

	/**
	 * 解压文件夹
	 * 
	 * @param zipPath
	 *            待解压的zip文件路径
	 * @param descDir
	 *            是解压到哪个目录
	 */
	@SuppressWarnings("rawtypes")
	public static void unZipFolder(String zipPath, String descDir)
			throws Exception {

		File descDirFile = new File(descDir);
		if (!descDirFile.exists()) {
			descDirFile.mkdirs();
		}
		// This canonical path plus a trailing separator is the prefix every extracted entry must
		// start with; the separator keeps a sibling such as out2 from matching out.
		String descDirPath = descDirFile.getCanonicalPath() + File.separator;

		FileOutputStream out = null;
		ZipInputStream inZip = null;
		try {
			inZip = new ZipInputStream(new FileInputStream(zipPath));
			ZipEntry zipEntry = null;
			String szName = "";

			while ((zipEntry = inZip.getNextEntry()) != null) {
				szName = zipEntry.getName();

				// 跳过解压后会落在目标目录之外的条目
				File target = new File(descDir + File.separator + szName);
				// An entry named like ../x resolves outside the target and is skipped.
				if (!target.getCanonicalPath().startsWith(descDirPath)) {
					continue;
				}

				if (zipEntry.isDirectory()) {
					File fileDir = new File(descDir + File.separator + szName);
					fileDir.mkdirs();
				} else {
					File file = new File(descDir + File.separator + szName);
					if (file != null && (!file.getParentFile().exists())) {
						file.getParentFile().mkdirs();
					}

					file.createNewFile();
					out = new FileOutputStream(file);
					byte[] by = new byte[1024];
					int c;
					// read returns -1 at the end of the current entry, which ends the copy of that
					// file.
					while ((c = inZip.read(by)) > 0) {
						out.write(by, 0, c);
						out.flush();
					}
					out.close();
					// Clearing out after closing means the finally block only closes a stream left
					// open by an exception.
					out = null;
				}

			}
		} finally {
			if (inZip != null) {
				inZip.close();
			}

			if (out != null) {
				out.close();
			}
		}

	}

	public static byte[] compressToBytes(String text) {
		if (text == null)
			return null;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zos = null;
		try {
			zos = new ZipOutputStream(out);
			zos.putNextEntry(new ZipEntry("zipEntry"));
			zos.write(text.getBytes());
			zos.closeEntry();
			// Closing before toByteArray writes the archive's trailing data, so the bytes form a
			// complete zip; null is returned for null text or an IOException.
			zos.close();
			return out.toByteArray();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zos != null) {
				try {
					zos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * 将数据压缩到文件
	 * 
	 * @param file
	 * @param text
	 * @throws IOException
	 */
	public static void compressToFile(File file, String text)
			throws IOException {
		if (text == null)
			return;

		// try-with-resources closes the stream, which finishes the gzip data; null text returns
		// before any file is created.
		try (GZIPOutputStream gZip = new GZIPOutputStream(new FileOutputStream(file))) {
			gZip.write(text.getBytes());
		}

	}

}
