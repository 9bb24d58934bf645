/*
 * Inserts a settings element after the session element of the userData file before the program
 * starts. It then checks that the Settings tab, the Practice exam built from it and the exam
 * result's passing score all follow those remembered values. A separate test checks that a
 * Settings object made with no module totals zero questions.
 */
package com.fenmeto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenmeto.model.userdata.Settings;
import com.fenmeto.service.PracticeDataService;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jfree.chart.ChartPanel;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;

/**
 * The next start after Remember: userData holds the settings as Remember writes them (the other
 * kind's module, 20 minutes, pass marks 60) before the program starts.
 */
public class SettingsRememberedTest {

	@ClassRule
	public static final ExternalResource USER_DATA_KEPT = GuiTestSupport.keepUserData();

	private static FenmeToMainWindow window;

	@BeforeClass
	public static void startProgramWithRememberedSettings() throws Exception {
		// The replace needs the file to hold a closing session tag. The inserted element selects
		// only Troubleshooting Scenarios, with 3 questions, 0 hours and 20 minutes.
		String remembered = new String(Files.readAllBytes(GuiTestSupport.USER_DATA), StandardCharsets.UTF_8).replace("</session>", "</session>\n"
				+ "    <settings hours=\"0\" minutes=\"20\" passMarks=\"60\">\n"
				+ "        <selectedModule type=\"Troubleshooting Scenarios\" number=\"3\"/>\n"
				+ "    </settings>");
		Files.write(GuiTestSupport.USER_DATA, remembered.getBytes(StandardCharsets.UTF_8));
		window = GuiTestSupport.start();
	}

	@Test
	public void rememberedSettingsAreUsedAtTheNextStart() throws Exception {
		SettingsPanel settings = window.settignsPanel;
		// Row 0, a default module, is left out, and row 3 is included with 03 questions, so the
		// total is 3.
		assertFalse(settings.settingTableModel.isIncluded(0));
		assertTrue(settings.settingTableModel.isIncluded(3));
		assertEquals("03", settings.settingTable.getValueAt(3, 2));
		assertEquals("20", settings.txMinutes.getText());
		assertEquals("60", settings.txPassMarks.getText());
		assertEquals("3", settings.txTotalQuestions.getText());

		// Switching to tab 1 builds the practice exam from these settings: 3 questions, all from
		// that module, and 20 minutes shown as Total 00:20.
		GuiTestSupport.onEdt(() -> window.setSelectedIndex(1));
		PracticeDataService exam = (PracticeDataService) window.practicePanel.getDataService();
		assertEquals(3, exam.getQuestionNumberInModule("Troubleshooting Scenarios"));
		assertEquals(3, exam.size());
		assertEquals("Total  00:20", GuiTestSupport.stat(window.practicePanel.statTable, 0, 0));
		GuiTestSupport.later(() -> window.practicePanel.btnSubmit.doClick());
		// The chart's Passing Score bar must carry the remembered pass marks of 60.
		ChartPanel chart = GuiTestSupport.find(GuiTestSupport.dialog("Exam Result"), ChartPanel.class);
		assertEquals(60, chart.getChart().getCategoryPlot().getDataset().getValue("Score(%)", "Passing Score").intValue());
		GuiTestSupport.answer("Exam Result", "Close");
	}

	@Test
	public void rememberedSettingsWithoutAModuleTotalZeroQuestions() {
		assertEquals(0, new Settings().getTotalQuestions());
	}
}
