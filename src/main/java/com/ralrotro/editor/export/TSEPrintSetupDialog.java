/*
 * Modal Swing dialog that edits a TSEPrintSetup: print range, scale mode, page grid, caption,
 * margins, multipage marks and border, background and grid options. init builds a fixed-position
 * layout and ends by calling setValue, which loads the setup into the controls and clones it into
 * previewSetup. Edits arrive through actionPerformed and ExDocumentListener, which copy the
 * current choices into previewSetup and let updatePageNumber show the column and row counts it
 * then reports. Only the OK command runs onApply, which writes the controls back into the original
 * printSetup. A TSLicenseRuntimeException raised while handling page counts is passed to the
 * registered callback listener, and the dialog then reloads a default setup.
 */
package com.ralrotro.editor.export;

import com.ralrotro.drawing.TSDLicenseManager;
import com.ralrotro.editor.TSEButtonKeyListener;
import com.ralrotro.editor.TSEFont;
import com.ralrotro.editor.TSEFontChooser;
import com.ralrotro.editor.TSEResourceBundleWrapper;
import com.ralrotro.util.TSDialogCallBackListener;
import com.ralrotro.util.TSDialogWithCallBack;
import com.ralrotro.util.TSLicenseManager;
import com.ralrotro.util.TSLicenseRuntimeException;
import com.ralrotro.util.TSSystem;
import com.ralrotro.util.TSUnsignedDoubleField;
import com.ralrotro.util.TSUnsignedIntegerField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Acts as the action listener for its own buttons and check boxes, and as a TSDialogWithCallBack
 * so that license errors can be handed to whoever registered a listener.
 */
public class TSEPrintSetupDialog extends JDialog implements ActionListener, TSDialogWithCallBack 
{
	/**
	 * The setup being edited. Only onApply writes to it. It also supplies the starting values for
	 * the color and font choosers and the template for getDefaultPrintSetup.
	 */
	TSEPrintSetup printSetup;

	/**
	 * Parent window, used to center this dialog and as the parent of the color, font and page
	 * dialogs.
	 */
	Window owner;

	JRadioButton entireGraphButton;

	JRadioButton currentWindowButton;

	JRadioButton currentSelectionButton;

	ButtonGroup rangeGroup;

	JRadioButton pagesButton;

	JRadioButton actualSizeButton;

	JRadioButton zoomLevelButton;

	ButtonGroup scaleGroup;

	TSUnsignedIntegerField pageColumnsField;

	TSUnsignedIntegerField pageRowsField;

	JCheckBox printCaptionBox;

	JButton fontButton;

	ExTextArea captionArea;

	JComboBox captionPositionCombo;

	JCheckBox printBorderBox;

	JButton colorButton;

	JTextField topMarginField;

	JTextField leftMarginField;

	JTextField bottomMarginField;

	JTextField rightMarginField;

	JCheckBox pageNumbersBox;

	JCheckBox cropMarksBox;

	JCheckBox backgroundBox;

	JCheckBox gridBox;

	JButton cancelButton;

	JButton okButton;

	JButton setDefaultButton;

	JButton pageSetupButton;

	/**
	 * Page format chosen in the page dialog. It is copied into a setup only when non-null, so a
	 * null value leaves that setup's own format in place.
	 */
	PageFormat pageFormat;

	/**
	 * Border color held outside any control. JColorChooser returns null when its dialog is
	 * cancelled, and onApply then keeps printSetup's current color.
	 */
	Color borderColor;

	/**
	 * Caption font held outside any control. onApply and updatePageNumber apply it only when it is
	 * non-null.
	 */
	Font captionFont;

	TSEResourceBundleWrapper resourceBundle;

	Font labelFont;

	/**
	 * Result for the caller. It is set to true only by OK and to false by Cancel, and stays at its
	 * previous value when the window is simply closed.
	 */
	boolean returnValue;

	/**
	 * Working copy used to compute page counts, so that trying options never changes printSetup
	 * before OK.
	 */
	TSEPrintSetup previewSetup;

	/**
	 * One listener shared by the column field, the row field and the caption area. It tells them
	 * apart by each document's "name" property.
	 */
	ExDocumentListener documentListener;

	/**
	 * Receives license exceptions through callBack. It stays null until registerCallBackListener
	 * is called.
	 */
	TSDialogCallBackListener callBackListener;

	/**
	 *	Constructor for the <code>TSEPrintSetupDialog</code>.
	 *	@param frame   the frame to set.
	 *	@param title   the title to set.
	 *	@param printSetup   the print setup to set.
	 */
	public TSEPrintSetupDialog(Frame frame, String title, TSEPrintSetup printSetup)
	{
		// The dialog is modal, so showing it blocks the caller until OK, Cancel or close disposes
		// it.
		super(frame, title, true);
		this.owner = frame;
		this.printSetup = printSetup;
		// printSetup must be assigned before this call, because init ends with
		// setValue(printSetup).
		init();
	}

	/**
	 *	Constructor for the <code>TSEPrintSetupDialog</code>.
	 *	@param dialog   the dialog to set.
	 *	@param title   the title to set.
	 *	@param printSetup   the print setup to set.
	 */
	public TSEPrintSetupDialog(Dialog dialog, String title, TSEPrintSetup printSetup)
	{
		super(dialog, title, true);
		this.owner = dialog;
		this.printSetup = printSetup;
		init();
	}

