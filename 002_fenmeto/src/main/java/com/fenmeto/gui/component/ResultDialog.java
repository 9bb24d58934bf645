/*
 * Builds and shows the modal exam result window entirely in its constructor. The top holds a table
 * of correct, incorrect and total counts per module from ResultTableModel. Below it, a grid
 * compares the pass mark from the settings with the score from the data service, above a Close
 * button. Sizes come from the resultWidth and resultHeight properties, with extra height on
 * non-Windows systems. The modal setVisible(true) blocks, so the constructor returns only after
 * Close or Enter hides and disposes the dialog.
 */
package com.fenmeto.gui.component;

import com.fenmeto.gui.FenmeToGUI;
import com.fenmeto.model.configuration.TestSettings;
import com.fenmeto.service.DataService;
import com.fenmeto.service.PracticeDataService;
import com.fenmeto.util.HtmlRenderer;
import com.fenmeto.util.OsUtil;
import com.fenmeto.util.PropertiesUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * 练习答案结果显示框
 * 
 */
public class ResultDialog extends JDialog implements ActionListener
{

	private static final long serialVersionUID = -8142998158849050557L;


	public ResultDialog(TestSettings settings, DataService dataService)
	{

		// The dialog is modal and owned by the main frame held in FenmeToGUI.fenmeToGUI.
		super(FenmeToGUI.fenmeToGUI, "Exam Result", true);

		//面板宽
		int width = Integer.valueOf(PropertiesUtil.getProperty("resultWidth").trim());

		// Both resultWidth and resultHeight must be present and hold integers, with surrounding
		// spaces allowed by trim. The height gets 25 px added.
		int height = Integer.valueOf(PropertiesUtil.getProperty("resultHeight").trim())+25;

		// Extra height for the scroll pane and window is 20 px on Windows and 40 px elsewhere.
		int floatHeight = 20;
		if (!OsUtil.isWindows())
			floatHeight = 40;

		JTable resultTable = new JTable(new ResultTableModel(settings, dataService));
		resultTable.setPreferredSize(new Dimension(width, height));
		// Every cell is centred except column 0, whose renderer is replaced just below.
		resultTable.setDefaultRenderer(Object.class, RendererGenerator.getCenterRenderer());
		resultTable.setFocusable(false);

		// 表格的各个列进行调整
		TableColumnModel tcm = resultTable.getColumnModel();

		tcm.getColumn(0).setCellRenderer(RendererGenerator.getLeftRenderer());
		// The module column takes half the width and the three count columns a sixth each. For
		// example, width 600 gives 300/100/100/100.
		tcm.getColumn(0).setPreferredWidth((width) / 2);
		tcm.getColumn(1).setPreferredWidth(width / 6);
		tcm.getColumn(2).setPreferredWidth(width / 6);
		tcm.getColumn(3).setPreferredWidth(width / 6);

		JScrollPane resultJScrollPane = new JScrollPane(resultTable);
		resultJScrollPane.setPreferredSize(new Dimension(width, height + floatHeight));
		resultJScrollPane.setBackground(new Color(238, 238, 238));

		JTableHeader header = resultTable.getTableHeader();
		header.setResizingAllowed(false);
		header.setReorderingAllowed(false);

		DefaultTableCellRenderer headerRenderer = (DefaultTableCellRenderer) header.getDefaultRenderer();
		headerRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		header.setFont(new Font("Font.Header", Font.BOLD, 12));

		// 结果组件
		JLabel resultLabel = new JLabel();
		resultLabel.setPreferredSize(new Dimension(width - 20, 75));
		resultLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

		StringBuffer sb = new StringBuffer();
		int passMarks = settings.getPassMarks().getValue();
		// dataService must be a PracticeDataService, or this cast throws ClassCastException.
		PracticeDataService pds = (PracticeDataService) dataService;
		sb.append("Passing Score(%)----------").append(passMarks).append("<br>");
		sb.append("Received Score(%)---------00").append(pds.getScore()).append("<br>");
		sb.append("Your Grade------------").append(passMarks > pds.getScore() ? "Failed" : "Passed");

		String text = HtmlRenderer.render(10, Font.BOLD, sb.toString());
		resultLabel.setText(text);

		JButton btnClose = new JButton("Close");
		btnClose.addActionListener(this);
		btnClose.registerKeyboardAction(this, "Close", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		JPanel scorePanel = new JPanel();
		JLabel label1 = new JLabel("Passing Score(%)");
		// addPrefix pads 0–9 with a leading zero, so a pass mark of 7 shows as "07".
		JLabel label2 = new JLabel(ResultTableModel.addPrefix(passMarks));
		JLabel label3 = new JLabel("Received Score(%)");
		JLabel label4 = new JLabel(ResultTableModel.addPrefix(pds.getScore()));
		JLabel label5 = new JLabel("Your Grade");
		// The result is "Failed" only when the pass mark is strictly above the score, so a score
		// equal to the mark (70 vs 70) passes.
		JLabel label6 = new JLabel(passMarks > pds.getScore() ? "Failed" : "Passed");
		label2.setFont(new Font("Font.Header", Font.BOLD, 12));
		label4.setFont(new Font("Font.Header", Font.BOLD, 12));
		label6.setFont(new Font("Font.Header", Font.BOLD, 12));

		// GridBag
		scorePanel.setLayout(new GridBagLayout());
		// Label/value grid with one row each for the pass mark, score and grade. Captions are in
		// column 1 anchored east, values in column 2 anchored west, and a blank spacer sits at
		// column 0, row 0. The single constraints object is reused, so each field is set again
		// before every add.
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.insets = new Insets(2, 6, 2, 6);
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		scorePanel.add(new JLabel("     "), gbc);

		gbc.insets = new Insets(2, 6, 2, 6);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		scorePanel.add(label1, gbc);

		gbc.insets = new Insets(2, 6, 2, 6);
		gbc.gridx = 2;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		scorePanel.add(label2, gbc);

		gbc.insets = new Insets(2, 6, 2, 6);
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.EAST;
		scorePanel.add(label3, gbc);

		gbc.insets = new Insets(2, 6, 2, 6);
		gbc.gridx = 2;
		gbc.gridy = 1;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		scorePanel.add(label4, gbc);

		gbc.insets = new Insets(2, 6, 2, 6);
		gbc.gridx = 1;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.NONE;
		gbc.anchor = GridBagConstraints.EAST;
		scorePanel.add(label5, gbc);

		gbc.insets = new Insets(2, 6, 2, 6);
		gbc.gridx = 2;
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.WEST;
		scorePanel.add(label6, gbc);

		// 整体结果面板
		JPanel statPanel = new JPanel();
		statPanel.setLayout(new BorderLayout());
		// The stats area is 120 px tall: the score grid on the west and the Close button centred
		// below it.
		statPanel.setPreferredSize(new Dimension(width, 120));
		statPanel.add(scorePanel, BorderLayout.WEST);

		JPanel closePanel = new JPanel();
		closePanel.add(btnClose);
		statPanel.add(closePanel, BorderLayout.SOUTH);

		Container container = getContentPane();
		container.setLayout(new BorderLayout(20, 10));
		container.setPreferredSize(new Dimension(width, height + 135 +floatHeight));
		
		if (OsUtil.isWindows())
		{
			// On Windows, the table's scroll pane never shows a vertical bar and has a 2 px empty
			// border.
			resultJScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
			resultJScrollPane.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		}
		
		if (!OsUtil.isWindows())
		{
		}
		
		
		container.add(resultJScrollPane, BorderLayout.NORTH);
		container.add(statPanel, BorderLayout.CENTER);

		this.setSize(new Dimension(width, height + 135 +floatHeight));
		setLocationRelativeTo(FenmeToGUI.fenmeToGUI);

		// pack runs after setSize and setLocationRelativeTo, so the preferred sizes decide the
		// final size. The position was computed for the earlier setSize size.
		this.pack();
		setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Hides and then disposes the window, which releases its resources and lets the
		// constructor's blocking setVisible return.
		this.setVisible(false);
		this.dispose();
	}

}
