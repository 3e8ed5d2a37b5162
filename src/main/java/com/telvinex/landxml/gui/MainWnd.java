/*
 * Main Swing window of a LandXML editor. It shows point, parcel and alignment lists for an
 * untouched document and a working document side by side, and applies bulk edits to the working
 * document. Every Apply button and Reset route through actionPerformed by action command. Each
 * edit rewrites attributes of theDOM and then calls updateDisplay to rebuild the modified lists.
 * The static old* fields hold the last applied offset or fix, so the next Apply strips it before
 * adding the new one; each Apply therefore replaces the previous one instead of stacking. Reset
 * rebuilds theDOM as a deep copy of theOriginalDOM and clears that state.
 */
package com.telvinex.landxml.gui;

import com.telvinex.landxml.io.LandFileFilter;
import com.telvinex.landxml.io.LandFileLoader;
import com.telvinex.landxml.io.LandFileSaver;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.ActionMap;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The frame is its own ActionListener for the Apply and Reset buttons, and tells them apart only
 * by their action command strings.
 */
public class MainWnd extends JFrame  implements ActionListener{

    /**
     * instance is assigned before any listener is built, because the anonymous actions and mouse
     * listeners read the static field when they fire. Closing the window only disposes it, unlike
     * the Exit menu item.
     */
    public MainWnd(){
        this.setTitle("API LandXML Editor v1.0 : Copyright 2007 Example Survey Co.");
        this.setSize(1024, 768);
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        instance = this;
        
        // initMenu looks actions up by key in the root pane's ActionMap, so initActionMap must
        // register them first or the menu items get no action.
        initActionMap();
        initMenu();
        initGUI();
    }
    
    /**
     * The original-side lists are built from landDOM, while originalDOM is stored only as the
     * source that Reset copies from.
     */
    public void putDOM(Document landDOM, Document originalDOM){
        //Display the original DOM summary
        originalPointArea.setText(createPointString(landDOM));
        originalParcelArea.setText(createParcelString(landDOM));
        originalAlignArea.setText(createAlignString(landDOM));
        
        // theDOM is the copy every edit writes into; theOriginalDOM is only read again by Reset.
        theDOM = landDOM;
        theOriginalDOM = originalDOM;
        // A new document has no applied offset or fix for the next Apply to strip.
        oldOffset = 0;
        oldCodeFix = oldParcel = oldAlign = null;
        
        //Display the modified DOM summary
        updateDisplay();
    }
    
    public Document getDOM(){
        return theDOM;
    }
    
    
    /**
     * Holds the most recently constructed frame; listeners use it as the dialog parent and pass it
     * to NameEditor.
     */
    public static MainWnd instance = null;
    
    public static void main(String[] args){
        new MainWnd().setVisible(true);
    }
    
    /**
     * Refreshes only the three modified-side lists from theDOM; the original-side lists are set
     * once per document in putDOM.
     */
    public void updateDisplay(){
        modPointArea.setText(createPointString(theDOM));
        modParcelArea.setText(createParcelString(theDOM));
        modAlignArea.setText(createAlignString(theDOM));
    }
    
    /**
     * Builds the read-only original-side panel with three scrollable lists.
     */
    private void initOrigPanel(){
        originalPanel = new JPanel();
        originalPanel.setBorder(new TitledBorder(new LineBorder(Color.black), "Original LandXML"));
        SpringLayout origSpring = new SpringLayout();
        originalPanel.setLayout(origSpring);
        originalPanel.setPreferredSize(new Dimension(790, 350));
        originalPanel.setVisible(true);
        
        //Add the Scrollable Text Areas usd for displaying Original DOM summary
        originalPointArea = new JTextArea();
        originalPointArea.setEditable(false);
        originalPointScroll = new JScrollPane(originalPointArea);
        originalPointScroll.setPreferredSize(new Dimension(250, 320));
        
        originalParcelArea = new JTextArea();
        originalParcelArea.setEditable(false);
        originalParcelScroll = new JScrollPane(originalParcelArea);
        originalParcelScroll.setPreferredSize(new Dimension(250, 320));
        
        originalAlignArea = new JTextArea();
        originalAlignArea.setEditable(false);
        originalAlignScroll = new JScrollPane(originalAlignArea);
        originalAlignScroll.setPreferredSize(new Dimension(250, 320));
        
        // Only horizontal springs are set: parcel sits 10 pixels right of points, and alignments
        // sit 10 pixels right of parcels.
        origSpring.putConstraint(SpringLayout.WEST, originalParcelScroll, 10, SpringLayout.EAST, originalPointScroll);
        origSpring.putConstraint(SpringLayout.WEST, originalAlignScroll, 10, SpringLayout.EAST, originalParcelScroll);
        
        originalPanel.add(originalPointScroll);
        originalPanel.add(originalParcelScroll);
        originalPanel.add(originalAlignScroll);
    }
    
