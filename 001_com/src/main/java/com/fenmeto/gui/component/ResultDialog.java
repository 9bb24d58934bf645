/*
 * Builds and shows a modal result dialog over the main window. It holds a table backed by
 * ResultTableModel, a horizontal bar chart comparing the pass mark with the score on a 0–100
 * scale, a strip of score and grade labels, and a Close button. Sizes come from the resultWidth
 * and resultHeight properties, with extra height off Windows. The data service must be a
 * PracticeDataService, since the score is read through that cast. The dialog closes through the
 * Close button, Enter or Escape.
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
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.geom.Line2D;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.AxisLocation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.RectangleInsets;

/**
 * Displays the exam result in a JTable together with a score chart.
 */
public class ResultDialog extends JDialog implements ActionListener {

	private static final long serialVersionUID = -8142998158849050557L;

	public ResultDialog(TestSettings settings, final DataService dataService) {

		super(FenmeToGUI.fenmeToGUI, "Exam Result", true);

		// Both values are parsed after trimming, so a property that is not a whole number throws.
		// The table height gets 25 extra px.
		int width = Integer.valueOf(PropertiesUtil.getProperty("resultWidth").trim());
		int height = Integer.valueOf(PropertiesUtil.getProperty("resultHeight").trim()) + 25;
		
		// Extra height of 20 px, or 40 off Windows; it is added to the scroll pane and dialog
		// heights.
		int floatHeight = 20;
		if(!OsUtil.isWindows()){
			floatHeight += 20;
		}

		JTable resultTable = new JTable(new ResultTableModel(settings,
				dataService)) {

			// Gives each rendered cell a one-pixel bottom border, so rows are separated. The cast
			// expects the renderer component to be a JComponent.
			@Override
			public Component prepareRenderer(TableCellRenderer renderer,
					int row, int column) {
				Component c = super.prepareRenderer(renderer, row, column);
				JComponent jc = (JComponent) c;
				// Set bottom border for each cell.
				jc.setBorder(new MatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY));
				return c;
			}
		};

		resultTable.setPreferredSize(new Dimension(width, height));
		resultTable.setDefaultRenderer(Object.class,
				RendererGenerator.getCenterRenderer());
		resultTable.setFocusable(false);
		resultTable.setRowHeight(25);

		TableColumnModel tcm = resultTable.getColumnModel();

		// Column 0 is left aligned while the rest use the centered default. Widths are one half,
		// then one sixth each; width 600 gives 300, 100, 100 and 100. The model must have at least
		// four columns.
		tcm.getColumn(0).setCellRenderer(RendererGenerator.getLeftRenderer());

		tcm.getColumn(0).setPreferredWidth(width/2);
		tcm.getColumn(1).setPreferredWidth(width/6);
		tcm.getColumn(2).setPreferredWidth(width/6);
		tcm.getColumn(3).setPreferredWidth(width/6);

		JScrollPane resultJScrollPane = new JScrollPane(resultTable);
		resultJScrollPane.setPreferredSize(new Dimension(width, height+floatHeight));
		resultJScrollPane.setBackground(new Color(0xEEEEEE));

		JTableHeader header = resultTable.getTableHeader();
		header.setResizingAllowed(false);
		header.setReorderingAllowed(false);

		DefaultTableCellRenderer headerRenderer = (DefaultTableCellRenderer) header
				.getDefaultRenderer();
		headerRenderer.setHorizontalAlignment(SwingConstants.CENTER);

		header.setFont(new Font("Font.Header", Font.BOLD, 12));

		JLabel resultLabel = new JLabel();

		resultLabel.setPreferredSize(new Dimension(width-20,75));

		resultLabel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

		StringBuffer sb = new StringBuffer();

		int passMarks = settings.getPassMarks().getValue();

		// Throws ClassCastException for any other DataService type.
		PracticeDataService pds = (PracticeDataService) dataService;

		sb.append("Passing Score(%)----------").append(passMarks)
				.append("<br>");
		sb.append("Received Score(%)---------00")
				.append(pds.getScore()).append("<br>");
		sb.append("Your Grade------------").append(
				(passMarks > pds.getScore() ? "Failed"
						: "Passed"));
		String text = HtmlRenderer.render(12, Font.BOLD, sb.toString());

		resultLabel.setText(text);

