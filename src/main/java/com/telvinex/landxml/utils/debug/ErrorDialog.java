/*
 * Shows an Error as a dialog with a severity icon and the message at the top, above one of two
 * prebuilt button rows. The collapsed row has "Show Details" and Ok. The expanded row adds the
 * stack trace below "Hide Details" and Ok. centerPanel holds exactly one of these at a time. The
 * detail buttons swap the panels and switch the size between INIT_SIZE and EXPANDED_SIZE. The
 * dialog is built, sized and centered in the constructor, and the caller then makes it visible.
 */
package com.telvinex.landxml.utils.debug;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * 错误信息对话框，可展开显示堆栈跟踪
 * 
 */
public class ErrorDialog extends JDialog
{
	private static final Dimension INIT_SIZE = new Dimension(400, 150);
	private static final Dimension EXPANDED_SIZE = new Dimension(500, 300);

	private JPanel stackTraceVisible;
	private JPanel stackTraceHidden;
	private JPanel centerPanel;
	private JButton showStackTraceButton;
	private JButton hideStackTraceButton;
	private String message;
	private Error error;

	public ErrorDialog(Frame parent, String msg, Error e)
	{
		// e must not be null, since its short description becomes the window title.
		super(parent, e.getShortDescription());
		error = e;
		message = msg;

		// error and message must be assigned first, because setupLayout reads both.
		setupLayout();

		// Size is set before centerDialog, which positions the window from its current bounds.
		setSize(INIT_SIZE);
		setResizable(false);
		centerDialog();
	}