	/**
	 * Initializes the dialog components.
	 */
	public void init()
	{
		///// DOCUMENT LISTENER /////
		documentListener = new ExDocumentListener();

		// label font
		labelFont = new Font("Dialog", Font.PLAIN, 12);

		// dialog key listener
		this.addKeyListener(new TSEButtonKeyListener(this, this));

		// resource bundle
		resourceBundle = TSEResourceBundleWrapper.getSystemLabelBundle();

		// ///// RANGE PANEL /////
		JPanel rangePanel = new JPanel();
		// Lays the three range buttons out in a row, separated by 5-pixel rigid areas.
		rangePanel.setLayout(new BoxLayout(rangePanel, BoxLayout.X_AXIS));

		entireGraphButton = new JRadioButton(resourceBundle.getStringSafely("Print_Entire_Graph"));
		entireGraphButton.setFont(labelFont);
		// All three range buttons share one command, so any change of range just recomputes the
		// page counts.
		entireGraphButton.setActionCommand("update page number");
		entireGraphButton.addActionListener(this);

		currentWindowButton = new JRadioButton(resourceBundle.getStringSafely("Print_Current_Window"));
		currentWindowButton.setFont(labelFont);
		currentWindowButton.setActionCommand("update page number");
		currentWindowButton.addActionListener(this);

		currentSelectionButton = new JRadioButton(resourceBundle.getStringSafely("Print_Current_Selection"));
		currentSelectionButton.setFont(labelFont);
		currentSelectionButton.setActionCommand("update page number");
		currentSelectionButton.addActionListener(this);

		// The button group keeps at most one range selected. setValue chooses the initial button.
		rangeGroup = new ButtonGroup();
		rangeGroup.add(entireGraphButton);
		rangeGroup.add(currentWindowButton);
		rangeGroup.add(currentSelectionButton);

		rangePanel.add(entireGraphButton);
		rangePanel.add(Box.createRigidArea(new Dimension(5, 0)));
		rangePanel.add(currentWindowButton);
		rangePanel.add(Box.createRigidArea(new Dimension(5, 0)));
		rangePanel.add(currentSelectionButton);

		rangePanel.setBorder(BorderFactory.createTitledBorder(""));

		// ///// SCALE PANEL /////
		JPanel scalePanel = new JPanel();
		// Null layout: every child of this panel is placed by the setBounds calls below.
		scalePanel.setLayout(null);

		pagesButton = new JRadioButton(resourceBundle.getStringSafely("Pages"));
		pagesButton.setFont(labelFont);
		pagesButton.setActionCommand("by pages");
		pagesButton.addActionListener(this);

		actualSizeButton = new JRadioButton(resourceBundle.getStringSafely("Actual_Size"));
		actualSizeButton.setFont(labelFont);
		actualSizeButton.setActionCommand("by actual size");
		actualSizeButton.addActionListener(this);

		zoomLevelButton = new JRadioButton(resourceBundle.getStringSafely("Zoom_Level"));
		zoomLevelButton.setFont(labelFont);
		zoomLevelButton.setActionCommand("by zoom level");
		zoomLevelButton.addActionListener(this);

		scaleGroup = new ButtonGroup();
		scaleGroup.add(pagesButton);
		scaleGroup.add(actualSizeButton);
		scaleGroup.add(zoomLevelButton);

		// page columns
		JLabel columnLabel = new JLabel(resourceBundle.getStringSafely("Page_Columns:"));
		columnLabel.setFont(labelFont);
		columnLabel.setForeground(Color.black);
		int pageMax;
		// Without the multi-page license, pageMax is 1 instead of 20. It is passed to both
		// page-count fields below.
		if (TSLicenseManager.checkLicense(TSDLicenseManager.MULTI_PAGE_PRINT) == false)
		{
			pageMax = 1; // limited functionality
		}
		else
		{
			pageMax = 20; // full functionality
		}
		pageColumnsField = new TSUnsignedIntegerField(2, 1, pageMax);
		pageColumnsField.getDocument().addDocumentListener(documentListener);
		// ExDocumentListener.updatePrintSetup compares this exact string, so it must match the
		// text used there.
		pageColumnsField.getDocument().putProperty("name", "column field");
		// page rows
		JLabel rowLabel = new JLabel(resourceBundle.getStringSafely("Page_Rows:"));
		rowLabel.setFont(labelFont);
		rowLabel.setForeground(Color.black);
		pageRowsField = new TSUnsignedIntegerField(2, 1, pageMax);
		pageRowsField.getDocument().addDocumentListener(documentListener);
		pageRowsField.getDocument().putProperty("name", "row field");

		scalePanel.add(pagesButton);
		pagesButton.setBounds(10, 20, 90, 20);
		scalePanel.add(columnLabel);
		columnLabel.setBounds(105, 20, 90, 20);
		scalePanel.add(pageColumnsField);
		pageColumnsField.setBounds(200, 20, 20, 20);
		scalePanel.add(actualSizeButton);
		actualSizeButton.setBounds(10, 50, 100, 20);
		scalePanel.add(rowLabel);
		rowLabel.setBounds(124, 50, 90, 20);
		scalePanel.add(pageRowsField);
		pageRowsField.setBounds(200, 50, 20, 20);
		scalePanel.add(zoomLevelButton);
		zoomLevelButton.setBounds(10, 80, 100, 20);

		scalePanel.setBorder(BorderFactory.createTitledBorder(resourceBundle.getStringSafely("Scale_By")));
		((TitledBorder)scalePanel.getBorder()).setTitleFont(labelFont);
		((TitledBorder)scalePanel.getBorder()).setTitleColor(Color.black);

		// ///// CAPTION PANEL /////
		JPanel captionPanel = new JPanel();
		captionPanel.setLayout(new BoxLayout(captionPanel, BoxLayout.Y_AXIS));

		printCaptionBox = new JCheckBox(resourceBundle.getStringSafely("Print_Caption"));
		printCaptionBox.setActionCommand("print caption");
		printCaptionBox.addActionListener(this);
		printCaptionBox.setFont(labelFont);

		fontButton = new JButton(resourceBundle.getStringSafely("Font..."));
		fontButton.setFont(labelFont);
		fontButton.setActionCommand("font");
		fontButton.addActionListener(this);

		captionArea = new ExTextArea();
		captionArea.getDocument().addDocumentListener(documentListener);
		captionArea.getDocument().putProperty("name", "caption area");

		JScrollPane captionScrollPane = new JScrollPane(captionArea);
		// The vertical scroll bar is always shown, so the width of the caption area does not shift
		// when lines are added.
		captionScrollPane.setVerticalScrollBarPolicy(
			ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		JLabel positionLabel = new JLabel(resourceBundle.getStringSafely("Position:"));
		positionLabel.setFont(labelFont);
		positionLabel.setForeground(Color.black);

		String topLeft = resourceBundle.getStringSafely("Top_Left");
		String topRight = resourceBundle.getStringSafely("Top_Right");
		String bottomLeft = resourceBundle.getStringSafely("Bottom_Left");
		String bottomRight = resourceBundle.getStringSafely("Bottom_Right");
		// The order of this list defines the combo indices 0 to 3 that setValue and onApply map to
		// the four caption positions.
		String[] list = {topLeft, topRight, bottomLeft, bottomRight};
		captionPositionCombo = new JComboBox(list);
		captionPositionCombo.setFont(labelFont);

		JPanel captionPrintPanel = new JPanel();
		captionPrintPanel.setLayout(new BoxLayout(captionPrintPanel, BoxLayout.X_AXIS));

		JPanel captionPositionPanel = new JPanel();
		captionPositionPanel.setLayout(new BoxLayout(captionPositionPanel, BoxLayout.X_AXIS));

		printCaptionBox.setAlignmentY(Component.CENTER_ALIGNMENT);
		fontButton.setAlignmentY(Component.CENTER_ALIGNMENT);
		captionPrintPanel.add(printCaptionBox);
		captionPrintPanel.add(Box.createHorizontalGlue());
		captionPrintPanel.add(fontButton);

		captionPositionPanel.add(positionLabel);
		captionPositionPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		captionPositionPanel.add(captionPositionCombo);

		captionPrintPanel.setAlignmentX(Component.LEFT_ALIGNMENT);
		captionScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		captionPositionPanel.setAlignmentX(Component.LEFT_ALIGNMENT);

		captionPanel.add(captionPrintPanel);

		captionPanel.add(Box.createRigidArea(new Dimension(0, 5)));

		captionPanel.add(captionScrollPane);

		captionPanel.add(Box.createRigidArea(new Dimension(0, 10)));

		captionPanel.add(captionPositionPanel);

		// The titled border is wrapped around a 5-pixel empty border on the left and right, which
		// keeps the caption controls off the frame.
		TitledBorder captionBorder = BorderFactory.createTitledBorder(resourceBundle.getStringSafely("Caption"));
		captionBorder.setTitleFont(labelFont);
		captionBorder.setTitleColor(Color.black);

		Border emptyBorder = BorderFactory.createEmptyBorder(0, 5, 0, 5);

		captionPanel.setBorder(BorderFactory.createCompoundBorder(captionBorder, emptyBorder));

		// ///// MARGINS /////
		JPanel marginsPanel = new JPanel();
		marginsPanel.setLayout(null);

		// top
		JLabel topLabel = new JLabel(resourceBundle.getStringSafely("Top:"));
		topLabel.setFont(labelFont);
		topLabel.setForeground(Color.black);
		// The margin fields are declared as JTextField, so a cast is needed to limit them to two
		// decimals. This matches the rounding to hundredths used when they are filled.
		topMarginField = new TSUnsignedDoubleField(5);
		((TSUnsignedDoubleField)topMarginField).setMaxAfterDecimal(2);
		// left
		JLabel leftLabel = new JLabel(resourceBundle.getStringSafely("Left:"));
		leftLabel.setFont(labelFont);
		leftLabel.setForeground(Color.black);
		leftMarginField = new TSUnsignedDoubleField(5);
		((TSUnsignedDoubleField)leftMarginField).setMaxAfterDecimal(2);
		// bottom
		JLabel bottomLabel = new JLabel(resourceBundle.getStringSafely("Bottom:"));
		bottomLabel.setFont(labelFont);
		bottomLabel.setForeground(Color.black);
		bottomMarginField = new TSUnsignedDoubleField(5);
		((TSUnsignedDoubleField)bottomMarginField).setMaxAfterDecimal(2);
		// right
		JLabel rightLabel = new JLabel(resourceBundle.getStringSafely("Right:"));
		rightLabel.setFont(labelFont);
		rightLabel.setForeground(Color.black);
		rightMarginField = new TSUnsignedDoubleField(5);
		((TSUnsignedDoubleField)rightMarginField).setMaxAfterDecimal(2);

		marginsPanel.add(leftLabel);
		leftLabel.setBounds(10, 20, 30, 20);
		marginsPanel.add(leftMarginField);
		leftMarginField.setBounds(42, 20, 40, 20);
		marginsPanel.add(rightLabel);
		rightLabel.setBounds(138, 20, 50, 20);
		marginsPanel.add(rightMarginField);
		rightMarginField.setBounds(180, 20, 40, 20);

		marginsPanel.add(topLabel);
		topLabel.setBounds(10, 50, 30, 20);
		marginsPanel.add(topMarginField);
		topMarginField.setBounds(42, 50, 40, 20);
		marginsPanel.add(bottomLabel);
		bottomLabel.setBounds(128, 50, 50, 20);
		marginsPanel.add(bottomMarginField);
		bottomMarginField.setBounds(180, 50, 40, 20);

		// Margins are shown in inches, while PageFormat and the setup getters supply points. The
		// conversion happens in setValue and in the page setup handler.
		marginsPanel.setBorder(BorderFactory.createTitledBorder(resourceBundle.getStringSafely("Margins_Inches")));
		((TitledBorder)marginsPanel.getBorder()).setTitleFont(labelFont);
		((TitledBorder)marginsPanel.getBorder()).setTitleColor(Color.black);

		// ///// MULTIPAGE PANEL /////
		JPanel multipagePanel = new JPanel();
		multipagePanel.setLayout(null);

		// Neither multipage check box has an action listener. They are only read by onApply.
		pageNumbersBox = new JCheckBox(resourceBundle.getStringSafely("Print_Page_Numbers"));
		pageNumbersBox.setFont(labelFont);

		cropMarksBox = new JCheckBox(resourceBundle.getStringSafely("Print_Crop_Marks"));
		cropMarksBox.setFont(labelFont);

		multipagePanel.add(pageNumbersBox);
		pageNumbersBox.setBounds(10, 20, 180, 20);

		multipagePanel.add(cropMarksBox);
		cropMarksBox.setBounds(10, 50, 180, 20);

		multipagePanel.setBorder(BorderFactory.createTitledBorder(resourceBundle.getStringSafely("Multipage_Printing")));
		((TitledBorder)multipagePanel.getBorder()).setTitleFont(labelFont);
		((TitledBorder)multipagePanel.getBorder()).setTitleColor(Color.black);

		// ///// OTHER SETTINGS PANEL /////
		JPanel otherPanel = new JPanel();
		otherPanel.setLayout(new BoxLayout(otherPanel, BoxLayout.X_AXIS));

		// print border box
		printBorderBox = new JCheckBox(resourceBundle.getStringSafely("Print_Border"));
		printBorderBox.setActionCommand("print border");
		printBorderBox.addActionListener(this);
		printBorderBox.setFont(labelFont);

		// color button
		colorButton = new JButton(resourceBundle.getStringSafely("Color..."));
		colorButton.setFont(labelFont);
		colorButton.setActionCommand("color");
		colorButton.addActionListener(this);

		// background box
		backgroundBox = new JCheckBox(resourceBundle.getStringSafely("Print_Background"));
		backgroundBox.setFont(labelFont);

		// grid box
		gridBox = new JCheckBox(resourceBundle.getStringSafely("Print_Grid"));
		gridBox.setFont(labelFont);

		JPanel boxesPanel = new JPanel();
		boxesPanel.setLayout(new BoxLayout(boxesPanel, BoxLayout.Y_AXIS));
		printBorderBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		backgroundBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		gridBox.setAlignmentX(Component.LEFT_ALIGNMENT);
		boxesPanel.add(printBorderBox);
		boxesPanel.add(backgroundBox);
		boxesPanel.add(gridBox);
		boxesPanel.setAlignmentY(Component.TOP_ALIGNMENT);
		colorButton.setAlignmentY(Component.TOP_ALIGNMENT);

		otherPanel.add(boxesPanel);
		otherPanel.add(colorButton);

		TitledBorder otherBorder = BorderFactory.createTitledBorder(resourceBundle.getStringSafely("Other"));
		otherBorder.setTitleFont(labelFont);
		otherBorder.setTitleColor(Color.black);

		otherPanel.setBorder(BorderFactory.createCompoundBorder(otherBorder, BorderFactory.createEmptyBorder(0, 5, 0, 5)));

		// ///// BUTTONS PANEL /////

		// page setup button
		JPanel pageSetupPanel = new JPanel(new FlowLayout());
		// Page Setup opens the printer page dialog. Its result updates pageFormat and the
		// read-only margin fields.
		pageSetupButton = new JButton(resourceBundle.getStringSafely("Page_Setup..."));
		pageSetupButton.setFont(labelFont);
		pageSetupButton.setActionCommand("page setup");
		pageSetupButton.addActionListener(this);
		pageSetupPanel.add(pageSetupButton);

		JPanel buttonPanel = new JPanel(new FlowLayout());

		// ok button
		okButton = new JButton(resourceBundle.getStringSafely("OK"));
		okButton.setFont(labelFont);
		okButton.setActionCommand("ok");
		okButton.addActionListener(this);
		// cancel button
		cancelButton = new JButton(resourceBundle.getStringSafely("Cancel"));
		cancelButton.setFont(labelFont);
		cancelButton.setActionCommand("cancel");
		cancelButton.addActionListener(this);
		// set default button
		setDefaultButton = new JButton(resourceBundle.getStringSafely("Set_Default"));
		setDefaultButton.setFont(labelFont);
		setDefaultButton.setActionCommand("set default");
		setDefaultButton.addActionListener(this);
		// add buttons
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(setDefaultButton);

		// ///// DIALOG /////
		this.getContentPane().setLayout(null);
		// panels
		this.getContentPane().add(rangePanel);
		rangePanel.setBounds(12, 10, 466, 33);
		this.getContentPane().add(scalePanel);
		scalePanel.setBounds(10, 48, 230, 120);
		this.getContentPane().add(captionPanel);
		captionPanel.setBounds(10, 172, 230, 154);
		this.getContentPane().add(marginsPanel);
		marginsPanel.setBounds(250, 48, 230, 80);
		this.getContentPane().add(multipagePanel);
		multipagePanel.setBounds(250, 132, 230, 80);
		this.getContentPane().add(otherPanel);
		otherPanel.setBounds(250, 217, 230, 109);
		this.getContentPane().add(pageSetupPanel);
		pageSetupPanel.setBounds(6, 331, 120, 50);
		this.getContentPane().add(buttonPanel);
		buttonPanel.setBounds(206, 331, 340, 50);

		// make sure it keeps size applet/XP
		int XPDelta = 0;
		// When TSSystem.heightCompensatedInApplet() is true, the height grows by 25 pixels. It
		// grows by 10 more when the OS name ends in "XP", or ends in "2000" with a version ending
		// in "5.1", giving 397 + 35 = 432.
		if (TSSystem.heightCompensatedInApplet())
		{
			XPDelta = 25;
			String os = System.getProperty("os.name");
			String ver = System.getProperty("os.version");
			if (os.endsWith("XP") || (os.endsWith("2000") && ver.endsWith("5.1")))
				XPDelta += 10;
		}
		// The size is fixed and resizing is turned off below, because the null layouts do not
		// adapt to other sizes.
		this.setSize(497, 397 + XPDelta);

		// show dialog in center of frame
		this.setLocationRelativeTo(owner);
		// make dialog non-resizable
		this.setResizable(false);

		// set default values
		setValue(printSetup);

		// dispose when closed
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
	}

	/**
	 * Sets value.
	 * @param setup the print setup to set.
	 */
	public void setValue(TSEPrintSetup setup)
	{
		// The clone becomes previewSetup, so that page-count calculations never modify the given
		// setup or printSetup.
		previewSetup = (TSEPrintSetup)setup.clone();

		// range
		if (setup.getExportRange() == TSEMultiPageExportSetup.ENTIRE_GRAPH)
		{
			entireGraphButton.setSelected(true);
		}
		else if (setup.getExportRange() == TSEMultiPageExportSetup.CURRENT_WINDOW)
		{
			currentWindowButton.setSelected(true);
		}
		else if (setup.getExportRange() == TSEMultiPageExportSetup.CURRENT_SELECTION)
		{
			currentSelectionButton.setSelected(true);
		}

		// scale
		if (setup.getExportScale() == TSEMultiPageExportSetup.SCALE_BY_PAGES)
		{
			pagesButton.setSelected(true);
		}
		else if (setup.getExportScale() == TSEMultiPageExportSetup.ACTUAL_SIZE)
		{
			actualSizeButton.setSelected(true);
		}
		else if (setup.getExportScale() == TSEMultiPageExportSetup.ZOOM_LEVEL)
		{
			zoomLevelButton.setSelected(true);
		}

		// rows and columns
		pageColumnsField.setEnabled(pagesButton.isSelected());
		pageRowsField.setEnabled(pagesButton.isSelected());
		// setText on these fields fires document events that may write to previewSetup. Page-count
		// calls can throw TSLicenseRuntimeException, in which case the listener is notified and
		// the whole dialog is reloaded from a default setup. The return skips the rest, because
		// the nested setValue has already filled every control.
		try
		{
			pageColumnsField.setText(Integer.toString(setup.getPageColumns()));
			pageRowsField.setText(Integer.toString(setup.getPageRows()));
		}
		catch (TSLicenseRuntimeException e)
		{
			callBack(e);
			setValue(getDefaultPrintSetup(printSetup));
			return;
		}

		// caption
		printCaptionBox.setSelected(setup.isCaptionExported());
		// The font button, the caption text and the position combo are enabled only while the
		// caption is printed.
		fontButton.setEnabled(printCaptionBox.isSelected());
		captionArea.setEnabled(printCaptionBox.isSelected());
		captionPositionCombo.setEnabled(printCaptionBox.isSelected());
		captionArea.setFont(setup.getCaptionFont().getFont());
		Vector caption = setup.getCaption();
		// Clearing and then appending rebuilds the text with "\n" between elements and none after
		// the last. For example, ["A", "B"] becomes "A\nB". Each append may fire
		// onCaptionAreaUpdate.
		captionArea.setText(null);
		Enumeration elements = caption.elements();
		if (elements.hasMoreElements())
			captionArea.append((String)elements.nextElement());
		while (elements.hasMoreElements())
		captionArea.append("\n" + (String)elements.nextElement());
		// initialize the listener's line count for the new caption text
		documentListener.initializeLineCount(captionArea.getLineCount());
		// caption position
		int position = setup.getCaptionPosition();
		// Positions TOP_LEFT, TOP_RIGHT and BOTTOM_LEFT map to combo indices 0 to 2. Any other
		// value shows index 3, which onApply writes back as BOTTOM_RIGHT.
		if (position == TSEMultiPageExportSetup.TOP_LEFT)
			captionPositionCombo.setSelectedIndex(0);
		else if (position == TSEMultiPageExportSetup.TOP_RIGHT)
			captionPositionCombo.setSelectedIndex(1);
		else if (position == TSEMultiPageExportSetup.BOTTOM_LEFT)
			captionPositionCombo.setSelectedIndex(2);
		else
			captionPositionCombo.setSelectedIndex(3);

		// margins
		topMarginField.setText(Double.toString(Math.round(100 * setup.getTopMargin() / 72d) / 100d));
		// Each margin is read as points, converted to inches by dividing by 72, and rounded to
		// hundredths. For example, 54 points gives round(100 * 54 / 72) = 75, shown as 0.75.
		leftMarginField.setText(Double.toString(Math.round(100 * setup.getLeftMargin() / 72d) / 100d));
		bottomMarginField.setText(Double.toString(Math.round(100 * setup.getBottomMargin() / 72d) / 100d));
		rightMarginField.setText(Double.toString(Math.round(100 * setup.getRightMargin() / 72d) / 100d));
		// do not allow editing of margin fields
		topMarginField.setEditable(false);
		// The margin fields only display values. onApply never reads them, and they change only
		// through the Page Setup handler.
		leftMarginField.setEditable(false);
		bottomMarginField.setEditable(false);
		rightMarginField.setEditable(false);

		// multipage
		pageNumbersBox.setSelected(setup.isPageNumberExported());
		cropMarksBox.setSelected(setup.isCropMarkExported());

		// other
		printBorderBox.setSelected(setup.isBorderExported());
		colorButton.setEnabled(printBorderBox.isSelected());
		backgroundBox.setSelected(setup.isBackgroundExported());
		gridBox.setSelected(setup.isGridExported());

		// copy values which do not have a GUI control
		borderColor = setup.getBorderColor();
		// These values start from the setup, so onApply writes them back unchanged unless a
		// chooser or the page dialog replaces them.
		captionFont = setup.getCaptionFont().getFont();
		pageFormat = setup.getPageFormat();

		// set focus traversal
		zoomLevelButton.setNextFocusableComponent(printCaptionBox);
		// The margin fields were just made non-editable, so focus moves from the position combo to
		// the page-numbers box.
		if (leftMarginField.isEditable())
			captionPositionCombo.setNextFocusableComponent(leftMarginField);
		else
			captionPositionCombo.setNextFocusableComponent(pageNumbersBox);
		cropMarksBox.setNextFocusableComponent(printBorderBox);
	}

	/**
	 * Applies the dialog values to the print setup.
	 */
	public void onApply()
	{
		// range
		if (entireGraphButton.isSelected())
		{
			// When no range button is selected, printSetup keeps its current range. The same holds
			// for the scale below.
			printSetup.setExportRange(TSEMultiPageExportSetup.ENTIRE_GRAPH);
		}
		else if (currentWindowButton.isSelected())
		{
			printSetup.setExportRange(TSEMultiPageExportSetup.CURRENT_WINDOW);
		}
		else if (currentSelectionButton.isSelected())
		{
			printSetup.setExportRange(TSEMultiPageExportSetup.CURRENT_SELECTION);
		}

		// scale
		if (pagesButton.isSelected())
		{
			printSetup.setExportScale(TSEMultiPageExportSetup.SCALE_BY_PAGES);
		}
		else if (actualSizeButton.isSelected())
		{
			printSetup.setExportScale(TSEMultiPageExportSetup.ACTUAL_SIZE);
		}
		else if (zoomLevelButton.isSelected())
		{
			printSetup.setExportScale(TSEMultiPageExportSetup.ZOOM_LEVEL);
		}

		// rows and columns
		// if by pages is selected, then validate columns and rows field
		if (pagesButton.isSelected())
		{
			// An empty column or row field is not applied. Instead it is refilled with
			// printSetup's current value, so the field never stays blank.
			String columns = pageColumnsField.getText();
			if (columns != null && !columns.equals(""))
				printSetup.setPageColumns(Integer.parseInt(columns));
			else
				pageColumnsField.setText(Integer.toString(printSetup.getPageColumns()));
			String rows = pageRowsField.getText();
			if (rows != null && !rows.equals(""))
				printSetup.setPageRows(Integer.parseInt(rows));
			else
				pageRowsField.setText(Integer.toString(printSetup.getPageRows()));
		}

		// caption
		printSetup.setCaptionExported(printCaptionBox.isSelected());
		Vector caption = new Vector();
		try
		{
			for(int i = 0; i < captionArea.getLineCount(); ++i)
			{
				// note: during the last line, there is no newline
				int lineStart = captionArea.getLineStartOffset(i);
				int lineLength = captionArea.getLineEndOffset(i) - lineStart - 1;
				if ((!TSSystem.isJVM14()) || (i < captionArea.getLineCount() - 1))
				{
					caption.addElement(captionArea.getText(lineStart, lineLength));
				}
				else
				{
					lineLength = captionArea.getLineEndOffset(i) - lineStart;
					caption.addElement(captionArea.getText(lineStart, lineLength));
				}
			}
		}
		catch (BadLocationException ex)
		{
			System.err.println("Bad location exception in caption area");
		}
		// The caption is stored even when printing it is turned off, so the text is kept for
		// later.
		printSetup.setCaption(caption);
		// position
		int selectedIndex = captionPositionCombo.getSelectedIndex();
		// Indices 0 to 2 map to TOP_LEFT, TOP_RIGHT and BOTTOM_LEFT. Any other index, including -1
		// when nothing is selected, maps to BOTTOM_RIGHT.
		if (selectedIndex == 0)
			printSetup.setCaptionPosition(TSEMultiPageExportSetup.TOP_LEFT);
		else if (selectedIndex == 1)
			printSetup.setCaptionPosition(TSEMultiPageExportSetup.TOP_RIGHT);
		else if (selectedIndex == 2)
			printSetup.setCaptionPosition(TSEMultiPageExportSetup.BOTTOM_LEFT);
		else
			printSetup.setCaptionPosition(TSEMultiPageExportSetup.BOTTOM_RIGHT);

		// color
		if (borderColor != null)
			printSetup.setBorderColor(borderColor);
		// caption font
		if (captionFont != null)
			printSetup.setCaptionFont(new TSEFont(captionFont));
		// page setup
		if (pageFormat != null)
			printSetup.setPageFormat(pageFormat);

		// multipage
		printSetup.setPageNumberExported(pageNumbersBox.isSelected());
		// Page numbers and crop marks are written regardless of the scale mode or page counts.
		printSetup.setCropMarkExported(cropMarksBox.isSelected());

		// other
		printSetup.setBorderExported(printBorderBox.isSelected());
		printSetup.setBackgroundExported(backgroundBox.isSelected());

		// set grid
		printSetup.setGridExported(gridBox.isSelected());
	}

	/**
	 * Called to indicate that an action was performed.
	 * @param e The <code>ActionEvent</code> instance
	 */
	public void actionPerformed(ActionEvent e)
	{
		// Commands are the strings set with setActionCommand in init. Unknown commands are
		// ignored.
		String command = e.getActionCommand();

		if (command.equals("by pages"))
		{
			// Page counts are recomputed while the fields are still disabled, so the listener does
			// not write the shown values back into previewSetup. The fields are enabled
			// afterwards.
			updatePageNumber();
			pageColumnsField.setEnabled(true);
			pageRowsField.setEnabled(true);
		}
		else if (command.equals("by actual size"))
		{
			// The fields are disabled before recomputing, so the counts shown for this mode are
			// display-only and do not overwrite previewSetup's page settings.
			pageColumnsField.setEnabled(false);
			pageRowsField.setEnabled(false);
			updatePageNumber();
		}
		else if (command.equals("by zoom level"))
		{
			pageColumnsField.setEnabled(false);
			pageRowsField.setEnabled(false);
			updatePageNumber();
		}
		else if (command.equals("print caption"))
		{
			fontButton.setEnabled(printCaptionBox.isSelected());
			captionArea.setEnabled(printCaptionBox.isSelected());
			captionPositionCombo.setEnabled(printCaptionBox.isSelected());
			// Turning the caption on or off can change the space left for the graph, so the page
			// counts are refreshed.
			updatePageNumber();
		}
		else if (command.equals("print border"))
		{
			colorButton.setEnabled(printBorderBox.isSelected());
		}
		else if (command.equals("color"))
		{
			// The chooser always starts from printSetup's color, not from an earlier choice made
			// in this dialog.
			borderColor = JColorChooser.showDialog(owner, "Choose Color", printSetup.getBorderColor());
		}
		else if (command.equals("font"))
		{
			// The font chooser starts from printSetup's caption font. The counts are refreshed
			// because updatePageNumber copies captionFont into previewSetup.
			captionFont = TSEFontChooser.showDialog(owner, "Choose Font", printSetup.getCaptionFont().getFont());
			updatePageNumber();
		}
		else if (command.equals("ok"))
		{
			// The return value is set before onApply and dispose, so a caller that reads
			// getReturnValue after the modal dialog closes sees true.
			setReturnValue(true);
			onApply();
			this.dispose();
		}
		else if (command.equals("cancel"))
		{
			// Cancel skips onApply, so printSetup keeps every value it had before the dialog
			// opened.
			setReturnValue(false);
			this.dispose();
		}
		else if (command.equals("set default"))
		{
			// Only the controls and previewSetup are reset. printSetup changes only if OK follows.
			setValue(getDefaultPrintSetup(printSetup));
		}
		else if (command.equals("page setup"))
		{
			// The first page dialog starts from printSetup's format, and later ones from the last
			// result. PrinterJob.pageDialog returns the format it was given when the user cancels.
			PrinterJob printJob = PrinterJob.getPrinterJob();
			if (pageFormat == null)
				pageFormat = printJob.pageDialog(printSetup.getPageFormat());
			else
				pageFormat = printJob.pageDialog(pageFormat);
			// set margins
			// note for pageFormat, positive y is down and positive x is right
			double top = pageFormat.getImageableY();
			// Each margin is the distance between the paper edge and the imageable area. For a 612
			// x 792 point page with an imageable area at (72, 72) of 468 x 648, bottom = 792 - 648
			// - 72 = 72 points, shown as 1.0 inch.
			double bottom = pageFormat.getHeight() - pageFormat.getImageableHeight() - pageFormat.getImageableY();
			double left = pageFormat.getImageableX();
			double right = pageFormat.getWidth() - pageFormat.getImageableWidth() - pageFormat.getImageableX();
			// update margin fields
			// convert points to inches (72pt/inch), rounded to the nearest 100th
			topMarginField.setText(Double.toString(Math.round(100 * top / 72d) / 100d));
			leftMarginField.setText(Double.toString(Math.round(100 * left / 72d) / 100d));
			bottomMarginField.setText(Double.toString(Math.round(100 * bottom / 72d) / 100d));
			rightMarginField.setText(Double.toString(Math.round(100 * right / 72d) / 100d));
			updatePageNumber();
		}
		else if (command.equals("update page number"))
		{
			updatePageNumber();
		}
	}

	/**
	 * Refreshes the page columns and rows according to the new print setup.
	 */
	public void updatePageNumber()
	{
		// Copies the range, scale, caption, font and page format into previewSetup, then shows the
		// column and row counts it reports. The count fields themselves reach previewSetup only
		// through ExDocumentListener.
		try
		{
			// range
			if (entireGraphButton.isSelected())
			{
				previewSetup.setExportRange(TSEMultiPageExportSetup.ENTIRE_GRAPH);
			}
			else if (currentWindowButton.isSelected())
			{
				previewSetup.setExportRange(TSEMultiPageExportSetup.CURRENT_WINDOW);
			}
			else if (currentSelectionButton.isSelected())
			{
				previewSetup.setExportRange(TSEMultiPageExportSetup.CURRENT_SELECTION);
			}

			// scale
			if (pagesButton.isSelected())
			{
				previewSetup.setExportScale(TSEMultiPageExportSetup.SCALE_BY_PAGES);
			}
			else if (actualSizeButton.isSelected())
			{
				previewSetup.setExportScale(TSEMultiPageExportSetup.ACTUAL_SIZE);
			}
			else if (zoomLevelButton.isSelected())
			{
				previewSetup.setExportScale(TSEMultiPageExportSetup.ZOOM_LEVEL);
			}

			// caption
			previewSetup.setCaptionExported(printCaptionBox.isSelected());
			Vector caption = new Vector();
			try
			{
				for(int i = 0; i < captionArea.getLineCount(); ++i)
				{
					// note: during the last line, there is no newline
					int lineStart = captionArea.getLineStartOffset(i);
					int lineLength = captionArea.getLineEndOffset(i) - lineStart - 1;
					if ((! TSSystem.isJVM14()) || (i < captionArea.getLineCount() - 1))
					{
						caption.addElement(captionArea.getText(lineStart, lineLength));
					}
					else
					{
						lineLength = captionArea.getLineEndOffset(i) - lineStart;
						caption.addElement(captionArea.getText(lineStart, lineLength));
					}
				}
			}
			catch (BadLocationException e)
			{
				System.err.println("Bad location exception in caption area");
			}
			previewSetup.setCaption(caption);

			// Margins are not copied separately here. Only the page format is passed on, and only
			// when one has been chosen.
			if (captionFont != null)
				previewSetup.setCaptionFont(new TSEFont(captionFont));

			// page setup
			if (pageFormat != null)
				previewSetup.setPageFormat(pageFormat);

			// The counts are read back from previewSetup rather than from the fields, so the
			// display follows whatever previewSetup now reports.
			int columns = previewSetup.getPageColumns();
			int rows = previewSetup.getPageRows();

			// temporarily lower the minimum so that the computed value can be shown
			if (columns < pageColumnsField.getMinimum())
			{
				// For example, if previewSetup reports 0 columns and the field minimum is 1, the
				// minimum is set to 0, "0" is shown, and the minimum is set back to 1.
				int columnMinimum = pageColumnsField.getMinimum();
				pageColumnsField.setMinimum(columns, false);
				pageColumnsField.setText(Integer.toString(columns));
				pageColumnsField.setMinimum(columnMinimum, false);
			}
			else
				pageColumnsField.setText(Integer.toString(previewSetup.getPageColumns()));
			// temporarily lower the minimum so that the computed value can be shown
			if (rows < pageRowsField.getMinimum())
			{
				int rowMinimum = pageRowsField.getMinimum();
				pageRowsField.setMinimum(rows, false);
				pageRowsField.setText(Integer.toString(rows));
				pageRowsField.setMinimum(rowMinimum, false);
			}
			else
				pageRowsField.setText(Integer.toString(previewSetup.getPageRows()));
		}
		catch (TSLicenseRuntimeException ex)
		{
			// The listener is told first, then every control is reloaded from a default setup
			// built from printSetup.
			callBack(ex);
			setValue(getDefaultPrintSetup(printSetup));
		}
	}

	/**
	 * Returns a new default print setup object.
	 * @param oldPrintSetup  the print setup to use.
	 * @return the new default print setup object.
	 */
	public TSEPrintSetup getDefaultPrintSetup(TSEPrintSetup oldPrintSetup)
	{
		try
		{
			// Reflection creates a no-argument instance of the setup's own runtime class, so a
			// subclass supplies its own defaults.
			TSEPrintSetup defaultPrintSetup = (TSEPrintSetup)oldPrintSetup.getClass().newInstance();
			// The graph window is carried over, so the default setup still computes page counts
			// for the same window.
			defaultPrintSetup.setGraphWindow(oldPrintSetup.getGraphWindow());
			return defaultPrintSetup;
		}
		catch (Exception e)
		{
			// If the class cannot be instantiated, the old setup itself is returned, and setValue
			// then just reloads its current values.
			return oldPrintSetup;
		}
	}

	/**
	 * Returns the print setup object.
	 * @return the print setup object.
	 */
	public TSEPrintSetup getPrintSetup()
	{
		return printSetup;
	}

	/**
	 * Returns the return value.
	 * @return the return value.
	 */
	public boolean getReturnValue()
	{
		return returnValue;
	}

	/**
	 * Sets the return value.
	 * @param returnValue  the return value to set.
	 */
	public void setReturnValue(boolean returnValue)
	{
		this.returnValue = returnValue;
	}

	/**
	 * Registers the <code>TSDialogCallBackListener</code>.
	 * @param listener  the listener to register.
	 */
	public void registerCallBackListener(TSDialogCallBackListener listener)
	{
		callBackListener = listener;
	}

	/**
	 * Callback.
	 * @param source  the source object to send to callback.
	 * @return the return object which may be null.
	 */
	public Object callBack(Object source)
	{
		// Returns null when no listener has been registered. Otherwise it returns the listener's
		// result.
		Object result = null;
		
		if (callBackListener != null)
			result = callBackListener.uponCallBack(source);

		return result;
	}

	/**
	 * Listens to the page column, page row and caption documents.
	 */
	class ExDocumentListener implements DocumentListener
	{
		// caption area line count
		int lineCount = 0;

		public void insertUpdate(DocumentEvent e)
		{
			// Both inserts and removals go through one method, which decides per document name
			// what to update.
			updatePrintSetup(e, "insert");
		}

		public void removeUpdate(DocumentEvent e)
		{
			updatePrintSetup(e, "remove");
		}

		/**
		 * Attribute changes do not affect page counts or caption lines, so they are ignored.
		 */
		public void changedUpdate(DocumentEvent e)
		{}

		// updatePrintSetup
		public void updatePrintSetup(DocumentEvent e, String type)
		{
			// get name of updated component
			Document doc = e.getDocument();
			// The name comes from the property set in init: "column field", "row field" or
			// "caption area".
			String name = (String)doc.getProperty("name");

			if (type.equals("insert"))
			{
				// Only inserts update the page counts, and only while the field is enabled.
				// setText removes and then inserts, so the insert carries the complete new number.
				// Deleting the text leaves previewSetup at the last inserted value.
				if (name.equals("column field") && pageColumnsField.isEnabled())
				{
					// update column field
					previewSetup.setPageColumns(Integer.parseInt(pageColumnsField.getText()));
				}
				else if (name.equals("row field") && pageRowsField.isEnabled())
				{
					// update row field
					previewSetup.setPageRows(Integer.parseInt(pageRowsField.getText()));
				}
				else if (name.equals("caption area"))
					onCaptionAreaUpdate();
			}
			else if (type.equals("remove"))
			{
				// A removal can also reduce the number of caption lines, so the caption area is
				// checked on both event types.
				if (name.equals("caption area"))
					onCaptionAreaUpdate();
			}
		}

		// on caption area update
		public void onCaptionAreaUpdate()
		{
			// update lineCount
			int newLineCount = captionArea.getLineCount();
			// Recomputation happens only when the line count changes. Typing within a line leaves
			// 2 lines at 2 and does nothing, while pressing Enter makes it 3 and calls
			// updatePageNumber.
			if (newLineCount != lineCount)
			{
				lineCount = newLineCount;
				updatePageNumber();
			}
		}

		// initialize line count
		public void initializeLineCount(int initLineCount)
		{
			// setValue calls this after rebuilding the caption text, so the next edit is compared
			// with the count of the loaded text.
			lineCount = initLineCount;
		}
	}

	/**
	 * Caption text area that does not manage focus.
	 */
	class ExTextArea extends JTextArea
	{
		// override isManagingFocus
		public boolean isManagingFocus()
		{
			// Returning false means Swing does not hand Tab keys to the area, so Tab moves focus
			// out of the caption instead of being typed into it.
			return false;
		}
	}
}