		JButton btnClose = new JButton("Close");
		btnClose.addActionListener(this);
		// Enter anywhere in the focused window fires actionPerformed, just as a click does.
		btnClose.registerKeyboardAction(this,
				"Close", KeyStroke.getKeyStroke(
						KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);

		

		getRootPane().setDefaultButton(btnClose);

		// Paints three one-pixel lines in three grays along the bottom edge, forming a bottom rule
		// below the chart and labels.
		JPanel scorePanel = new JPanel() {
			@Override
			public void paintComponent(Graphics g) {
				Graphics2D g2d = (Graphics2D) g;
				g2d.setColor(new Color(0xF0F0F0));
				g2d.draw(new Line2D.Double(0, getHeight() - 1, getWidth(),
						getHeight() - 1));

				g2d.setColor(Color.LIGHT_GRAY);
				g2d.draw(new Line2D.Double(0, getHeight() - 2, getWidth(),
						getHeight() - 2));

				g2d.setColor(Color.GRAY);
				g2d.draw(new Line2D.Double(0, getHeight() - 3,
						getWidth(), getHeight() - 3));

			}
		};

		scorePanel.setLayout(new BorderLayout(0, 10));
		
		if(OsUtil.isWindows()){
		     scorePanel.setBorder(new EmptyBorder(12, 0, 24, 0));
		}else{
			 scorePanel.setBorder(new EmptyBorder(13, 0, 19, 0));
		}

		
		// Integer arithmetic runs before assignment to the double. Width 600 gives 600*22/100/2 =
		// 66 on Windows and 600*18/100/2 = 54 elsewhere.
		double padding=0.0;
		System.out.println(" : OsUtil.isWindows() : "+OsUtil.isWindows());
		if(OsUtil.isWindows()){
			padding=width*22/100/2;
		}else{
			padding=width*18/100/2;
		}
        
		JLabel label1 = new JLabel("Passing Score:");
		JLabel label2 = new JLabel("<html><body><p style=\"padding-right:"+
		padding+"px;\">"
		 + ResultTableModel.addPrefix(passMarks) + "</p></body><html>");
		JLabel label3 = new JLabel("Your Score:");
		JLabel label4 = new JLabel("<html><body><p style=\"padding-right:"+
				padding+"px;\">"
				 + ResultTableModel.addPrefix(pds.getScore()) + "</p></body><html>");

		JLabel label5 = new JLabel("Your Grade:");
		// "Failed" only when the pass mark is strictly greater than the score; pass 70 with score
		// 70 passes.
		JLabel label6 = new JLabel(passMarks > pds.getScore() ? "Failed"
						: "Passed");

		label1.setAlignmentX(Component.LEFT_ALIGNMENT);
		label2.setAlignmentX(Component.LEFT_ALIGNMENT);
		label3.setAlignmentX(Component.CENTER_ALIGNMENT);
		label4.setAlignmentX(Component.CENTER_ALIGNMENT);
		label5.setAlignmentX(Component.RIGHT_ALIGNMENT);
		label6.setAlignmentX(Component.RIGHT_ALIGNMENT);

		// One row, "Score(%)", with two columns, so the chart draws exactly two bars.
		DefaultCategoryDataset dataset = new DefaultCategoryDataset();
		// parameters: value, rowKey, columnKey
		dataset.setValue(passMarks, "Score(%)", "Passing Score");
		dataset.setValue(pds.getScore(), "Score(%)", "Your Score");

		// Arguments after the orientation: no legend, tooltips on, no URLs.
		JFreeChart chart = ChartFactory.createBarChart("", "", "", dataset,
				PlotOrientation.HORIZONTAL, false, true, false);

		chart.setPadding(new RectangleInsets(0.0, 0.0, 0.0, 10.0));

		CategoryPlot plot = chart.getCategoryPlot();

		plot.setRangeGridlinePaint(Color.MAGENTA);
		plot.getDomainAxis().setCategoryMargin(0.01);
		plot.getDomainAxis().setLowerMargin(0.01);
		plot.getDomainAxis().setUpperMargin(0.01);
		// The range is fixed to 0–100. Below, the tick unit is set to 10 with no change event, and
		// automatic tick selection is turned off.
		plot.getRangeAxis().setLowerBound(0.0);
		plot.getRangeAxis().setUpperBound(100);
		plot.setRangeAxisLocation(AxisLocation.BOTTOM_OR_RIGHT);

		plot.getRangeAxis().setTickLabelFont(
				new Font("Font.Header", Font.BOLD,
						15));

		plot.getDomainAxis()
				.setTickLabelFont(
						new Font("Font.Header", Font.PLAIN,
								16));

		CustomBarRenderer cbr = new CustomBarRenderer();

		cbr.setItemMargin(0.0);

		plot.setRenderer(cbr);

		NumberAxis rangeAxis = (NumberAxis) plot.getRangeAxis();
		rangeAxis.setTickUnit(new NumberTickUnit(10.0), false, true);

		chart.getPlot().setOutlinePaint(Color.DARK_GRAY);

		if(OsUtil.isWindows()){
		chart.setBackgroundPaint(new Color(195,200,205));
		}else{
			chart.setBackgroundPaint(new Color(204,204,204));
		}
		
		// The chart panel is 80 px narrower than the table and 130 px tall.
		ChartPanel CP = new ChartPanel(chart);
		CP.setPreferredSize(new Dimension(width-80, 130));
	
       
		RoundedPanel rp=new RoundedPanel(0);
		
		rp.add(CP, BorderLayout.CENTER);
		
		
		scorePanel.add(rp, BorderLayout.NORTH);

		label1.setFont(new Font("Font.Header", Font.PLAIN,
				14));
		label2.setFont(new Font("Font.Header", Font.BOLD,
				15));
		label3.setFont(new Font("Font.Header", Font.PLAIN,
				14));
		label4.setFont(new Font("Font.Header", Font.BOLD,
				15));
		label5.setFont(new Font("Font.Header", Font.PLAIN,
				14));
		label6.setFont(new Font("Font.Header", Font.BOLD,
				15));
		RoundedPanel rp1=new RoundedPanel(1);
		
		rp1.add(label1);
		rp1.add(label2);
		rp1.add(label3);
		rp1.add(label4);
		rp1.add(label5);
		rp1.add(label6);
		// Only the height of 29 matters here, because BorderLayout stretches a SOUTH component to
		// the panel's width.
		rp1.setPreferredSize(new Dimension(0,29));
		scorePanel.add(rp1,BorderLayout.SOUTH);

		JPanel statPanel = new JPanel();
		statPanel.setLayout(new BorderLayout());
		statPanel.setPreferredSize(new Dimension(width-20, 120));

		statPanel.add(scorePanel, BorderLayout.CENTER);

		JPanel closePanel = new JPanel();
		// JPanel's default FlowLayout centers the button.
		closePanel.add(btnClose, BorderLayout.CENTER);
		statPanel.add(closePanel, BorderLayout.SOUTH);

		Container container = getContentPane();
		container.setLayout(new BorderLayout(20, 10));
		// This preferred size, not the setSize call below, decides the final size, because pack
		// applies preferred sizes.
		container.setPreferredSize(new Dimension(width+30, height+265+floatHeight));
		

		// On Windows the table never shows a vertical scrollbar and gets a thin empty border.
		if (OsUtil.isWindows()) {
			resultJScrollPane
					.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);
			resultJScrollPane.setBorder(BorderFactory
					.createEmptyBorder(2, 2, 2, 2));

		}