	private void setupLayout()
	{
		Font dialogFont = new Font("Sans Serif", Font.PLAIN, 12);

		JLabel imageLabel = new JLabel(getIconForError(error));
		JPanel iconPanel = new JPanel();
		iconPanel.setLayout(new BorderLayout());
		iconPanel.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));
		iconPanel.add(imageLabel, BorderLayout.CENTER);

		JTextArea messageArea = new JTextArea(message);
		messageArea.setLineWrap(true);
		messageArea.setWrapStyleWord(true);
		messageArea.setFont(dialogFont);
		// Matching the dialog background makes the read-only text area look like a label.
		messageArea.setBackground(getBackground());
		// Four rows fixes the preferred height of the message area; longer text scrolls
		// vertically, since horizontal scrolling is off and lines wrap at words.
		messageArea.setRows(4);
		messageArea.setEditable(false);
		JScrollPane messageScrollPane = new JScrollPane(messageArea);
		messageScrollPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		messageScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		messageScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		JPanel separatorPanel = new JPanel();
		separatorPanel.setLayout(new BorderLayout());
		separatorPanel.setBorder(BorderFactory.createEmptyBorder(5, 1, 1, 1));
		separatorPanel.add(new JSeparator(JSeparator.HORIZONTAL));

		JPanel northPanel = new JPanel();
		northPanel.setLayout(new BorderLayout());
		northPanel.add(iconPanel, BorderLayout.WEST);
		northPanel.add(messageScrollPane, BorderLayout.CENTER);
		northPanel.add(separatorPanel, BorderLayout.SOUTH);

		// The trace text is built once here and is an empty string when the error has no
		// throwable.
		JTextArea stackTraceArea = new JTextArea(error.getStackTrace());
		stackTraceArea.setLineWrap(false);
		stackTraceArea.setWrapStyleWord(false);
		stackTraceArea.setFont(dialogFont.deriveFont(10.0f));
		stackTraceArea.setBackground(getBackground());
		stackTraceArea.setEditable(false);
		JScrollPane stackTraceScrollPane = new JScrollPane(stackTraceArea);
		stackTraceScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		stackTraceScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);

		showStackTraceButton = new JButton("Show Details >>");
		// Details can only be shown when a throwable exists, so the expanded view never opens on
		// an empty trace.
		showStackTraceButton.setEnabled(error != null && error.getThrowable() != null);
		showStackTraceButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				// The dialog is hidden while its content is swapped and resized, then shown again
				// so it redisplays with the new panel at the new size.
				setVisible(false);
				// removeAll clears whichever panel is showing, keeping exactly one panel in
				// centerPanel.
				centerPanel.removeAll();
				centerPanel.add(stackTraceVisible, BorderLayout.CENTER);

				setSize(EXPANDED_SIZE);
				setVisible(true);
			}
		});

		hideStackTraceButton = new JButton("Hide Details <<");
		hideStackTraceButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				setVisible(false);
				centerPanel.removeAll();
				centerPanel.add(stackTraceHidden, BorderLayout.CENTER);

				setSize(INIT_SIZE);
				setVisible(true);
			}
		});

		// Two separate Ok buttons exist because a Swing component can have only one parent, and
		// each button row needs its own. Both close the dialog and release its resources with
		// dispose.
		JButton okButtonVisible = new JButton("   Ok   ");
		okButtonVisible.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				setVisible(false);
				dispose();
			}
		});

		JButton okButtonHidden = new JButton("   Ok   ");
		okButtonHidden.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				setVisible(false);
				dispose();
			}
		});

		JPanel showPanel = new JPanel();
		showPanel.setLayout(new BoxLayout(showPanel, BoxLayout.X_AXIS));
		showPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		showPanel.add(showStackTraceButton);
		showPanel.add(Box.createHorizontalStrut(50));
		showPanel.add(okButtonHidden);

		JPanel hidePanel = new JPanel();
		hidePanel.setLayout(new BoxLayout(hidePanel, BoxLayout.X_AXIS));
		hidePanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 0));
		hidePanel.add(hideStackTraceButton);
		hidePanel.add(Box.createHorizontalStrut(110));
		hidePanel.add(okButtonVisible);

		// Expanded view: the button row at the top, with the scrolling trace filling the rest of
		// the space.
		stackTraceVisible = new JPanel();
		stackTraceVisible.setLayout(new BorderLayout());
		stackTraceVisible.add(hidePanel, BorderLayout.NORTH);
		stackTraceVisible.add(stackTraceScrollPane, BorderLayout.CENTER);

		stackTraceHidden = new JPanel();
		stackTraceHidden.setLayout(new BorderLayout());
		stackTraceHidden.add(showPanel, BorderLayout.CENTER);

		centerPanel = new JPanel();
		centerPanel.setLayout(new BorderLayout());
		// At first the collapsed panel sits at NORTH, where BorderLayout gives it only its
		// preferred height; the swap handlers add panels at CENTER instead.
		centerPanel.add(stackTraceHidden, BorderLayout.NORTH);

		JPanel outer = new JPanel();
		outer.setLayout(new BorderLayout());
		outer.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		outer.add(northPanel, BorderLayout.NORTH);
		outer.add(centerPanel, BorderLayout.CENTER);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(outer, BorderLayout.CENTER);
	}

	/**
	 * Picks a standard option-pane icon by severity. FATAL, SERIOUS and MEDIUM get the error icon,
	 * WARNING gets the warning icon, and MINOR and the default branch get the information icon.
	 */
	private Icon getIconForError(Error e)
	{
		switch (e.getSeverity())
		{
		case FATAL:
			return UIManager.getIcon("OptionPane.errorIcon");

		case SERIOUS:
			return UIManager.getIcon("OptionPane.errorIcon");

		case MEDIUM:
			return UIManager.getIcon("OptionPane.errorIcon");

		case MINOR:
			return UIManager.getIcon("OptionPane.informationIcon");

		case WARNING:
			return UIManager.getIcon("OptionPane.warningIcon");

		default:
			return UIManager.getIcon("OptionPane.informationIcon");
		}
	}

	/**
	 * Example: on a 1920x1080 screen, a 400x150 dialog is placed at (760, 465).
	 */
	private void centerDialog()
	{
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Rectangle wndSize = getBounds();
		setLocation((screenSize.width - wndSize.width) / 2, (screenSize.height - wndSize.height) / 2);
	}
}
