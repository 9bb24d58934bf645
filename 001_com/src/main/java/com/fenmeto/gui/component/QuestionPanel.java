/*
 * Shows one quiz record as an HTML question label, a stack of option checkboxes and a scrollable
 * HTML answer pane. Each call to displayQuestion rebuilds the checkboxes and sizes all three areas
 * from measured HTML heights. When a checkbox changes, itemStateChanged writes the choice back
 * into the record's options and question status. Once the record reports a right selection, it
 * asks an attached StudyPanel to show the answer. The record and the current wording choice are
 * kept between calls, so alternativeQuestion and itemStateChanged act on whatever displayQuestion
 * showed last.
 */
package com.fenmeto.gui.component;

import com.fenmeto.gui.PracticePanel;
import com.fenmeto.gui.StudyPanel;
import com.fenmeto.model.Answer;
import com.fenmeto.model.Option;
import com.fenmeto.model.Question;
import com.fenmeto.model.Record;
import com.fenmeto.util.HtmlRenderer;
import com.fenmeto.util.HtmlUtil;
import com.fenmeto.util.OsUtil;
import com.fenmeto.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.Document;
import javax.swing.text.View;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

public class QuestionPanel extends JPanel implements ItemListener {

	private static final long serialVersionUID = -5628869372892974878L;

	/**
	 * Static, so every instance shares it; each constructor overwrites it with its own default
	 * font family, which then feeds the ordered-list style rule of the answer pane.
	 */
	public static String fixedFontFamily;

	private Record record;
	/**
	 * Chooses which wording of a description split by "^^" markers is shown; flipped by
	 * alternativeQuestion.
	 */
	private boolean isAlternative = false;

	private StudyPanel studyPanel;
	private PracticePanel practicePanel;
	JLabel lblQ;
	JPanel pnlQuestion;
	JPanel pnlChoices;
	JScrollPane answerScrollPane;
	JTextPane txpAnswer;
	/**
	 * Holds the boxes in the same order as record.getOptions(), so a box's list index is its
	 * option index; itemStateChanged relies on this.
	 */
	List<JCheckBox> cbList;
	SpringLayout springLayout;

