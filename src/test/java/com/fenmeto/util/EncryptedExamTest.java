/*
 * Encrypts data/exam.xml with the DESede key read from config/key.jks into data/exam.enc. It then
 * points the configuration's testFilePath at that copy with encrypted="Y", and expects
 * StudyDataService to load the same number of questions and the same last question as from the
 * plain file. The configuration is written back and the copy deleted in a finally block.
 */
package com.fenmeto.util;

import static org.junit.Assert.assertEquals;

import com.fenmeto.service.ConfigurationServiceImpl;
import com.fenmeto.service.DataService;
import com.fenmeto.service.StudyDataService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;

import org.junit.Test;

public class EncryptedExamTest {

	@Test
	public void examMarkedEncryptedIsReadThroughDecrypter() throws Exception {
		File config = new File("config/config.xml");
		byte[] shippedConfig = Files.readAllBytes(config.toPath());
		// Loaded before the configuration is edited, so it gives the plain baseline.
		DataService plain = StudyDataService.getInstance(ConfigurationServiceImpl.getInstance().getDefaultSettings());

		SecretKey key = Decrypter.readKey(new File("config/key.jks"));
		// Only the algorithm name is given, so the provider's default mode and padding apply.
		Cipher cipher = Cipher.getInstance("DESede");
		cipher.init(Cipher.ENCRYPT_MODE, key);
		File copy = new File("data/exam.enc");
		Files.write(copy.toPath(),
				cipher.doFinal(Files.readAllBytes(new File("data/exam.xml").toPath())));
		// The pattern replaces the whole testFilePath element whatever attributes it had.
		String marked = new String(shippedConfig, StandardCharsets.UTF_8).replaceAll(
				"<testFilePath[^>]*>[^<]*</testFilePath>", "<testFilePath encrypted=\"Y\">data/exam.enc</testFilePath>");
		Files.write(config.toPath(), marked.getBytes(StandardCharsets.UTF_8));
		try {
			DataService encrypted = StudyDataService.getInstance(ConfigurationServiceImpl.getInstance().getDefaultSettings());
			assertEquals(plain.size(), encrypted.size());
			// Records are fetched by number up to size(), so the last one is compared as a sample
			// of the decrypted content.
			assertEquals(plain.getRecord(plain.size()).getQuestion().getQuesDesc(),
					encrypted.getRecord(encrypted.size()).getQuestion().getQuesDesc());
		} finally {
			Files.write(config.toPath(), shippedConfig);
			copy.delete();
		}
	}
}
