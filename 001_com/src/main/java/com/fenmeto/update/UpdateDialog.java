/*
 * A modal Swing dialog checks for application updates, downloads the listed files into the working
 * directory and relaunches the program. The constructor loads the saved update setting, builds the
 * UI through initUI and openUpdatePanel, then starts checkForUpdates on a background thread. That
 * thread copies the URL and file list from UpdateChecker's static fields and enables Download.
 * Download runs update on a second thread, which fetches each TreeFile through FtpUtils and then
 * turns the button into Relaunch. Button captions act as the dialog's state. The Settings/Save
 * pair swaps the main panel for the schedule chooser and persists the choice.
 */
package com.fenmeto.update;

import com.fenmeto.Constants;
import com.fenmeto.gui.FenmeToGUI;
import com.fenmeto.model.userdata.UpdateSetting;
import com.fenmeto.util.BrowserUtil;
import com.fenmeto.util.FileUtils;
import com.fenmeto.util.FtpUtils;
import com.fenmeto.util.OsUtil;
import com.fenmeto.util.PropertiesUtil;
import com.fenmeto.util.UserDataUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public class UpdateDialog extends JDialog implements ActionListener {

    private static final long serialVersionUID = 3987827569415197542L;
    
    
    /**
     * Guard shared by all instances. While it is true, a newly constructed dialog skips
     * initialization and is never shown. Because the dialog is modal, the constructor resets it
     * only after the dialog closes.
     */
    private static AtomicBoolean running = new AtomicBoolean(false);

    JPanel mainPanel;
    JPanel btnPanel;
    JPanel pnlRadio;
    JPanel pnlForAuto;
    JLabel lblMsg;
    JLabel lblUrl;
    JLabel lblNotice;
    JProgressBar progressBar;
    JButton btnSetting;
    JButton btnNext;
    JButton btnCancel;
    Cursor cursor;
    /**
     * Holds "Now", "Manually" or "Automatically" as set by the radio listeners, while
     * settingForAuto holds the combo's "Weekly" or "Monthly". Both are written together on Save.
     */
    private String setting;
    private String settingForAuto;
    /**
     * Both are copied from UpdateChecker only when an update is reported. updateURL feeds the
     * clickable label, and updateList drives the download loop.
     */
    private String updateURL;
    private List<TreeFile> updateList;

    /**
     * Opens the modal update dialog; only one instance is shown at a time.
     */
    public UpdateDialog(boolean needCheck) {
        // Modal owner dialog, so setVisible(true) below blocks until the dialog is disposed. Only
        // then does the constructor continue to reset running.
        super(FenmeToGUI.fenmeToGUI, true);
        UpdateSetting existSetting = UserDataUtil.getUserData().getUpdateSetting();
        setting = existSetting.getSetting();
        settingForAuto = existSetting.getSettingForAutomatically();
        if (running.compareAndSet(false, true)) {
            initUI();
            // The check starts before pack and setVisible. Its thread may therefore rewrite the
            // labels before or after the dialog appears.
            checkForUpdates(needCheck);
            setLocationRelativeTo(FenmeToGUI.fenmeToGUI);
            pack();
            setVisible(true);
            running.set(false);
        }
    }

    @Override
    protected JRootPane createRootPane() {
        // JDialog's own initialization calls this override, so the ESC binding exists before
        // initUI runs. WHEN_IN_FOCUSED_WINDOW lets ESC close the dialog whichever child holds
        // focus.
        JRootPane rootPane = new JRootPane();
        KeyStroke stroke = KeyStroke.getKeyStroke("ESCAPE");
        Action escAction = new AbstractAction() {

            public void actionPerformed(ActionEvent actionEvent) {
                System.out.println("ESC in Update Dialog");
                setVisible(false);
                UpdateDialog.this.dispose();
            }
        };
        InputMap inputMap = rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
        inputMap.put(stroke, "ESCAPE");
        rootPane.getActionMap().put("ESCAPE", escAction);
        return rootPane;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Every button press first disables Next and hides the link and notice. Only the branches
        // that need them turn them back on. For Download this keeps Next disabled until update
        // finishes and relabels it Relaunch.
        btnNext.setEnabled(false);
        lblUrl.setVisible(false);
        lblNotice.setVisible(false);
        Object obj = e.getSource();
        if (obj == btnSetting) {
            // The caption tells which mode the button is in: "Settings" opens the chooser, "Save"
            // persists it.
            if (btnSetting.getText().equals("Settings")) {
                openSettingPanel();
            } else if (btnSetting.getText().equals("Save")) {
                UserDataUtil.saveUpdateSetting(setting, settingForAuto);
                btnNext.setEnabled(true);
                setVisible(false);
                dispose();
                // For "Now" a fresh dialog runs an immediate network check. running is cleared
                // first because this dialog's constructor is still blocked in setVisible and has
                // not reset it. Without the reset the new dialog would be skipped.
                if ("Now".equals(setting)) {
                    running.set(false);
                    new UpdateDialog(true);
                }
            }
        } else if (obj == btnNext) {
            if (btnNext.getText().equals("Relaunch")) {
                // Stores the current day as year-month-day text before relaunching.
                UserDataUtil.saveLastUpdateTime(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                relaunch();
            } else if (btnNext.getText().equals("Download")) {
                update();
            }
        } else if (obj == btnCancel) {
            // Closes the FTP session before the dialog goes away.
            FtpUtils.close();
            setVisible(false);
            UpdateDialog.this.dispose();
        }
    }

    /**
     * Runs off the event thread so the network check does not freeze the dialog. When needCheck is
     * false, no request is made and the values already held in UpdateChecker's static fields are
     * shown as found. Any exception from needUpdate sets failed and leaves needUpdate false, which
     * selects the connection message. In all three outcomes Settings is enabled at the end.
     */
    private void checkForUpdates(boolean needCheck) {
        Thread thread = new Thread() {
            @Override
            public void run() {                
                lblMsg.setText("<html><body><center><p><p><p>Checking for updates.<p><p>Please wait.<p><p><p></center></body></html>");
                boolean needUpdate = false;
                boolean failed = false;
                if (needCheck) {
                    progressBar.setVisible(true);
                    progressBar.setIndeterminate(true);
                    try {
                        needUpdate= UpdateChecker.needUpdate();
                    } catch (Exception e) {
                        failed = true;
                    }
                    progressBar.setIndeterminate(false);
                    progressBar.setVisible(false);
                } else {                    
                    needUpdate= true;
                }                
                if (needUpdate) {
                    updateURL = UpdateChecker.updateURL;
                    updateList = UpdateChecker.updateList;
                    lblMsg.setText("<html><body><center><p><p><p>Updates found!<p><p>" +
                                      "For detailed information about this update,<br>please click following link.</center></body></html>");
                    lblUrl.setText("<html><body><center><p><a href=\"" + updateURL + "\">" + updateURL + "</a></center></body></<html>");
                    lblNotice.setText("<html><body><center><p><p>Please press Download to install updates.</center></body></html>");
                    // Keeps the label's previous cursor before switching to the hand cursor that
                    // marks the link as clickable.
                    cursor = lblUrl.getCursor();                
                    lblUrl.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                    btnNext.setEnabled(true);
                } else if (failed) {
                    lblMsg.setText("<html><body><center><p><p><p>Could not check for updates.<p><p>Please check your Internet connection and try again.</center></body></html>");
                } else {
                    lblMsg.setText("<html><body><center><p><p><p>No new updates available.<p><p>The latest version is:<p><p>" + 
                            PropertiesUtil.getProperty("title") + "<p>" + PropertiesUtil.getProperty("version") + "</center></body></html>");
                }
                btnSetting.setEnabled(true);
            }
        };
        thread.start();
    }
    
    /**
     * Depth-first search that returns the first file named main.jar. Subdirectories are searched
     * before later siblings, in the order listFiles returns them, so which copy wins depends on
     * that order. Returns null when nothing matches.
     */
    private File findMainJar(File file) {        
        File[] files = file.listFiles();
        for (File f : files) {
            if (f.isDirectory()) {
                File found = findMainJar(f);
                if (found != null) {
                    return found;
                }
            } else if (f.getName().equals("main.jar")){
                return f;
            }
        }
        return null;
    }

    /**
     * Builds the fixed layout. The main panel in the middle is swapped between the update view and
     * the settings view, and the button row sits below it.
     */
    private void initUI() {
        mainPanel = new JPanel() {
            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                Image image = null;
                // The bottom-line image is picked by platform and loaded relative to the working
                // directory's images folder.
                if (OsUtil.isWindows()) {
                    image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_win.png");
                } else {
                    image = Toolkit.getDefaultToolkit().getImage("." + File.separator + "images" + File.separator + "line_mac.png");
                }
                int iw = image.getWidth(this);
                int ih = image.getHeight(this);
                // Toolkit images load asynchronously and report width and height -1 until ready.
                // The panel passes itself as observer, so it repaints once the image arrives. The
                // loop tiles the image across the last two pixel rows: for a 360-wide panel and a
                // 10-pixel image, it draws 36 tiles at x = 0, 10, …, 350.
                if (iw > 0 && ih > 0) {
                    for (int x = 0; x < getWidth(); x += iw) {
                        g.drawImage(image, x, getHeight() - 1, iw, ih, this);
                        g.drawImage(image, x, getHeight() - 2, iw, ih, this);
                    }
                }
            }
        };
        mainPanel.setPreferredSize(new Dimension(360, 170));
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));
        
        btnPanel = new JPanel();
        btnPanel.setPreferredSize(new Dimension(360, 75));
        btnPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 0));
        btnSetting = new JButton("Settings");
        // Settings stays disabled until the check thread finishes, so the chooser cannot replace
        // the labels that thread is writing.
        btnSetting.setEnabled(false);
        btnNext = new JButton("Download");
        btnPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
        btnCancel = new JButton("Cancel");
        btnCancel.setLayout(new FlowLayout(FlowLayout.CENTER));
        
        btnSetting.addActionListener(this);
        btnNext.addActionListener(this);
        btnCancel.addActionListener(this);
            
        // Enter on Cancel closes the dialog exactly as a click does, including closing the FTP
        // session.
        btnCancel.addKeyListener(new KeyListener() {    
            public void keyTyped(KeyEvent e)
                {}
            public void keyReleased(KeyEvent e)
                {}
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    FtpUtils.close();
                    setVisible(false);
                    UpdateDialog.this.dispose();
                }
            }
        });        
        btnSetting.addKeyListener(new KeyListener() {
            public void keyTyped(KeyEvent e)
            {}
            public void keyPressed(KeyEvent e)
            {}
            // Handles Enter on Settings on key release, repeating the Settings/Save branch of
            // actionPerformed. Unlike the click path, it does not disable Next or hide the labels
            // first.
            public void keyReleased(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    Object obj = e.getSource();
                    if (obj == btnSetting) {
                        if (btnSetting.getText().equals("Settings")) {
                            System.out.println("btnSetting :::::: " + btnSetting.getText());
                            openSettingPanel();
                        } else if (btnSetting.getText().equals("Save")) {
                            System.out.println("btnSetting :::::: " + btnSetting.getText());
                            UserDataUtil.saveUpdateSetting(setting, settingForAuto);
                            btnNext.setEnabled(true);
                            setVisible(false);
                            UpdateDialog.this.dispose();
                            if ("Now".equals(setting)) {
                                running.set(false);
                               new UpdateDialog(true);
                            }
                        }
                    }
                }
            }
        });
        
        // Each button makes itself the root pane's default button when it gains focus, so Enter
        // acts on whichever button is focused.
        btnSetting.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e)
            {
                getRootPane().setDefaultButton(btnSetting);
            }
            public void focusLost(FocusEvent e)
            {}
        });        
        btnNext.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e)
            {
                getRootPane().setDefaultButton(btnNext);
            }
            public void focusLost(FocusEvent e)
            {}
        });
        btnCancel.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e)
            {
                getRootPane().setDefaultButton(btnCancel);
            }
            public void focusLost(FocusEvent e)
            {}
        });
        
        btnPanel.add(btnSetting);
        btnPanel.add(btnNext);
        btnPanel.add(btnCancel);

        // Draws three light gray lines along its bottom edge. The panel keeps JPanel's default
        // FlowLayout, so the BorderLayout constraints passed to add have no effect. The 30-pixel
        // side insets leave 360 of the 420 pixels, matching both children's preferred width, so
        // each child wraps onto its own row.
        JPanel borderPanel = new JPanel() {
            @Override
            public void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D g2d = (Graphics2D) g;
                g2d.setColor(Color.LIGHT_GRAY);
                g2d.draw(new Line2D.Double(0, getHeight() - 1, getWidth(), getHeight() - 1));
                g2d.draw(new Line2D.Double(0, getHeight() - 2, getWidth(), getHeight() - 2));
                g2d.draw(new Line2D.Double(0, getHeight() - 3, getWidth(), getHeight() - 3));
            }
        };
        borderPanel.setPreferredSize(new Dimension(420, 258));
        borderPanel.setBorder(BorderFactory.createEmptyBorder(0, 30, 0, 30));
        borderPanel.add(mainPanel, BorderLayout.CENTER);
        borderPanel.add(btnPanel, BorderLayout.SOUTH);

        Container container = getContentPane();
        container.setLayout(new BorderLayout(1, 1));
        container.setPreferredSize(new Dimension(420, 258));
        container.add(borderPanel, BorderLayout.CENTER);

        // The constructor's later pack resizes the dialog to the content pane's preferred 420×258
        // plus decorations.
        setSize(420, 258);
        openUpdatePanel();
    }
    
    
    /**
     * Replaces the update view with the schedule chooser and turns Settings into Save. The saved
     * setting preselects one radio button, and if it matches none of the three, none is selected.
     * The labels from openUpdatePanel leave the panel but stay referenced by their fields, so the
     * setVisible calls in actionPerformed still reach existing objects.
     */
    private void openSettingPanel() {
        System.out.println("test ....... Save");
        setTitle("Update Settings");
        btnSetting.setText("Save");
        btnNext.setEnabled(false);
        mainPanel.removeAll();
        btnCancel.requestFocus();
        JRadioButton radioNow = new JRadioButton("Now");
        radioNow.setPreferredSize(new Dimension(360, 18));
        if ("Now".equals(setting)) {
            radioNow.setSelected(true);
        }
        JRadioButton radioManually = new JRadioButton("Manually");
        radioManually.setPreferredSize(new Dimension(360, 18));
        if ("Manually".equals(setting)) {
            radioManually.setSelected(true);
        }
        JRadioButton radioAuto = new JRadioButton("Automatically");
        radioAuto.setPreferredSize(new Dimension(360, 18));
        if ("Automatically".equals(setting)) {
            radioAuto.setSelected(true);
        }
        ButtonGroup btnGroup = new ButtonGroup();
        btnGroup.add(radioNow);
        btnGroup.add(radioManually);
        btnGroup.add(radioAuto);
        pnlRadio = new JPanel();
        pnlRadio.setBorder(BorderFactory.createEmptyBorder(20, 0, 0, 0));
        pnlRadio.setLayout(new FlowLayout(FlowLayout.LEFT));
        pnlRadio.add(radioNow);
        pnlRadio.add(radioManually);
        pnlRadio.add(radioAuto);        
        pnlForAuto = new JPanel();
        pnlForAuto.setBorder(BorderFactory.createEmptyBorder(3, 20, 0, 0));
        pnlForAuto.setLayout(new FlowLayout(FlowLayout.LEFT));
        JLabel lblForAuto = new JLabel("<html><body>Check for Updates</body></html>");
        JComboBox cbForAuto = new JComboBox();
        cbForAuto.addItem("Weekly");
        cbForAuto.addItem("Monthly");
        cbForAuto.setEnabled(false);
        // The interval combo is enabled only when the saved choice is Automatically and an
        // interval was stored.
        if ("Automatically".equals(setting)) {
            if (null != settingForAuto) {
                cbForAuto.setSelectedItem(settingForAuto);
                cbForAuto.setEnabled(true);
            }
        }
        pnlForAuto.add(lblForAuto);
        pnlForAuto.add(cbForAuto);
        pnlForAuto.add(new JLabel("<html><body><font style='font-size: 9px;font-weight: normal;'>Checking for updates requires Internet connection.</font></body></html>"));
        // Listeners are attached after the saved selection is restored, so restoring it neither
        // rewrites setting nor resets the combo. Only user clicks reach them. Choosing Now or
        // Manually leaves settingForAuto as it was, and it is saved unchanged.
        radioNow.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                JRadioButton target = (JRadioButton) e.getItem();
                if (target.isSelected()) 
                {
                    setting = target.getText().trim();
                    cbForAuto.setEnabled(false);
                }
            }
        });
        radioManually.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                JRadioButton target = (JRadioButton) e.getItem();
                if (target.isSelected()) 
                {
                    setting = target.getText().trim();
                    cbForAuto.setEnabled(false);
                }
            }
        });
        radioAuto.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e)
            {
                JRadioButton target = (JRadioButton) e.getItem();
                if (target.isSelected()) 
                {
                    setting = target.getText().trim();
                    cbForAuto.setEnabled(true);
                    // Choosing Automatically resets the combo to its first entry, "Weekly". This
                    // fires the combo's action listener, so settingForAuto becomes Weekly.
                    cbForAuto.setSelectedIndex(0);
                }
            }
        });
        cbForAuto.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                JComboBox target = (JComboBox)e.getSource();
                settingForAuto = target.getSelectedItem().toString();
            }
        });
        mainPanel.add(pnlRadio);
        mainPanel.add(pnlForAuto);
    }
    
    /**
     * Creates fresh labels and a hidden progress bar on each call and places them in the main
     * panel. The check and download threads write into these fields.
     */
    private void openUpdatePanel() {
        setTitle("Checking for Updates");
        mainPanel.removeAll();
        btnNext.setEnabled(false);
        lblMsg = new JLabel();
        lblMsg.setAlignmentX(Component.CENTER_ALIGNMENT);
        lblMsg.setHorizontalAlignment(SwingConstants.CENTER);
        lblUrl = new JLabel();
        lblUrl.setAlignmentX(Component.CENTER_ALIGNMENT);
        lblUrl.setHorizontalAlignment(SwingConstants.CENTER);        
        lblUrl.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Opens whatever updateURL holds at click time. It is set only when the check
                // reports an update.
                BrowserUtil.openUrl(updateURL);
            }
        });
        lblNotice = new JLabel();
        lblNotice.setAlignmentX(Component.CENTER_ALIGNMENT);
        lblNotice.setHorizontalAlignment(SwingConstants.CENTER);
        progressBar = new JProgressBar();
        progressBar.setVisible(false);
        mainPanel.add(lblMsg);
        mainPanel.add(lblUrl);
        mainPanel.add(lblNotice);
        mainPanel.add(progressBar);
    }
    
    /**
     * Looks for the jar as main.jar, then dist/main.jar, both relative to the working directory,
     * then by recursive search from there. It gives up silently when none is found.
     */
    private void relaunch() {
        File file = new File("main.jar");
        if (!file.exists()) {
            file = new File("dist/main.jar");
            if (!file.exists()) {
                file = findMainJar(new File("."));
            }
        }
        if (file == null) {
            return;
        }
        String[] command;
        // On macOS the launcher is found three levels above the jar's directory. For
        // /A/B/C/main.jar the parent is /A/B/C, then /A/B, then /A, giving /A/MacOS/examEngine.
        if (System.getProperty("os.name").toLowerCase().matches(".*mac.*")) {
            File parent = file.getAbsoluteFile().getParentFile();
            parent = parent.getParentFile();
            parent = parent.getParentFile();
            file = new File(parent.getAbsoluteFile() + File.separator + "MacOS" + File.separator + "examEngine");
            command = new String[]{file.getAbsoluteFile().toString()};
        } else {
            // Elsewhere the new process uses the java binary of the running JVM's installation
            // with -jar.
            command = new String[]{System.getProperty("java.home") + File.separator + "bin" + File.separator + "java", "-jar", file.toString()};
        }
        try {
            Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            e.printStackTrace();
            lblMsg.setText("<html><body><center><p><p><p>The updated application could not be started.<p><p>Please start it again.</center></body></html>");
            return;
        }
        // The process exits only after exec succeeds. If starting the new process fails, the
        // current application keeps running and shows the message instead.
        System.exit(0);
    }
    
    /**
     * getPath returns every node from the root down to treeNode inclusive, so the node and all its
     * ancestors take the status. Every user object on that path must be a TreeFile, or the cast
     * throws. When several files share a parent, the parent ends with the status of whichever file
     * was processed last.
     */
    private static void changeParentNodeStatus(DefaultMutableTreeNode treeNode, int status) {
        TreeNode[] nodes = treeNode.getPath();
        for(TreeNode node: nodes) {
            TreeFile treeFile = (TreeFile) ((DefaultMutableTreeNode)node).getUserObject();
            treeFile.setStatus(status);
        }
    }
    
    /**
     * Canonical forms resolve "..", "." and symbolic links before comparing. For base /app,
     * "lib/x.jar" passes, while "../x.jar" and "/etc/x" fail. Path.startsWith compares whole name
     * elements, so /app2/x is not inside /app. The base directory itself is rejected.
     */
    private static boolean isInsideWorkingDir(File file) throws IOException {
        File base = new File(".").getCanonicalFile();
        File target = file.getCanonicalFile();
        return target.toPath().startsWith(base.toPath()) && !target.equals(base);
    }
    
    /**
     * Runs on a background thread and processes the list in order. A failure on one entry does not
     * stop the loop. The counter advances after every entry whatever its outcome, so the bar
     * always ends at updateList.size(). An empty list downloads nothing and is reported as
     * success.
     */
    private void update() {
        Thread thread = new Thread() {
            @Override
            public void run() {
                Properties props = new Properties();
                File destFile;
                
                progressBar.setMaximum(updateList.size());
                int i = 0;
                boolean failed = false;
                
                lblMsg.setText("<html><body><center><p><p><p>Downloading updates.<p><p>Please wait.<p><p><p></center></body></html>");
                progressBar.setVisible(true);
                Iterator<TreeFile> it = updateList.iterator();
                while(it.hasNext()) {
                    TreeFile treeFile = it.next();
                    
                    // download each file 
                    File tmpFile;
                    try {
                        // Entries use '/' as separator and resolve against the working directory.
                        // The containment check runs before download, so an entry pointing outside
                        // it is never fetched and counts as a failure.
                        destFile = new File(treeFile.getFile().replace('/', File.separatorChar));
                        if (!isInsideWorkingDir(destFile)) {
                            throw new IOException("update file outside application folder: " + treeFile.getFile());
                        }
                        tmpFile = FtpUtils.download(treeFile.getFile());
                        try { 
                            FileUtils.copyFile(tmpFile, destFile);
                            // 2: downloaded and saved
                            treeFile.setStatus(2);
                            changeParentNodeStatus(treeFile.getNode(), 2);
                        } catch(IOException ioe) {
                            // 3: downloaded but could not be saved
                            treeFile.setStatus(3);
                            changeParentNodeStatus(treeFile.getNode(), 3);
                            System.err.println("could not move " + tmpFile.getAbsoluteFile() + " -> " + destFile.getAbsoluteFile() + "(" + ioe.getMessage() + ")");
                            props.put(tmpFile.getAbsoluteFile().toString(), destFile.getAbsoluteFile().toString());
                        }
                    } catch(Exception e) {
                        System.err.println(e.toString() + "\n" + e.getMessage());
                        e.printStackTrace();
                        failed = true;
                    }
                    progressBar.setValue(++i);
                }
                
                // record the files that could not be moved into place
                if (props.size() > 0) {
                    try {
                        // The pairs map each temporary file's absolute path to the absolute
                        // destination it should replace. They are written as a properties file
                        // named uplist under the configuration path.
                        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(Constants.PATH_CONFIG + "uplist"));
                        props.store(out, "files to updated");
                        out.close();
                    } catch(IOException ioe) {
                        System.err.println(ioe.getMessage());
                        ioe.printStackTrace();
                    }
                }
                
                FtpUtils.close();
                // On failure Next stays disabled from actionPerformed, so Relaunch is never
                // offered.
                if (failed) {
                    lblMsg.setText("<html><body><center><p><p><p>Updates could not be downloaded and installed.<p><p>Please try again later.</center></body></html>");
                    progressBar.setVisible(false);
                    return;
                }
                lblMsg.setText("<html><body><center><p><p><p>Updates successfully downloaded and installed.<p><p>Please press Relaunch to open updated application.</center></body></html>");
                progressBar.setVisible(false);
                // After a successful run Settings is disabled and the Next button, now Relaunch,
                // is the only way forward besides Cancel.
                btnSetting.setEnabled(false);
                btnNext.setText("Relaunch");
                btnNext.setEnabled(true);
            }
        };
        thread.start();
    }
}