	public QuestionPanel() {

		fixedFontFamily = getFont().getFamily();

		cbList = new ArrayList<JCheckBox>();

		lblQ = new JLabel();
		lblQ.setOpaque(true);
		lblQ.setBackground(Color.WHITE);
		lblQ.setBorder(BorderFactory.createEmptyBorder(5, 12, 5, 3));

		pnlQuestion = new JPanel();
		pnlQuestion.setBackground(Color.WHITE);
		pnlQuestion.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
				Color.GRAY));
		pnlQuestion.setLayout(new BorderLayout(1, 1));
		pnlQuestion.add(lblQ);

		pnlChoices = new JPanel();
		pnlChoices.setBackground(Color.WHITE);
		pnlChoices.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1,
				Color.GRAY));
		springLayout = new SpringLayout();
		pnlChoices.setLayout(springLayout);

		txpAnswer = new JTextPane();
		txpAnswer.setContentType("text/html");
		txpAnswer.setEditable(false);
		txpAnswer.setFocusable(false);
		txpAnswer.setBorder(BorderFactory.createEmptyBorder(15, 12, 5, 3));

		HTMLEditorKit kit = new HTMLEditorKit();
		StyleSheet styleSheet = kit.getStyleSheet();
		styleSheet.addRule("ol {list-style-type: decimal;"
				+ "font-size:10px;"
				+ "font-family:" + fixedFontFamily + ";" + "}");
		txpAnswer.setEditorKit(kit);

		// The document comes from the kit that carries the list rule, so the rule applies to
		// answer HTML set later.
		Document doc = kit.createDefaultDocument();

		txpAnswer.setDocument(doc);
		answerScrollPane = new JScrollPane(txpAnswer);
		answerScrollPane
				.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		answerScrollPane.setBorder(BorderFactory.createLineBorder(Color.GRAY));

		setLayout(new BorderLayout(1, 1));

		add(pnlQuestion, BorderLayout.NORTH);
		add(pnlChoices, BorderLayout.CENTER);
		add(answerScrollPane, BorderLayout.SOUTH);

	}

	/**
	 * Needs a record shown first, because it redraws the stored record; it always redraws without
	 * answer marks.
	 */
	public void alternativeQuestion() {

		isAlternative = !isAlternative;

		displayQuestion(record, false);

	}

	public void clearAnswer() {
		txpAnswer.setText("&nbsp;");
	}

	/**
	 * Without answer marks, each box starts from the option's stored "Y" flag; with marks,
	 * generateCheckBoxWithAnswer picks state and color from the correct and selected indexes.
	 */
	public void displayQuestion(Record record, boolean withAnswer) {

		this.record = record;

		// Old boxes must go before new ones are added, or the previous question's boxes stay in
		// pnlChoices and cbList indexes no longer match option indexes.
		clear();

		String quesDesc = record.getQuestion().getQuesDesc();
		
		System.out.println("@@@@@@@@"+quesDesc);

		// A description may hold an alternative wording between "^^" markers
		if (quesDesc.contains("^^")) {

			// Example: "A ^^B^^" shows "A " normally and "B" when the alternative is on.
			if (!isAlternative) {

				quesDesc = StringUtils.substringBefore(quesDesc, "^^");

			} else {

				quesDesc = StringUtils.substringBetween(quesDesc, "^^", "^^");
			}
		}

		// With more than one correct option, the hint is added unless the text already has it.
		int corrects = record.getCorrects().size();

		if (corrects > 1) {

			if (!quesDesc.contains("[Choose all that apply]")) {

				quesDesc += " [Choose all that apply]";
			}

		}
		String formatedQ = HtmlUtil.preProcessHtml(quesDesc);
		System.out.println("#######@@"+formatedQ);

		lblQ.setText(HtmlRenderer.render(10, Font.BOLD, formatedQ));

		int pnlQHeight = computerHeight(lblQ, lblQ.getText()) + 30;

		pnlQuestion.setPreferredSize(new Dimension(800, pnlQHeight));

		Component anchor = null;

		for (int i = 0; i < record.getOptions().size(); i++) {

			Option opt = record.getOptions().get(i);

			String formatedOpt = HtmlUtil.preProcessHtml(opt.getValue());

			JCheckBox cb = null;

			if (!withAnswer) {

				String text = HtmlRenderer.render(10, Font.PLAIN, formatedOpt);

				boolean selected = opt.getSelected().equals("Y");

				cb = new JCheckBox(text, selected);

			} else {

				cb = generateCheckBoxWithAnswer(record, i, formatedOpt);
			}

			// Listening starts after the initial state is set, so restoring a stored selection
			// fires no event.
			cb.addItemListener(this);

			if (OsUtil.isWindows()) {

				cb.setVerticalTextPosition(SwingConstants.CENTER);

			} else {

				cb.setVerticalTextPosition(SwingConstants.TOP);
			}

			cb.setBackground(Color.WHITE);
			// Each box's height is its HTML measured at a 760 px wrap width.
			cb.setPreferredSize(new Dimension(800,
					computerHeight(cb, cb.getText(), 760)));

			pnlChoices.add(cb);

			cbList.add(cb);

			// The first box is pinned 15 px from the top, each later box 4 px below the one
			// before, and every box 12 px from the left edge.
			if (i == 0) {
				SpringLayout.Constraints constr = null;
				Spring ySpring = Spring.constant(15, 15, 15);
				constr = springLayout.getConstraints(cb);
				constr.setY(ySpring);
			} else {

				springLayout.putConstraint(SpringLayout.NORTH, cb, 4,
						SpringLayout.SOUTH, anchor);
			}

			springLayout.putConstraint(SpringLayout.WEST, cb, 12,
					SpringLayout.WEST, pnlChoices);

			anchor = cb;

		}

		// This total follows the spring layout: 15 top, each box height plus the 4 px gap, then 8
		// at the bottom. Two 20 px boxes give 15 + 24 + 24 + 8 = 71.
		int pnlCHeight = 15;

		for (JCheckBox cb : cbList) {

			pnlCHeight += (int) (cb.getPreferredSize().getHeight() + 4);
		}

		pnlCHeight += 8;
		pnlChoices.setPreferredSize(new Dimension(800, pnlCHeight));

		// The answer pane gets what is left of 420 px. Example: question 100 and choices 71 leave
		// 249. Taller questions and choices leave it no height rather than a negative one.
		answerScrollPane.setPreferredSize(new Dimension(800, 
				                                        Math.max(0, 420 - pnlQHeight - pnlCHeight)));

		updateUI();
	}

	public Record getRecord() {

		return record;
	}

	public void hiddenAnswer() {

		remove(txpAnswer);
		remove(answerScrollPane);
	}

	/**
	 * Finds the changed box by equality to get its option index. Checking sets the option to "Y"
	 * and the question to "done". Unchecking sets "N", and the question becomes "skipped" only
	 * when no selection is left.
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {

		Object obj = e.getItem();

		for (JCheckBox cb : cbList) {

			if (obj.equals(cb) && record != null) {

				int index = cbList.indexOf(cb);

				Question question = record.getQuestion();

				Option opt = record.getOptions().get(index);

				if (e.getStateChange() == ItemEvent.SELECTED) {
					question.setStatus("done");
					opt.setSelected("Y");
				} else {
					// Clearing a box marks the question skipped once no other box stays checked.
					opt.setSelected("N");
					if (record.getSelects().isEmpty()) {
						question.setStatus("skipped");
					}
				}
			}
		}

		// The study panel is asked to show the answer only when one is attached and the record
		// reports its right options as selected.
		if (studyPanel != null && record.rightIsSlected()) {

			studyPanel.showAnswer();

		}

		updateUI();

	}

	public void setStudyPanel(StudyPanel studyPanel) {

		this.studyPanel = studyPanel;
	}

	public void setPracticePanel(PracticePanel practicePanel) {
		this.practicePanel = practicePanel;
	}

	/**
	 * Resetting the caret to 0 scrolls the answer pane back to the top for each new answer.
	 */
	public void showAnswer(Answer answer) {

		String ans = answer.getAnswerdesc();

		txpAnswer.setText(HtmlUtil.preProcessHtml(ans));

		txpAnswer.setCaretPosition(0);

	}

	private void clear() {

		if (cbList == null) {

			return;
		}

		for (JCheckBox cb : cbList) {

			pnlChoices.remove(cb);
		}

		cbList.clear();

	}

	/**
	 * Lays the HTML out at a fixed width with unbounded height, so the minimum Y span is the
	 * wrapped text height. The width is the component's current width, or 800 before it has a
	 * size, and is always 800 off Windows.
	 */
	private int computerHeight(JComponent c, String content) {

		float width = (float) c.getSize().getWidth();
		width = width == 0 ? 800 : width;

		if (!OsUtil.isWindows()) {

			width = 800.0F;
		}

		View v = BasicHTML.createHTMLView(c, content);
		v.setSize(width, Integer.MAX_VALUE);
		return (int) v.getMinimumSpan(View.Y_AXIS);
	}

	private int computerHeight(JComponent c, String content, int width) {

		View v = BasicHTML.createHTMLView(c, content);
		v.setSize(width, Integer.MAX_VALUE);
		return (int) v.getMinimumSpan(View.Y_AXIS);
	}

	/**
	 * Three cases: an option neither correct nor selected is plain and unchecked. A correct option
	 * is rendered with true, checked only if selected, and given a platform-specific color. A
	 * selected wrong option is rendered with false, checked, and colored red. Example: corrects
	 * [1] and selects [2] give option 0 plain, 1 unchecked and marked correct, 2 checked and red.
	 */
	private JCheckBox generateCheckBoxWithAnswer(Record record, int i,
			String opt) {

		record.isRight();

		JCheckBox cb = null;

		List<Integer> corrects = record.getCorrects();
		List<Integer> selects = record.getSelects();

		if (!selects.contains(Integer.valueOf(i))
				&& !corrects.contains(Integer.valueOf(i))) {

			String text = HtmlRenderer.render(10, Font.PLAIN, opt);
			cb = new JCheckBox(text, false);

		} else {

			String text = null;
			if (corrects.contains(Integer.valueOf(i))
					) {

				text = HtmlRenderer.render(10, Font.PLAIN, opt, true);

				cb = new JCheckBox(text, selects.contains(i));
				if (!OsUtil.isWindows()) {
					cb.setForeground(new Color(0, 102, 51));
				} else {
					cb.setForeground(new Color(0x138808));
				}
			} else {

				text = HtmlRenderer.render(10, Font.PLAIN, opt, false);
				cb = new JCheckBox(text, true);

				if (!OsUtil.isWindows()) {
					cb.setForeground(new Color(204, 51, 51));
				} else {
					cb.setForeground(Color.red);
				}

			}
		}

		return cb;
	}

}
