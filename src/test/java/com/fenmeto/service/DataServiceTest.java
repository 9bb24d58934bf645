/*
 * Checks two data service rules against the files in the run folder. The first is the practice
 * draw when the configuration lists one module twice; the second is choice rotation when two
 * neighbouring choices are listed phrases. The first test rewrites config/config.xml and writes
 * the shipped bytes back in a finally block, so later tests read the original.
 */
package com.fenmeto.service;

import static org.junit.Assert.assertEquals;

import com.fenmeto.model.Option;
import com.fenmeto.model.Record;
import com.fenmeto.model.configuration.TestSettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/** The draw of a practice exam and the rotation of choices, on the run folder's files. */
public class DataServiceTest {

	/**
	 * The timeout fails the test if building the draw takes longer than ten seconds.
	 */
	@Test(timeout = 10000)
	public void aModuleListedTwiceDrawsNoMoreThanItHolds() throws Exception {
		File config = new File("config/config.xml");
		byte[] shipped = Files.readAllBytes(config.toPath());
		// The single Hardware Basics entry asking for 5 becomes two entries asking for 3 each, 6
		// in all. The assertions expect only 5 drawn for that module and 14 in total.
		String twice = new String(shipped, StandardCharsets.UTF_8).replace(
				"<module type=\"Hardware Basics\" question=\"5\"/>",
				"<module type=\"Hardware Basics\" question=\"3\"/><module type=\"Hardware Basics\" question=\"3\"/>");
		Files.write(config.toPath(), twice.getBytes(StandardCharsets.UTF_8));
		try {
			TestSettings settings = ConfigurationServiceImpl.getInstance().getDefaultSettings();
			settings.getAllModules();
			PracticeDataService practice = (PracticeDataService) PracticeDataService.getInstance(settings);
			assertEquals(5, practice.getQuestionNumberInModule("Hardware Basics"));
			assertEquals(14, practice.size());
		} finally {
			// Runs even when an assertion fails, so the edited configuration never outlives the
			// test.
			Files.write(config.toPath(), shipped);
		}
	}

	@Test
	public void rotationKeepsTwoNeighbouringListedChoicesInPlace() throws Exception {
		DataService study = StudyDataService.getInstance(ConfigurationServiceImpl.getInstance().getDefaultSettings());
		Record record = study.getRecord(3);
		List<Option> options = record.getOptions();
		// Option 2 becomes a second listed phrase right before "All of the above" at index 3. Both
		// must keep their indexes through rotateChoices.
		options.get(2).setValue("None of the above");
		study.rotateChoices();
		assertEquals("None of the above", options.get(2).getValue());
		assertEquals("All of the above", options.get(3).getValue());
	}
}
