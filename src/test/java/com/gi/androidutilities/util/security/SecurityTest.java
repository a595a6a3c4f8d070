package com.gi.androidutilities.util.security;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

public class SecurityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theChecksumIsTheMd5InTheFormTheServerSends() throws Exception {
		// The MD5 of "abc" holds a byte below 0x10, so its leading zero must be kept.
		File file = folder.newFile("pack.zip");
		Files.write(file.toPath(), "abc".getBytes());
		// Expected form: 32 lower-case hex digits with no separators or prefix.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Security.createChecksum(file.getAbsolutePath()));
	}
}
