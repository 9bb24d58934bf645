/*
 * Shows one question record in three stacked parts: an HTML label with the question text at the
 * top, a column of check boxes for the options in the middle, and a read-only, scrollable HTML
 * pane for the answer at the bottom. displayQuestion rebuilds the option boxes from the record on
 * each call. It sizes each part by measuring the rendered HTML, and the answer pane gets whatever
 * is left of a 420 px height budget. The panel listens to its own check boxes and writes each tick
 * back into the matching Option and into the question status. When a StudyPanel has been set, it
 * asks that panel to show the answer once the record reports its right choice as selected. cbList
 * and record.getOptions() must stay in the same order, because a box's list index is how its
 * Option is found.
 */
package com.fenmeto.gui.component;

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
import javax.swing.ScrollPaneConstants;
import javax.swing.Spring;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.text.Document;
import javax.swing.text.View;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.StyleSheet;

/**
 * 显示一个问题的详细信息，包括完整的描述，选项。如果可以查看答案，也会显示答案。 更改选项值的过程也在这个类处理。
 * 
 */
public class QuestionPanel extends JPanel implements ItemListener
{

    private static final long serialVersionUID = -5628869372892974878L;

    /**
     * 面板默认字体的字体族，用于答案部分的样式表
     */
    public static String fixedFontFamily ;

    /**
     * Record currently shown. displayQuestion sets it, and alternativeQuestion and
     * itemStateChanged read it back.
     */
    private Record record;

    /**
     * 当前问题是否显示备选描述。描述中有 ^^ xxxxx ^^ 时，外部可以指示显示方式
     */
    private boolean isAlternative = false;

    /**
     * Optional. When set, itemStateChanged calls its showAnswer once the record reports its right
     * choice as selected.
     */
    private StudyPanel studyPanel;

    // 问题部分
    JLabel lblQ;

    JPanel pnlQuestion;

    // 选项部分
    JPanel pnlChoices;

    // 包含答案描述的容器
    JScrollPane answerScrollPane;

    // 答案描述
    JTextPane txpAnswer;

    /**
     * Check boxes in option order. A box's position here is the index used in record.getOptions().
     */
    List<JCheckBox> cbList;

    // 用以处理复选框上下排列的情况
    SpringLayout springLayout;