		container.add(resultJScrollPane, BorderLayout.NORTH);
		container.add(statPanel, BorderLayout.CENTER);

		

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int screenHeight = screenSize.height;
		int screenWidth = screenSize.width;

		// Placed at a fixed offset from the main window, 31 by 40 px on Windows and 40 by 40
		// elsewhere.
		if (OsUtil.isWindows()) {

			setLocation(FenmeToGUI.fenmeToGUI.getX() + 31,
					                  FenmeToGUI.fenmeToGUI.getY() + 40);
		} else {
			setLocation(FenmeToGUI.fenmeToGUI.getX() + 40,
					                  FenmeToGUI.fenmeToGUI.getY() + 40);
		}
		
		
		setSize(new Dimension(width+30, height+275+floatHeight));

		pack();
		setResizable(false);
		// The dialog is modal, so this call blocks the constructor's caller until the dialog is
		// closed.
		setVisible(true);
	

	}

	/**
	 * JDialog calls this during construction; it binds Escape in the focused window to hide and
	 * dispose the dialog.
	 */
	@Override
	protected JRootPane createRootPane() {
		JRootPane rootPane = new JRootPane();
		KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
		Action actionListener = new AbstractAction() {
			public void actionPerformed(ActionEvent actionEvent) {
				System.out.println("about to disappear");
				setVisible(false);
				dispose();
			}
		};
		InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(stroke, "ESCAPE");
		rootPane.getActionMap().put("ESCAPE", actionListener);

		return rootPane;
	}

	/**
	 * Shared by the Close button and the Enter binding; it hides the dialog and frees it.
	 */
	public void actionPerformed(ActionEvent e) {
		setVisible(false);dispose();
			}

}