    /**
     * Builds the modified-side panel; its parcel and alignment lists open a name editor on
     * double-click.
     */
    private void initModPanel(){
        modPanel = new JPanel();
        modPanel.setBorder(new TitledBorder(new LineBorder(Color.black), "Modified LandXML"));
        SpringLayout modSpring = new SpringLayout();
        modPanel.setLayout(modSpring);
        modPanel.setPreferredSize(new Dimension(790, 350));
        modPanel.setVisible(true);
        
        modPointArea = new JTextArea();
        modPointArea.setEditable(false);
        modPointScroll = new JScrollPane(modPointArea);
        modPointScroll.setPreferredSize(new Dimension(250, 320));
        
        modParcelArea = new JTextArea();
        modParcelArea.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e){
                // A new NameEditor is opened on every double-click, but only once a document is
                // loaded, so a null theDOM is never handed over.
                if(e.getClickCount() == 2 && theDOM != null)
                    new NameEditor("Parcel", theDOM, instance);
            }
        });
        modParcelArea.setEditable(false);
        modParcelScroll = new JScrollPane(modParcelArea);
        modParcelScroll.setPreferredSize(new Dimension(250, 320));
        modParcelScroll.setBorder(new TitledBorder("Double-click List to Edit Names"));
        
        modAlignArea = new JTextArea();
        modAlignArea.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e){
                if(e.getClickCount() == 2 && theDOM != null)
                    new NameEditor("Alignment", theDOM, instance);
            }
        });
        modAlignArea.setEditable(false);
        modAlignScroll = new JScrollPane(modAlignArea);
        modAlignScroll.setPreferredSize(new Dimension(250, 320));
        modAlignScroll.setBorder(new TitledBorder("Double-click List to Edit Names"));
        
        modSpring.putConstraint(SpringLayout.WEST, modParcelScroll, 10, SpringLayout.EAST, modPointScroll);
        modSpring.putConstraint(SpringLayout.WEST, modAlignScroll, 10, SpringLayout.EAST, modParcelScroll);
        
        modPanel.add(modPointScroll);
        modPanel.add(modParcelScroll);
        modPanel.add(modAlignScroll);
    }
    
    @SuppressWarnings("serial")
    private void initButtonPanel(){
        buttonPanel = new JPanel();
        
        JPanel pointPanel = initPointPanel();
        JPanel parcelPanel = initParcelPanel();
        JPanel alignPanel = initAlignPanel();
        
        SpringLayout buttonSpring = new SpringLayout();
        buttonPanel.setLayout(buttonSpring);
        
        //Stack the sub-panels vertically
        buttonSpring.putConstraint(SpringLayout.NORTH, parcelPanel, 15, SpringLayout.SOUTH, pointPanel);
        buttonSpring.putConstraint(SpringLayout.NORTH, alignPanel, 15, SpringLayout.SOUTH, parcelPanel);
        
        buttonPanel.add(pointPanel);
        buttonPanel.add(parcelPanel);
        buttonPanel.add(alignPanel);
        // Height is the sum of the three stacked panels plus 50, covering the two 15-pixel gaps;
        // for example 251 + 110 + 110 + 50 = 521.
        buttonPanel.setPreferredSize(new Dimension(200, pointPanel.getPreferredSize().height + parcelPanel.getPreferredSize().height +
                alignPanel.getPreferredSize().height + 50));
    }
    
    @SuppressWarnings("serial")
    private JPanel initPointPanel(){
        //Initialize the subpanels and components for the Point adjustment panel
        JPanel pointPanel = new JPanel();
        SpringLayout pointSpring = new SpringLayout();
        pointPanel.setLayout(pointSpring);
        pointPanel.setBorder(new TitledBorder("Modify CoGo Points"));
        
        //Offset panel
        JPanel offsetPanel = new JPanel();
        SpringLayout offsetSpring = new SpringLayout();
        offsetPanel.setLayout(offsetSpring);
        offsetPanel.setBorder(new TitledBorder("Adjust Point Range"));
        // The angle-bracket placeholder doubles as a guard: pressing Apply on an untouched field
        // fails parseInt here, and the fix fields reject '<' and '>'.
        pointOffset = new JTextField("<Enter Number>");
        // The same clear-on-focus and refill-on-blur listener is repeated on each of the four
        // entry fields.
        pointOffset.addFocusListener(new FocusAdapter(){
            public void focusGained(FocusEvent e){
                JTextField f = (JTextField)e.getSource();
                String str = f.getText();
                // Any text that both starts with '<' and ends with '>' counts as a placeholder and
                // is erased, including text the user typed that way.
                if(str != null && str.length() > 0 && str.charAt(0) == '<' && str.charAt(str.length()-1) == '>')
                    f.setText("");
            }
            public void focusLost(FocusEvent e){
                JTextField f = (JTextField)e.getSource();
                String str = f.getText();
                Object other = e.getOppositeComponent();
                // The placeholder is not restored when focus moves to a button, so clicking Apply
                // on a cleared field sends an empty string rather than the placeholder.
                if((str == null || str.length() == 0) && !(other instanceof AbstractButton))         
                    f.setText("<Enter Number>");
            }
        });
        
        JButton applyOffset = new JButton("Apply");
        // The action command string is what actionPerformed matches on, case-insensitively.
        applyOffset.setActionCommand("OFFSET");
        applyOffset.addActionListener(this);
        applyOffset.setToolTipText("Number will be added to all points");
        
        offsetSpring.putConstraint(SpringLayout.NORTH, applyOffset, 5, SpringLayout.SOUTH, pointOffset);
        offsetPanel.add(pointOffset);
        offsetPanel.add(applyOffset);
        offsetPanel.setPreferredSize(new Dimension(150, 100));
        
        //Code pre/suf-fix panel
        JPanel codeFixPanel = new JPanel();
        SpringLayout codefixSpring = new SpringLayout();
        codeFixPanel.setLayout(codefixSpring);
        codeFixPanel.setBorder(new TitledBorder("Add Code Pre/Suf-fix"));
        codeFix = new JTextField("<Enter Code Pre/Suf-fix>");
        codeFix.addFocusListener(new FocusAdapter(){
            public void focusGained(FocusEvent e){
                JTextField f = (JTextField)e.getSource();
                String str = f.getText();
                if(str != null && str.length() > 0 && str.charAt(0) == '<' && str.charAt(str.length()-1) == '>')
                    f.setText("");
            }
            public void focusLost(FocusEvent e){
                JTextField f = (JTextField)e.getSource();
                String str = f.getText();
                Object other = e.getOppositeComponent();
                if((str == null || str.length() == 0) && !(other instanceof AbstractButton))
                    f.setText("<Enter Code Pre/Suf-fix>");
            }
        });
        
        codePrefix = new JRadioButton("Prefix");
        codeSuffix = new JRadioButton("Suffix");
        ButtonGroup bg = new ButtonGroup();
        bg.add(codePrefix);
        bg.add(codeSuffix);
        // Prefix is the default choice, and the ButtonGroup keeps the two radio buttons mutually
        // exclusive.
        codePrefix.setSelected(true);
        
        JButton codeApply = new JButton("Apply");
        codeApply.setActionCommand("CODEAPPLY");
        codeApply.addActionListener(this);
        codeApply.setToolTipText("Pre/Suf-fix will be applied to all Point Codes");
        
        codefixSpring.putConstraint(SpringLayout.NORTH, codePrefix, 5, SpringLayout.SOUTH, codeFix);
        codefixSpring.putConstraint(SpringLayout.NORTH, codeSuffix, 5, SpringLayout.SOUTH, codePrefix);
        // Apply shares Prefix's top edge and sits 5 pixels to its right, with Suffix below Prefix.
        codefixSpring.putConstraint(SpringLayout.NORTH, codeApply, 5, SpringLayout.SOUTH, codeFix);
        codefixSpring.putConstraint(SpringLayout.WEST, codeApply, 5, SpringLayout.EAST, codePrefix);
        codeFixPanel.add(codeFix);
        codeFixPanel.add(codePrefix);
        codeFixPanel.add(codeSuffix);
        codeFixPanel.add(codeApply);
        codeFixPanel.setPreferredSize(new Dimension(150, 110));
        
        pointSpring.putConstraint(SpringLayout.NORTH, codeFixPanel, 10, SpringLayout.SOUTH, offsetPanel);
        
        pointPanel.add(offsetPanel);
        pointPanel.add(codeFixPanel);
        
        //Set the point panel ideal preferredSize, using the subpanels
        pointPanel.setPreferredSize(new Dimension((offsetPanel.getPreferredSize().width > codeFixPanel.getPreferredSize().width ? 
                offsetPanel.getPreferredSize().width + 30 : codeFixPanel.getPreferredSize().width + 30),
                offsetPanel.getPreferredSize().height + codeFixPanel.getPreferredSize().height + 41));
        
        return pointPanel;
    }
    
    @SuppressWarnings("serial")
    private JPanel initParcelPanel(){
        //Specially for parcels
        JPanel parcelPanel = new JPanel();
        SpringLayout parcelSpring = new SpringLayout();
        parcelPanel.setLayout(parcelSpring);
        // The parcel and alignment panels use a fixed 200x110 preferred size, unlike the point
        // panel, whose size is computed.
        parcelPanel.setPreferredSize(new Dimension(200, 110));
        parcelPanel.setBorder(new TitledBorder("Add Parcel Pre/Suf-fix"));
        parcelFix = new JTextField("<Enter Parcel Pre/Suf-fix>");
        parcelFix.addFocusListener(new FocusAdapter(){
            public void focusGained(FocusEvent e){
                JTextField f = (JTextField)e.getSource();
                String str = f.getText();
                if(str != null && str.length() > 0 && str.charAt(0) == '<' && str.charAt(str.length()-1) == '>')
                    f.setText("");
            }
            public void focusLost(FocusEvent e){
                JTextField f = (JTextField)e.getSource();
                String str = f.getText();
                Object other = e.getOppositeComponent();
                if((str == null || str.length() == 0) && !(other instanceof AbstractButton))
                    f.setText("<Enter Parcel Pre/Suf-fix>");
            }
        });
        
        parcelPrefix = new JRadioButton("Prefix");
        parcelSuffix = new JRadioButton("Suffix");
        ButtonGroup bg = new ButtonGroup();
        bg.add(parcelPrefix);
        bg.add(parcelSuffix);
        parcelPrefix.setSelected(true);
        
        JButton applyParcel = new JButton("Apply");
        applyParcel.setActionCommand("PARCEL");
        applyParcel.addActionListener(this);
        applyParcel.setToolTipText("Pre/Suf-fix will be applied to all Parcel Names");
        
        //Set appropriate springs
        parcelSpring.putConstraint(SpringLayout.NORTH, parcelPrefix, 10, SpringLayout.SOUTH, parcelFix);
        parcelSpring.putConstraint(SpringLayout.NORTH, parcelSuffix, 5, SpringLayout.SOUTH, parcelPrefix);
        // As in the code panel, Apply lines up with Prefix and sits to its right.
        parcelSpring.putConstraint(SpringLayout.NORTH, applyParcel, 10, SpringLayout.SOUTH, parcelFix);
        parcelSpring.putConstraint(SpringLayout.WEST, applyParcel, 5, SpringLayout.EAST, parcelPrefix);
        parcelPanel.add(parcelFix);
        parcelPanel.add(parcelPrefix);
        parcelPanel.add(parcelSuffix);
        parcelPanel.add(applyParcel);
        
        return parcelPanel;
    }
    
    @SuppressWarnings("serial")
    private JPanel initAlignPanel(){
        JPanel alignPanel = new JPanel();
        SpringLayout alignSpring = new SpringLayout();
        alignPanel.setLayout(alignSpring);
        alignPanel.setPreferredSize(new Dimension(200, 110));
        alignPanel.setBorder(new TitledBorder("Add Alignment Pre/Suf-fix"));
        alignmentFix = new JTextField("<Enter Alignment Pre/Suf-fix>");
        alignmentFix.addFocusListener(new FocusAdapter(){
            public void focusGained(FocusEvent e){
                JTextField f = (JTextField)e.getSource();
                String str = f.getText();
                if(str != null && str.length() > 0 && str.charAt(0) == '<' && str.charAt(str.length()-1) == '>')
                    f.setText("");
            }
            public void focusLost(FocusEvent e){
                JTextField f = (JTextField)e.getSource();
                String str = f.getText();
                Object other = e.getOppositeComponent();
                if((str == null || str.length() == 0) && !(other instanceof AbstractButton))
                    f.setText("<Enter Alignment Pre/Suf-fix>");
            }
        });
        
        alignPrefix = new JRadioButton("Prefix");
        alignSuffix = new JRadioButton("Suffix");
        ButtonGroup bg = new ButtonGroup();
        bg.add(alignPrefix);
        bg.add(alignSuffix);
        alignPrefix.setSelected(true);
        
        JButton applyAlign = new JButton("Apply");
        applyAlign.setActionCommand("ALIGNMENT");
        applyAlign.addActionListener(this);
        applyAlign.setToolTipText("Pre/Suf-fix will be applied to all Alignment Names");
        
        //Set more appropriate springs
        alignSpring.putConstraint(SpringLayout.NORTH, alignPrefix, 10, SpringLayout.SOUTH, alignmentFix);
        alignSpring.putConstraint(SpringLayout.NORTH, alignSuffix, 5, SpringLayout.SOUTH, alignPrefix);
        alignSpring.putConstraint(SpringLayout.NORTH, applyAlign, 10, SpringLayout.SOUTH, alignmentFix);
        alignSpring.putConstraint(SpringLayout.WEST, applyAlign, 5, SpringLayout.EAST, alignPrefix);
        alignPanel.add(alignmentFix);
        alignPanel.add(alignPrefix);
        alignPanel.add(alignSuffix);
        alignPanel.add(applyAlign);
        
        return alignPanel;
    }
    
    /**
     * Lays out the window: original panel at top left, modified panel 1 pixel below it, the edit
     * controls to the right, and Reset under them.
     */
    @SuppressWarnings("serial")
    private void initGUI(){
        //initialize the sub-panels
        initOrigPanel();
        initModPanel();
        initButtonPanel();
        
        SpringLayout spring = new SpringLayout();
        this.setLayout(spring);
        
        JButton reset = new JButton("Reset");
        reset.setActionCommand("RESET");
        reset.addActionListener(this);
        reset.setVisible(true);
        reset.setToolTipText("Will Undo Changes and Reset Text Entry Fields");
        
        //set the desired springs
        spring.putConstraint(SpringLayout.NORTH, modPanel, 1, SpringLayout.SOUTH, originalPanel);
        spring.putConstraint(SpringLayout.WEST, buttonPanel, 10, SpringLayout.EAST, originalPanel);
        spring.putConstraint(SpringLayout.NORTH, reset, 10, SpringLayout.SOUTH, buttonPanel);
        spring.putConstraint(SpringLayout.WEST, reset, 20, SpringLayout.EAST, modPanel);
        
        //Add the sub-panels to the master panel
        this.add(originalPanel);
        this.add(modPanel);
        this.add(buttonPanel);
        this.add(reset);
    }
    
    /**
     * Builds the File menu; each item takes its behaviour from an action registered in
     * initActionMap.
     */
    private void initMenu(){
        ActionMap actionMap = rootPane.getActionMap();
        
        // Menu
        JMenuBar menuBar = new JMenuBar();        
        this.setJMenuBar(menuBar);
        
        // File Menu
        JMenu file = new JMenu("File");
        file.setMnemonic(KeyEvent.VK_F);
        menuBar.add(file);
        
        JMenuItem openLand = new JMenuItem("Open LandXML File", KeyEvent.VK_O);
        // The key string must match the one used in actionMap.put exactly, or get returns null.
        openLand.addActionListener(actionMap.get("LoadLandXML"));
        file.add(openLand);
        
        JMenuItem saveLand = new JMenuItem("Save LandXMLFile", KeyEvent.VK_S);
        saveLand.addActionListener(actionMap.get("SaveLandXML"));
        file.add(saveLand);
        
        JMenuItem exit = new JMenuItem("Exit", KeyEvent.VK_X);
        exit.addActionListener(actionMap.get("Exit"));
        file.add(exit);
        
    }
    
    private void initActionMap(){
        // One chooser serves both Open and Save, so both dialogs share the current directory and
        // the LandXML file filter.
        landChooser = new JFileChooser();
        landFilter = new LandFileFilter();
        landChooser.setFileFilter(landFilter);
        landChooser.setMultiSelectionEnabled(false);
        
        ActionMap actionMap = getRootPane().getActionMap();
        
        actionMap.put("LoadLandXML", new AbstractAction("LoadLandXML") {
            public void actionPerformed(ActionEvent evt) {
                // The dialog and the file work run on a new thread; the wait cursor is shown only
                // while the loader or saver runs.
                new Thread(new Runnable(){
                    public void run(){
                        int result = landChooser.showOpenDialog(instance);
                        if (result == JFileChooser.APPROVE_OPTION) {                
                            instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                            // Loading gives no result here; the loaded document reaches the window
                            // only through code outside this method.
                            new LandFileLoader().loadFile(landChooser.getSelectedFile());
                            instance.setCursor(Cursor.getDefaultCursor());
                        } 
                    }
                }).start();
            }
        });
        
        actionMap.put("SaveLandXML", new AbstractAction("SaveLandXML") {
            public void actionPerformed(ActionEvent evt) {
                new Thread(new Runnable(){
                    public void run(){
                        int result = landChooser.showSaveDialog(instance);
                        if (result == JFileChooser.APPROVE_OPTION) {             
                            instance.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                            new LandFileSaver().saveFile(landChooser.getSelectedFile());
                            instance.setCursor(Cursor.getDefaultCursor());
                        } 
                    }
                }).start();
            }
        });
        
        actionMap.put("Exit", new AbstractAction("Exit") {
            public void actionPerformed(ActionEvent evt) {
                // Ends the whole JVM immediately, with no prompt to save.
                System.exit(0);
            }
        });
    }

    /**
     * Handles every Apply button and Reset. Each edit validates its field, rewrites every matching
     * element in theDOM, records what it applied, and refreshes the display.
     */
    public void actionPerformed(ActionEvent e) {
        // Without a loaded document, every button press is ignored.
        if(theDOM == null){
            return;
        }
        
        if("OFFSET".equalsIgnoreCase(e.getActionCommand())){
            try {
                // An empty field means an offset of 0, which undoes any earlier offset.
                newOffset = (pointOffset.getText().equals("") || pointOffset.getText() == null ? 0 : Integer.parseInt(pointOffset.getText()));
            }
            catch(Exception ex){
                // Bad input only turns the field red and leaves the document and oldOffset
                // unchanged.
                pointOffset.setBackground(Color.red);
                instance.repaint();
                return;
            }
            pointOffset.setBackground(Color.white);
            //Run through each point and adjust the Point ID field
            NodeList pointList = theDOM.getElementsByTagName("CgPoint");
            for(int i = 0; i < pointList.getLength(); i++){
                Node point = pointList.item(i);
                
                NamedNodeMap attMap = point.getAttributes();
                Node pointName = attMap.getNamedItem("name");
                
                // Every CgPoint name must be an integer string; the name is parsed, shifted and
                // written back as text.
                int pointNumber = Integer.parseInt(pointName.getNodeValue());
                
                //If oldOffset has a value, then reset the point to its original value
                if(oldOffset != 0)
                    pointNumber = pointNumber - oldOffset;
                // Subtracting the previous offset first makes offsets replace each other: name 100
                // with offset 5 becomes 105, and a later offset of 20 gives 105 - 5 + 20 = 120.
                pointNumber = pointNumber + newOffset;
                
                pointName.setNodeValue(Integer.toString(pointNumber));
            }
            
            //Remember the applied offset and update changes
            oldOffset = newOffset;
            updateDisplay();
            // After a zero offset the field shows its placeholder again, since nothing is applied.
            if(newOffset == 0)
                pointOffset.setText("<Enter Number>");
            
            return;
        }
        
        //Apply the Parcel pre/suf-fix
        if("PARCEL".equalsIgnoreCase(e.getActionCommand())){
            newParcel = parcelFix.getText();
            // Rejecting '<', '>' and '"' also rejects the untouched placeholder, so Apply is
            // refused until real text or an empty field is given.
            if(newParcel.contains("<") || newParcel.contains(">") || newParcel.contains("\"")){
                parcelFix.setBackground(Color.red);          
                return;
            }
            parcelFix.setBackground(Color.white);
            parcelFix.setBackground(Color.white);
            
            //Run through each parcel and adjust the Parcel name field
            NodeList parcelList = theDOM.getElementsByTagName("Parcel");
            for(int i = 0; i < parcelList.getLength(); i++){
                Node parcel = parcelList.item(i);
                
                NamedNodeMap attMap = parcel.getAttributes();
                Node parcelName = attMap.getNamedItem("name");
                
                // Each Parcel is expected to have a name attribute.
                String pnStr = parcelName.getNodeValue();
            
                //Set pnStr to its original value. A name edited since without the old fix is kept.
                if(oldParcel != null){
                    // oldParcel holds 'P' or 'S' followed by the fix text. For example, "PLot-"
                    // turns "Lot-12" back into "12", after which a new suffix "-A" gives "12-A".
                    if(oldParcel.charAt(0) == 'P' && pnStr.startsWith(oldParcel.substring(1)))
                        pnStr = pnStr.substring(oldParcel.length() - 1);
                    else if(oldParcel.charAt(0) == 'S' && pnStr.endsWith(oldParcel.substring(1)))
                        pnStr = pnStr.substring(0, pnStr.length() - 
                                (oldParcel.length() - 1));
                }
            
                //Adjust the parcel's name and set the new value
                if(parcelPrefix.isSelected())
                    parcelName.setNodeValue(newParcel + pnStr);
                else
                    parcelName.setNodeValue(pnStr + newParcel);
            }
       
            // Storing the mode letter with the text lets the next Apply know which end to strip,
            // even if the radio choice has changed since.
            if(parcelPrefix.isSelected())
                oldParcel = 'P' + newParcel;
            else
                oldParcel = 'S' + newParcel;
          
            updateDisplay();
            // An empty fix strips the previous one and records an empty fix, which leaves names
            // unchanged the next time.
            if(newParcel.equals(""))
                parcelFix.setText("<Enter Parcel Pre/Suf-fix>");
            
            return;
        }
        
        //Apply the Alignment pre/suf-fix
        if("ALIGNMENT".equalsIgnoreCase(e.getActionCommand())){
            newAlign = alignmentFix.getText();  
            // Alignments follow the same validation and strip-then-apply scheme as parcels, with
            // oldAlign as their record.
            if(newAlign.contains("<") || newAlign.contains(">") || newAlign.contains("\"")){
                alignmentFix.setBackground(Color.red);
                return;
            }
            alignmentFix.setBackground(Color.white);
            alignmentFix.setBackground(Color.white);  
            
            //Run through each alignment and adjust the Alignment name field
            NodeList alignmentList = theDOM.getElementsByTagName("Alignment");
            for(int i = 0; i < alignmentList.getLength(); i++){
                Node alignment = alignmentList.item(i);
                
                NamedNodeMap attMap = alignment.getAttributes();
                Node alignmentName = attMap.getNamedItem("name");
                
                String anStr = alignmentName.getNodeValue();
            
                //Set anStr to its original value. A name edited since without the old fix is kept.
                if(oldAlign != null){
                    // For example, oldAlign "SRd" turns "MainRd" back into "Main" before the new
                    // fix is added.
                    if(oldAlign.charAt(0) == 'P' && anStr.startsWith(oldAlign.substring(1)))
                        anStr = anStr.substring(oldAlign.length() - 1);
                    else if(oldAlign.charAt(0) == 'S' && anStr.endsWith(oldAlign.substring(1)))
                        anStr = anStr.substring(0, anStr.length() - 
                                (oldAlign.length() - 1));
                }
            
                //Adjust the alignment's name and set the new value
                if(alignPrefix.isSelected())
                    alignmentName.setNodeValue(newAlign + anStr);
                else
                    alignmentName.setNodeValue(anStr + newAlign);
            }
            
            //Determine if the Alignment is a prefix or a suffix and adjust oldAlign accordingly
            if(alignPrefix.isSelected())
                oldAlign = 'P' + newAlign;
            else
                oldAlign = 'S' + newAlign;
            
            updateDisplay();
            if(newAlign.equals(""))
                alignmentFix.setText("<Enter Alignment Pre/Suf-fix>");
            
            return;
        }
        
        //Apply the Code pre/suf-fix
        if("CODEAPPLY".equalsIgnoreCase(e.getActionCommand())){
            newCodeFix = codeFix.getText();
            if(newCodeFix.contains("<") || newCodeFix.contains(">") || newCodeFix.contains("\"")){
                codeFix.setBackground(Color.red);          
                return;
            }
            codeFix.setBackground(Color.white);
            
            //Run through each point object and adjust the Point Code field
            NodeList pointList = theDOM.getElementsByTagName("CgPoint");
            for(int i = 0; i < pointList.getLength(); i++){
                Node point = pointList.item(i);
                
                NamedNodeMap attMap = point.getAttributes();
                // Each CgPoint is expected to have a code attribute, which is read and rewritten
                // here.
                Node pointCode = attMap.getNamedItem("code");
                
                String codeString = pointCode.getNodeValue();
                
                //Set codeString back to its original value
                if(oldCodeFix != null){
                    // Unlike parcel and alignment names, the old fix is removed by length alone
                    // without checking the text, so any marker other than 'P' is treated as a
                    // suffix. For example, "X-TREE" with "PX-" becomes "TREE".
                    char preSuf = oldCodeFix.charAt(0);
                    if(preSuf == 'P')
                        codeString = codeString.substring(oldCodeFix.length() - 1);
                    else
                        codeString = codeString.substring(0, codeString.length() - 
                                (oldCodeFix.length() - 1));
                }
                
                //Adjust the point's code and set the new value
                if(codePrefix.isSelected())
                    codeString = newCodeFix + codeString;
                else
                    codeString = codeString + newCodeFix;
                
                pointCode.setNodeValue(codeString);
            }
            
            // Same 'P' or 'S' plus text scheme as oldParcel, recorded after every code has been
            // rewritten.
            if(codePrefix.isSelected())
                oldCodeFix = "P" + newCodeFix;
            else
                oldCodeFix = "S" + newCodeFix;
            
            updateDisplay();
            if(newCodeFix.equals(""))
                codeFix.setText("<Enter Code Pre/Suf-fix>");
            
            return;
        }
        
        //Reset all of the components and re-clone the DOM
        if("RESET".equalsIgnoreCase(e.getActionCommand())){
            try {
                this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                
                //Clone a new DOM from the theOriginalDOM
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                // Reset builds a fresh empty document and fills it with a deep copy of the
                // original root element.
                theDOM = builder.newDocument();
                Node newRoot = theOriginalDOM.getDocumentElement().cloneNode(true);
                // A cloned node still belongs to theOriginalDOM, so it must be adopted before it
                // can be appended to the new document.
                theDOM.adoptNode(newRoot);
                theDOM.appendChild(newRoot);
                
                //Clear all of the fixes and reset any of the variables
                pointOffset.setText("<Enter Number>");
                codeFix.setText("<Enter Code Pre/Suf-fix>");
                codePrefix.setSelected(true);
                parcelFix.setText("<Enter Parcel Pre/Suf-fix>");
                parcelPrefix.setSelected(true);
                alignmentFix.setText("<Enter Alignment Pre/Suf-fix>");
                alignPrefix.setSelected(true);
                
                // Clearing the old* values means the next Apply has nothing to strip, which
                // matches the freshly copied names and codes.
                oldOffset = 0;
                newOffset = 0;
                oldCodeFix = null;
                newCodeFix = null;
                oldParcel = null;
                newParcel = null;
                oldAlign = null;
                newAlign = null;
                
                updateDisplay();
                this.setCursor(Cursor.getDefaultCursor());
            }  
            catch(Exception exc) { 
                // On failure the stack trace is printed, and theDOM may already hold the new empty
                // document.
                exc.printStackTrace();
            }
        }
    }
    
    /**
     * Returns an empty string when there are no CgPoint elements, so the header appears only when
     * there is at least one point.
     */
    private String createPointString(Document dom){
        String domText = "";
        NodeList points = dom.getElementsByTagName("CgPoint");
        if(points.getLength() > 0)
            domText += "POINTS: \n";
        for(int i = 0; i < points.getLength(); i++){
            Node point = points.item(i);
            NamedNodeMap ptAtts = point.getAttributes();
            
            Node ptName = ptAtts.getNamedItem("name");
            Node ptCode = ptAtts.getNamedItem("code");
            // One point named 7 with code TREE adds the line "   Number: 7  Code: TREE".
            domText += "   Number: " + ptName.getNodeValue() + "  Code: " + ptCode.getNodeValue() + "\n";
        }
        
        return domText;
    }
    
    private String createParcelString(Document dom){
        String domText = "";
        NodeList parcels = dom.getElementsByTagName("Parcel");
        if(parcels.getLength() > 0)
            domText += "PARCELS: \n";
        for(int i = 0; i < parcels.getLength(); i++){
            Node parcel = parcels.item(i);
            NamedNodeMap parAtts = parcel.getAttributes();
            
            Node parName = parAtts.getNamedItem("name");
            // Each Parcel needs both a name and an area attribute for this summary.
            Node parArea = parAtts.getNamedItem("area");
            domText += "   Name: " + parName.getNodeValue() + "  Area: " + parArea.getNodeValue() + "\n";
        }
        return domText;
    }
    
    private String createAlignString(Document dom){
        String domText = "";
        NodeList alignments = dom.getElementsByTagName("Alignment");
        if(alignments.getLength() > 0)
            domText += "ALIGNMENTS: \n";
        for(int i = 0; i < alignments.getLength(); i++){
            Node alignment = alignments.item(i);
            NamedNodeMap alAtts = alignment.getAttributes();
            Node alName = alAtts.getNamedItem("name");
            domText += "   Name: " + alName.getNodeValue() + "\n";
        }
        return domText;
    }

    
    /**
     * Working document shown on the modified side and changed by every edit and by NameEditor.
     */
    private Document theDOM = null;
    /**
     * Untouched document kept only as the source for Reset.
     */
    private Document theOriginalDOM = null;
    
    JFileChooser landChooser = null;
    LandFileFilter landFilter = null;
    
    JPanel buttonPanel = null;
    
    JPanel originalPanel = null;
    JPanel modPanel = null;
    
    JScrollPane originalPointScroll = null;
    JTextArea originalPointArea = null;
    JScrollPane modPointScroll = null;
    JTextArea modPointArea = null;
    JScrollPane originalParcelScroll = null;
    JTextArea originalParcelArea = null;
    JScrollPane modParcelScroll = null;
    JTextArea modParcelArea = null;
    
    JScrollPane originalAlignScroll = null;
    JTextArea  originalAlignArea = null;
    JScrollPane modAlignScroll = null;
    JTextArea  modAlignArea = null;
    
    
    /**
     * Entry fields and radio buttons are read by actionPerformed and set back to their defaults by
     * Reset.
     */
    JTextField pointOffset = null;
    JTextField codeFix = null;
    JRadioButton codePrefix = null;
    JRadioButton codeSuffix = null;
    JTextField parcelFix = null;
    JRadioButton parcelPrefix = null;
    JRadioButton parcelSuffix = null;
    JTextField alignmentFix = null;
    JRadioButton alignPrefix = null;
    JRadioButton alignSuffix = null;
    
    //Class-specific static variables for the adjustment fields
    static int oldOffset = 0;
    /**
     * The offset and fix records are static, so they are shared by every MainWnd; putDOM and Reset
     * both clear them.
     */
    static int newOffset = 0;
    /**
     * Each old* fix string starts with 'P' for prefix or 'S' for suffix, followed by the fix text,
     * and is null when nothing has been applied.
     */
    static String oldCodeFix = null;
    static String newCodeFix = null;
    static String oldParcel = null;
    static String newParcel = null;
    static String oldAlign = null;
    static String newAlign = null;
}
