package com.fenmeto.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenmeto.Constants;
import com.fenmeto.gui.component.StatTable;
import com.fenmeto.model.userdata.Settings;
import com.fenmeto.service.PracticeDataService;

import java.awt.Component;
import java.awt.Container;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jfree.chart.ChartPanel;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The next start after Remember: userData holds the settings as Remember writes them (the other
 * kind's module, 20 minutes, pass marks 60) before the program starts.
 */
public class SettingsRememberedTest {

	private static final Path USER_DATA = Paths.get(Constants.PATH_USERDATA_FILE);

	private static byte[] userData;
	private static FenmeToMainWindow window;

	@BeforeClass
	public static void startProgramWithRememberedSettings() throws Exception {
		userData = Files.readAllBytes(USER_DATA);
		String remembered = new String(userData, StandardCharsets.UTF_8).replace("</session>", "</session>\n"
				+ "    <settings hours=\"0\" minutes=\"20\" passMarks=\"60\">\n"
				+ "        <selectedModule type=\"Troubleshooting Scenarios\" number=\"3\"/>\n"
				+ "    </settings>");
		Files.write(USER_DATA, remembered.getBytes(StandardCharsets.UTF_8));
		window = GuiTestSupport.start();
	}

	@AfterClass
	public static void restoreUserData() throws Exception {
		Files.write(USER_DATA, userData);
	}

	@Test
	public void rememberedSettingsAreUsedAtTheNextStart() throws Exception {
		SettingsPanel settings = window.settignsPanel;
		assertFalse(settings.settingTableModel.isIncluded(0));
		assertTrue(settings.settingTableModel.isIncluded(3));
		assertEquals("03", settings.settingTable.getValueAt(3, 2));
		assertEquals("20", settings.txMinutes.getText());
		assertEquals("60", settings.txPassMarks.getText());
		assertEquals("3", settings.txTotalQuestions.getText());

		GuiTestSupport.onEdt(() -> window.setSelectedIndex(1));
		PracticeDataService exam = (PracticeDataService) window.practicePanel.getDataService();
		assertEquals(3, exam.getQuestionNumberInModule("Troubleshooting Scenarios"));
		assertEquals(3, exam.size());
		StatTable t = window.practicePanel.statTable;
		assertEquals("Total  00:20", GuiTestSupport.onEdt(() -> ((JLabel) ((JPanel) t.prepareRenderer(t.getCellRenderer(0, 0), 0, 0)).getComponent(0)).getText()));
		GuiTestSupport.later(() -> window.practicePanel.btnSubmit.doClick());
		ChartPanel chart = chart(GuiTestSupport.dialog("Exam Result"));
		assertEquals(60, chart.getChart().getCategoryPlot().getDataset().getValue("Score(%)", "Passing Score").intValue());
		GuiTestSupport.answer("Exam Result", "Close");
	}

	@Test
	public void rememberedSettingsWithoutAModuleTotalZeroQuestions() {
		assertEquals(0, new Settings().getTotalQuestions());
	}

	private static ChartPanel chart(Container c) {
		for (Component child : c.getComponents()) {
			ChartPanel found = child instanceof ChartPanel ? (ChartPanel) child : child instanceof Container ? chart((Container) child) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
