/*
 * Builds one text field per element of the tag, pairing field i with element i. The constructor
 * shows the dialog itself, and because the dialog is modal the constructor returns only once a
 * button has closed it. Both buttons come back to actionPerformed, which tells them apart by
 * action command.
 */
package com.telvinex.landxml.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Modal editor for the name attribute of every element of one tag, in document order. OK writes
 * the edited names and refreshes the window; Cancel changes nothing.
 */
public class NameEditor extends JDialog implements ActionListener{

    public NameEditor(String tag, Document dom, MainWnd wnd){
        // The final true makes the dialog modal over the window.
        super(wnd, "Edit " + tag + " Names", true);
        this.wnd = wnd;
        // Kept for actionPerformed, which writes field i back to item i of this list.
        elements = dom.getElementsByTagName(tag);
        
        //One row per element, holding its name
        JPanel namePanel = new JPanel(new GridLayout(0, 1, 0, 5));
        namePanel.setBorder(new TitledBorder(tag + " Names"));
        for(int i = 0; i < elements.getLength(); i++){
            JTextField nameField = new JTextField(((Element)elements.item(i)).getAttribute("name"));
            nameFields.add(nameField);
            namePanel.add(nameField);
        }
        JPanel rowPanel = new JPanel(new BorderLayout());
        // Placed NORTH so the fields keep their preferred height instead of stretching to fill the
        // scroll pane.
        rowPanel.add(namePanel, BorderLayout.NORTH);
        
        okButton = new JButton("OK");
        okButton.setActionCommand("OK");
        okButton.addActionListener(this);
        cancelButton = new JButton("Cancel");
        cancelButton.setActionCommand("CANCEL");
        cancelButton.addActionListener(this);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        
        this.add(new JScrollPane(rowPanel), BorderLayout.CENTER);
        this.add(buttonPanel, BorderLayout.SOUTH);
        this.setSize(300, 400);
        this.setLocationRelativeTo(wnd);
        // On a modal dialog this call blocks until dispose in actionPerformed.
        this.setVisible(true);
    }

    public void actionPerformed(ActionEvent e) {
        if("OK".equals(e.getActionCommand())){
            // Bounded by the field count, which was built from the same list, so each index
            // reaches the element it was read from.
            for(int i = 0; i < nameFields.size(); i++)
                ((Element)elements.item(i)).setAttribute("name", nameFields.get(i).getText());
            wnd.updateDisplay();
        }
        // Reached for both buttons; for Cancel it is the only step.
        this.dispose();
    }
    
    private MainWnd wnd = null;
    private NodeList elements = null;
    
    /**
     * Package-visible so tests can type into the fields and press the buttons.
     */
    ArrayList<JTextField> nameFields = new ArrayList<JTextField>();
    JButton okButton = null;
    JButton cancelButton = null;
}