    public QuestionPanel()
    {
        // This static field is overwritten by every new panel. It has to be assigned before the
        // style sheet rule below, which embeds the family name.
        fixedFontFamily = getFont().getFamily();

        cbList = new ArrayList<JCheckBox>();

        lblQ = new JLabel();
        lblQ.setOpaque(true);
        lblQ.setBackground(Color.WHITE);
        lblQ.setBorder(BorderFactory.createEmptyBorder(5, 12, 5, 3));

        pnlQuestion = new JPanel();
        pnlQuestion.setBackground(Color.WHITE);
        pnlQuestion.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.GRAY));
        pnlQuestion.setLayout(new BorderLayout(1, 1));
        pnlQuestion.add(lblQ);

        pnlChoices = new JPanel();
        pnlChoices.setBackground(Color.WHITE);
        pnlChoices.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, Color.GRAY));
        springLayout = new SpringLayout();
        pnlChoices.setLayout(springLayout);

        txpAnswer = new JTextPane();
        txpAnswer.setContentType("text/html");
        txpAnswer.setEditable(false);
        txpAnswer.setFocusable(false);
        txpAnswer.setBorder(BorderFactory.createEmptyBorder(15, 12, 5, 3));
        HTMLEditorKit kit = new HTMLEditorKit();
        StyleSheet styleSheet = kit.getStyleSheet();
        // Ordered lists in the answer HTML get decimal numbering at 10px in the panel's own font
        // family.
        styleSheet.addRule("ol {list-style-type: decimal;font-size:10px;font-family:"+fixedFontFamily+";"+"}");
        txpAnswer.setEditorKit(kit);
        // The document is created by the same kit, so the list rule added above applies to answer
        // text.
        Document doc = kit.createDefaultDocument();
        txpAnswer.setDocument(doc);
        
        answerScrollPane = new JScrollPane(txpAnswer);
        // With no horizontal scroll bar, long answer lines wrap to the pane width.
        answerScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        answerScrollPane.setBorder(BorderFactory.createLineBorder(Color.GRAY));

        // Question on top, options in the middle, and the answer at the bottom, which is sized
        // explicitly in displayQuestion.
        setLayout(new BorderLayout(1, 1));
        add(pnlQuestion, BorderLayout.NORTH);
        add(pnlChoices, BorderLayout.CENTER);
        add(answerScrollPane, BorderLayout.SOUTH);
    }

    /**
     * 切换显示当前问题的备选描述
     */
    public void alternativeQuestion()
    {
        // The flag is flipped and the same record is redrawn without answer markings. The flag is
        // never reset, so the chosen description style also carries over to later records.
        isAlternative = !isAlternative;
        displayQuestion(record, false);
    }

    public void clearAnswer()
    {
        // Replaces the answer with a single HTML non-breaking space, which leaves the pane blank.
        txpAnswer.setText("&nbsp;");
    }

    /**
     * 显示 问题内容 和选项，需要时选项带答案标记
     */
    public void displayQuestion(Record record, boolean withAnswer)
    {

        // Stored first, so item events from the new boxes resolve against this record.
        this.record = record;

        // 首先清除面板中的选项组件
        clear();

        // Only descriptions containing the ^^ marker are cut. The isAlternative flag chooses
        // between the part before the marker and the part between two markers, and other
        // descriptions are shown whole.
        String quesDesc = record.getQuestion().getQuesDesc();

        System.out.println("@@@@@@@@" + quesDesc);
        if (quesDesc.contains("^^"))
        {
            if (!isAlternative)
            {
                quesDesc = StringUtils.substringBefore(quesDesc, "^^");
            }
            else
            {
                quesDesc = StringUtils.substringBetween(quesDesc, "^^", "^^");
            }
        }
        String formatedQ = HtmlUtil.preProcessHtml(quesDesc);

        System.out.println("#######@@" + formatedQ);
        lblQ.setText(HtmlRenderer.render(10, Font.BOLD, formatedQ));

        // Measures the rendered label HTML (see computerHeight) and pads it by 30 px. The panel
        // width stays at 800.
        int pnlQHeight = computerHeight(lblQ, lblQ.getText());

        pnlQHeight += 30;
        pnlQuestion.setPreferredSize(new Dimension(800, pnlQHeight));

        // 选项
        Component anchor = null;
        // Each option becomes one check box. Without answers, the tick mirrors the option's stored
        // flag. With answers, generateCheckBoxWithAnswer decides the tick and the colour.
        for (int i = 0; i < record.getOptions().size(); i++)
        {
            Option opt = record.getOptions().get(i);
            String formatedOpt = HtmlUtil.preProcessHtml(opt.getValue());

            JCheckBox cb = null;
            if (!withAnswer)
            {
                String text = HtmlRenderer.render(10, Font.PLAIN, formatedOpt);
                // Only the exact string "Y" starts the box ticked.
                boolean selected = opt.getSelected().equals("Y");
                cb = new JCheckBox(text, selected);
            }
            else
            {
                // 生成带答案的选项
                cb = generateCheckBoxWithAnswer(record, i, formatedOpt);
            }

            // The listener is attached after the box is constructed, so the initial selected state
            // fires no event.
            cb.addItemListener(this);

            // The text is vertically centred beside the box on Windows and top-aligned on other
            // systems.
            if (OsUtil.isWindows())
            {
                cb.setVerticalTextPosition(SwingConstants.CENTER);
            }
            else
            {
                cb.setVerticalTextPosition(SwingConstants.TOP);
            }

            cb.setBackground(Color.WHITE);
            // The box height is the option HTML laid out 760 px wide, inside the 800 px row.
            cb.setPreferredSize(new Dimension(800, computerHeight(cb, cb.getText(), 760)));

            pnlChoices.add(cb);
            cbList.add(cb);

            // The first box is pinned 15 px from the panel top, and each later box sits 4 px below
            // the previous one (anchor). Every box is 12 px from the left edge.
            if (i == 0)
            {
                SpringLayout.Constraints constr = null;
                Spring ySpring = Spring.constant(15, 15, 15);
                constr = springLayout.getConstraints(cb);
                constr.setY(ySpring);
            }
            else
                springLayout.putConstraint(SpringLayout.NORTH, cb, 4, SpringLayout.SOUTH, anchor);

            springLayout.putConstraint(SpringLayout.WEST, cb, 12, SpringLayout.WEST, pnlChoices);

            anchor = cb;
        }

        // Repeats the SpringLayout offsets: 15 on top, each box height plus 4, then 8 more at the
        // bottom. For example, three 20 px boxes give 15 + 3*24 + 8 = 95.
        int pnlCHeight = 15;
        int space = 4;
        for (JCheckBox cb : cbList)
        {
            pnlCHeight += cb.getPreferredSize().getHeight() + space;
        }
        pnlCHeight += 8;
        pnlChoices.setPreferredSize(new Dimension(800, pnlCHeight));

        // The answer pane takes what remains of 420 px. For example, a 60 px question area and 95
        // px of options leave 265 px.
        answerScrollPane.setPreferredSize(new Dimension(800, 420 - pnlQHeight - pnlCHeight));

        // updateUI resets the UI delegate, and setUI revalidates and repaints the panel so the new
        // boxes and sizes show.
        updateUI();
    }

    /**
     * @return the record
     */
    public Record getRecord()
    {
        return record;
    }

    public void hiddenAnswer()
    {
        // Detaches the answer area from this panel's layout.
        remove(txpAnswer);
        remove(answerScrollPane);
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        Question question = null;

        Option opt = null;

        // The source box is found by scanning cbList, and its index selects the Option. Ticking
        // sets the question to "done" and the option to "Y". Unticking sets the question to
        // "skipped" and the option to "N", even when other boxes are still ticked.
        Object obj = e.getItem();

        for (JCheckBox cb : cbList)
        {
            if (obj.equals(cb))
            {
                if (record == null)
                    break;

                int index = cbList.indexOf(cb);

                question = record.getQuestion();
                opt = record.getOptions().get(index);

                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    question.setStatus("done");
                    opt.setSelected("Y");
                }
                else if (e.getStateChange() == ItemEvent.DESELECTED)
                {
                    question.setStatus("skipped");
                    opt.setSelected("N");
                }
            }
        }

        // 选择正确就立刻显示答案
        if (studyPanel != null && record.rightIsSlected())
        {
            // Checked after every tick change, so the answer appears as soon as the record reports
            // its right choice as selected.
            studyPanel.showAnswer();
        }

        updateUI();
    }

    /**
     * @param studyPanel
     *            the studyPanel to set
     */
    public void setStudyPanel(StudyPanel studyPanel)
    {
        this.studyPanel = studyPanel;
    }

    public void showAnswer(Answer answer)
    {
        String ans = answer.getAnswerdesc();
        // Answer HTML goes through the same preprocessing as the question and option text.
        txpAnswer.setText(HtmlUtil.preProcessHtml(ans));

        // Moving the caret to 0 scrolls the pane back to the top after the new text is set.
        txpAnswer.setCaretPosition(0);
    }

    /**
     * 清除选项部分
     */
    private void clear()
    {
        // Removes the listed boxes from the options panel and then empties the list, so
        // displayQuestion can rebuild both together.
        if (cbList == null)
            return;

        for (JCheckBox cb : cbList)
            pnlChoices.remove(cb);

        cbList.clear();
    }

    /**
     * 计算问题的显示高度 默认出题面板的宽度为800
     */
    private int computerHeight(JComponent c, String content)
    {
      
        // Uses the component's real width once it has been laid out, and 800 while the width is
        // still 0. On non-Windows systems the width is always 800.
        float width = (float) c.getSize().getWidth();
        width = width == 0 ? 800 : width;// 出题面板宽度

        if (!OsUtil.isWindows())
        {
            width = 800;
        }
        
        // 针对<html>问题的处理
        View v = BasicHTML.createHTMLView(c, content);

        // Laying out the HTML view at that width with unbounded height makes getMinimumSpan return
        // the height of the wrapped text in pixels.
        v.setSize(width, Integer.MAX_VALUE);
        return (int) v.getMinimumSpan(View.Y_AXIS);
    }

    /**
     * 计算选项的高度
     * 
     * @param width
     *            显示选项的宽度
     */
    private int computerHeight(JComponent c, String content, int width)
    {
        // 针对<html>问题的处理
        View v = BasicHTML.createHTMLView(c, content);
        // Same measurement as above, but at the width the caller passes in.
        v.setSize(width, Integer.MAX_VALUE);
        return (int) v.getMinimumSpan(View.Y_AXIS);
    }

    /**
     * 生成带答案的选项
     * 
     * @param i
     *            选项的位置
     * @param formatedOpt
     *            选项内容
     */
    private JCheckBox generateCheckBoxWithAnswer(Record record, int i, String formatedOpt)
    {
        JCheckBox cb;
        record.isRight();

        // Option indexes that the record marks as correct and as selected by the user.
        List<Integer> corrects = record.getCorrects();
        List<Integer> selects = record.getSelects();

        // There are three cases. An option that is neither correct nor selected is shown plain and
        // unticked. A correct option is rendered with the true flag in green and ticked only if
        // the user selected it. A selected wrong option is rendered with the false flag in red and
        // ticked.
        if (!selects.contains(i) && !corrects.contains(i))
        {
            String text = HtmlRenderer.render(10, Font.PLAIN, formatedOpt);
            cb = new JCheckBox(text, false);
        }
        else
        {
            String text = null;
            if (corrects.contains(i))
            {
                text = HtmlRenderer.render(10, Font.PLAIN, formatedOpt, true);
                cb = new JCheckBox(text, selects.contains(i));

                if (!OsUtil.isWindows())
                    cb.setForeground(new Color(0, 102, 51));
                else
                    cb.setForeground(new Color(0x138808));
            }
            else
            {
                text = HtmlRenderer.render(10, Font.PLAIN, formatedOpt, false);
                cb = new JCheckBox(text, true);

                if (!OsUtil.isWindows())
                    cb.setForeground(new Color(204, 51, 51));
                else
                    cb.setForeground(Color.RED);
            }

        }
        return cb;
    }

}
