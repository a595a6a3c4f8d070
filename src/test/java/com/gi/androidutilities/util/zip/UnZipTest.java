package com.gi.androidutilities.util.zip;

import static org.junit.Assert.assertEquals;

import com.gi.androidutilities.exception.UnzipErrorException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UnZipTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void entriesAreUnpackedWithTheirFolders() throws Exception {
		File zip = folder.newFile("pack.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		out.putNextEntry(new ZipEntry("audio/"));
		out.putNextEntry(new ZipEntry("audio/bateria/conga.wav"));
		out.write("conga".getBytes());
		out.putNextEntry(new ZipEntry("readme.txt"));
		out.write("hi".getBytes());
		out.close();
		File destination = new File(folder.getRoot(), "out/7/2");

		UnZip.descomprimir("pack.zip", folder.getRoot().getAbsolutePath() + File.separator, destination.getAbsolutePath());

		assertEquals("conga", new String(Files.readAllBytes(new File(destination, "audio/bateria/conga.wav").toPath())));
		assertEquals("hi", new String(Files.readAllBytes(new File(destination, "readme.txt").toPath())));
	}

	@Test(expected = UnzipErrorException.class)
	public void aCorruptZipIsAnUnzipError() throws Exception {
		Files.write(folder.newFile("bad.zip").toPath(), "PK\u0003\u0004 cut short".getBytes());
		UnZip.descomprimir("bad.zip", folder.getRoot().getAbsolutePath(), new File(folder.getRoot(), "out").getAbsolutePath());
	}
}
