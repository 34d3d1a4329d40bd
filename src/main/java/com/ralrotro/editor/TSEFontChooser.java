/*
 * Builds a dialog in which three combo boxes (font name, style and size) and a sample text field
 * let the user put together a Font. init wires every control back to the dialog itself. Item
 * events from the combos go through onFontChange, which rebuilds selectedFont only while the
 * dialog is visible, so filling the combos or calling setSelectedFont before show cannot overwrite
 * the chosen font. show first pushes selectedFont into the combos. The OK and Cancel buttons and
 * the window close box all end in closeDialog, which records exitCode and hides the dialog, and
 * registered ActionListeners hear of a button press before that happens.
 */
package com.ralrotro.editor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.EventListenerList;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**********************************************************************
 * <b>Summary:</b><br>
 * A dialog which helps the user choose a font.
 **********************************************************************/
public class TSEFontChooser extends JDialog implements WindowListener, ActionListener, ItemListener{
  /**
   * Holds the ActionListeners added through addActionListener as class/listener pairs;
   * fireActionPerformed walks it when OK or Cancel is pressed.
   */
  protected EventListenerList listenerList = new EventListenerList();

  /**
   * Exit codes stored by closeDialog. The values only need to differ from each other and from the
   * initial exitCode of 0, since showDialog treats anything other than CANCEL as acceptance.
   */
  public static final int OK = 111;
  public static final int CANCEL = 2323;

  /**
   * Localized style labels shown in styleBox. Entry i here must describe the Font style at index i
   * of STYLE_VALUE, because styleToString and stringToStyle translate by matching positions.
   */
  public static final String[] STYLE_NAME = {
    /**
     * The style of text: "Plain"
     */
    TSEResourceBundleWrapper.getSystemLabelBundle().getStringSafely("Plain"),
    /**
     * The style of text: "Bold"
     */
    TSEResourceBundleWrapper.getSystemLabelBundle().getStringSafely("Bold"),
    /**
     * The style of text: "Italic"
     */
    TSEResourceBundleWrapper.getSystemLabelBundle().getStringSafely("Italic"),
    /**
     * The style of text: "Bold_Italic"
     */
    TSEResourceBundleWrapper.getSystemLabelBundle().getStringSafely("Bold_Italic")};
  /**
   * Font.BOLD and Font.ITALIC occupy separate bits, so their sum is their union, and these four
   * entries cover every style combination a Font can report.
   */
  public static final int[] STYLE_VALUE = {Font.PLAIN,Font.BOLD,
                                           Font.ITALIC,Font.BOLD + Font.ITALIC};

  /**
   * Preset sizes offered in sizeBox; the editor also accepts typed sizes, limited by MAX_SIZE.
   */
  public static final String[] SIZE_NAME = {"8","9","10","11","12",
                                "14","16","18","20","22","24","26",
                                "28","36","48","72"};
  /**
   * Limit enforced only on text typed into the size editor; preset entries and fonts passed to
   * setSelectedFont are not checked against it.
   */
  public static final int  MAX_SIZE = 255;

  /**
   * Used as the starting selection and as the substitute when setSelectedFont receives null.
   */
  public static final Font DEFAULT_FONT = new Font("Serif",Font.PLAIN,12);

  ////////////////////////////////////////////////////////////////////////////
  // Instance variables
  ////////////////////////////////////////////////////////////////////////////
  int        exitCode;
  /**
   * The font the dialog reports; replaced by setSelectedFont and, while the dialog is visible, by
   * every combo change.
   */
  Font           selectedFont;

  JTextField     sampleField;
  JComboBox      fontNameBox ;
  JComboBox      sizeBox ;
  JComboBox      styleBox ;
  JButton        okButton ;
  JButton        cancelButton ;

  ////////////////////////////////////////////////////////////////////////////
  // Constructors
  ////////////////////////////////////////////////////////////////////////////
  public static final String DEFAULT_TITLE = TSEResourceBundleWrapper.getSystemLabelBundle().getStringSafely("Choose_Font");

  /**
   * The default sample text: "0123AaBbYyZz".
   */
  public static final String DEFAULT_SAMPLE = TSEResourceBundleWrapper.getSystemLabelBundle().getStringSafely("0123AaBbYyZz");

  /**********************************************************************
   * Default constructor. Sets the title of the dialog, and initializes
   * the GUI.
   **********************************************************************/
  public TSEFontChooser() {
    super();
    this.setTitle(DEFAULT_TITLE);
    init();
    // A null argument centers the dialog on the screen instead of on a parent.
    this.setLocationRelativeTo(null);
  }

  /**********************************************************************
   * Sets the title of the dialog, initiallizes the GUI, and sets the
   * dialog's modality.
   *
   * @param modal If this parameter is <code>true</code> the dialog will
   * be modal. Otherwise, it will not be modal.
   **********************************************************************/
  public TSEFontChooser(boolean modal) {
    super();
    this.setTitle(DEFAULT_TITLE);
    this.setModal(modal);
    init();
    this.setLocationRelativeTo(null);
  }

  /**********************************************************************
   * Initializes and sets up the dialog window.
   *
   * @param frame The dialog's parent frame.
   * @param modal Determines if this dialog is modal.
   **********************************************************************/
   public TSEFontChooser(Frame frame, boolean modal) {
    super(frame, modal);
    this.setTitle(DEFAULT_TITLE);
    init();
    this.setLocationRelativeTo(frame);
  }

  /**********************************************************************
   * Initializes and sets up the dialog window.
   *
   * @param frame The dialog's parent frame.
   * @param title The window's title.
   * @param modal Indicates if the window will be a modal
   **********************************************************************/
  public TSEFontChooser(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    init();
    // Unlike the other constructors, this one takes the title from the caller and does not apply
    // DEFAULT_TITLE.
    this.setLocationRelativeTo(frame);
  }

  ////////////////////////////////////////////////////////////////////////////
  // Initialization
  ////////////////////////////////////////////////////////////////////////////
  void init(){
    // The dialog listens to its own window, so closing it from the title bar reaches windowClosing
    // and records CANCEL.
    this.addWindowListener(this);
    // Initialize vars
    sampleField = new JTextField(DEFAULT_SAMPLE);
    // Wrap the field in a panel
    JPanel sample = new JPanel();
    sample.setLayout(new BorderLayout());
    sample.add(sampleField,BorderLayout.CENTER);
    // Gives the preview area a preferred size of 300 by 96 pixels, which pack uses when sizing the
    // dialog.
    sample.setPreferredSize(new Dimension(300,96));
    // buttons
    okButton = new JButton(TSEResourceBundleWrapper.getSystemLabelBundle().getStringSafely("OK"));
    cancelButton = new JButton(TSEResourceBundleWrapper.getSystemLabelBundle().getStringSafely("Cancel"));
    // actionPerformed matches on these command strings, not on the localized button labels, so the
    // labels can change without affecting the match.
    okButton.setActionCommand("OK");
    cancelButton.setActionCommand("cancel");
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);

    // Combo boxes
    fontNameBox = new JComboBox();
    sizeBox = new JComboBox();
    // Editable so that a size missing from SIZE_NAME can be typed; the document installed next
    // filters what is typed.
    sizeBox.setEditable(true);
    ((JTextField)sizeBox.getEditor().getEditorComponent()).setDocument(new PlainDocument() {
      // Copy of MAX_SIZE, read through the enclosing instance.
      int maxSize = TSEFontChooser.this.MAX_SIZE;
      public void insertString(int offs, String s, AttributeSet a)
                         throws BadLocationException {

        // A null insertion is ignored and leaves the text unchanged.
        if (s==null) return;

        char digits[] = s.toCharArray();
        char buffer[] = new char[digits.length];

        // len counts the digits of s accepted so far. They are staged in buffer so that each new
        // digit is tested together with the ones already accepted.
        int len = 0;
        for (int i=0;i<buffer.length;i++) {
          // Non-digit characters are skipped, so inserting "1a2" is treated as "12" before the
          // range check.
          if (Character.isDigit(digits[i])) {
            char newdigs[] = new char[len+1];
            for(int j=0;j<len;j++) newdigs[j] = buffer[j];
            newdigs[len] = digits[i];
            // Builds the text as it would read after inserting the accepted digits plus this one
            // at offs. Example: with text "2", offs 1 and s "56", '5' gives "25" and is kept,
            // while '6' gives "256", which exceeds 255 and is dropped, so only "5" is inserted.
            String newStr = getText(0,offs) + String.copyValueOf(newdigs) + getText(offs,getLength()-offs);
            if (Integer.parseInt(newStr)<=maxSize) {
              buffer[len++] = digits[i];
            }
          }
        }
        // Inserts only the accepted digits. If none passed, an empty string is inserted and the
        // text stays as it was.
        super.insertString(offs,new String(buffer,0,len),a);
      }
    });
    styleBox = new JComboBox();
    // All three combos report to itemStateChanged, so any selection change leads to onFontChange.
    fontNameBox.addItemListener(this);
    sizeBox.addItemListener(this);
    styleBox.addItemListener(this);
    // Lay out panels
    getContentPane().setLayout(new BorderLayout());
    JPanel left = new JPanel();
    left.setLayout(new BoxLayout(left, BoxLayout.Y_AXIS));
    left.setBorder(BorderFactory.createEmptyBorder(12,12,0,0));
    sample.setBorder(BorderFactory.createEmptyBorder(12,12,0,10));
    JPanel lower = new JPanel();
    lower.setLayout(new BoxLayout(lower, BoxLayout.X_AXIS));
    lower.setBorder(BorderFactory.createEmptyBorder(17,12,11,11));
    // The combos form a vertical column on the west, the sample fills the center, and the buttons
    // run along the bottom, pushed to the right by the leading glue.
    getContentPane().add(left,BorderLayout.WEST);
    getContentPane().add(sample,BorderLayout.CENTER);
    getContentPane().add(lower,BorderLayout.SOUTH);

    left.add(fontNameBox);
    left.add(Box.createRigidArea(new Dimension(0,5)));
    left.add(styleBox);
    left.add(Box.createRigidArea(new Dimension(0,5)));
    left.add(sizeBox);
    left.add(Box.createGlue());
    lower.add(Box.createGlue());
    lower.add(okButton);
    lower.add(Box.createRigidArea(new Dimension(5,0)));
    lower.add(cancelButton);

    // Pressing Enter in the dialog triggers OK.
    this.getRootPane().setDefaultButton(okButton);
    okButton.requestFocus();

    pack();
    setResizable(false);
    // Starts from DEFAULT_FONT. getFontInfo then fills the combos, and because the dialog is not
    // yet visible, the item events this causes leave selectedFont untouched.
    selectedFont = DEFAULT_FONT;
    getFontInfo();
  }

  /**********************************************************************
   * Pops up a modal dialog to let the user choose a font.
   *
   * @param component Determines the <code>Frame</code>
   * in which the dialog is dispalyed; if <code>null</code>,
   * or if  the <code>parentComponent</code> has no <code>Frame</code>, a
   * default <code>Frame</code> is used.
   * @param title The line of text that is displayed in the dialogue's title bar
   * @param init The font initially selected in the dialog.
   *
   * @return Returns the font chosen by the user and <code>null</code> if the
   * user exits the dialog using the <b>Cancel</b> button.
   **********************************************************************/
  public static Font showDialog(Component component,
                                String title,
                                Font init) {

    // Always modal here, so the show call below blocks until closeDialog hides the dialog.
    TSEFontChooser dlg = new TSEFontChooser(
      JOptionPane.getFrameForComponent(component),title,true);
    dlg.setLocationRelativeTo(component);
    dlg.setSelectedFont(init);

    dlg.show();

    Font selection = null;
    // Any exit code other than CANCEL yields the chosen font. Closing the window counts as CANCEL
    // through windowClosing, so it returns null like the Cancel button.
    if (dlg.getExitCode() != TSEFontChooser.CANCEL) {
      selection = dlg.getSelectedFont();
    }

    // Disposed once its result is read, since each call builds a fresh chooser.
    dlg.dispose();
    return selection;
  }

  /**********************************************************************
   * <b>Overrides method</b> show()<br>
   * Displays the Font Chooser.
   **********************************************************************/
  public void show() {
    // Syncs the combos with selectedFont before the window appears. isVisible is still false at
    // this point, so the item events this fires do not rebuild the font from half-updated combos.
    adjustFontDisplay();
    super.show();
  }

  ////////////////////////////////////////////////////////////////////////////
  // Accessor methods
  ////////////////////////////////////////////////////////////////////////////
  /**********************************************************************
   * Returns the "exitCode" of the dialog - indicates whether the OK or
   * CANCEL button was pressed.
   *
   * @return <code>int</code> - one of {TSEFontChooser.OK, TSEFontChooser.CANCEL}.
   **********************************************************************/
  public int getExitCode(){ return exitCode;}

  /**********************************************************************
   * Returns the currently selected font.
   *
   * @return <code>Font</code> - the currently selected font.
   **********************************************************************/
  public Font getSelectedFont(){ return selectedFont;}

  /**********************************************************************
   * Sets the selected font to the specified font. If null is passed, the
   * default is used.
   *
   *
   * @param newFont The new font to be displayed by the Font Chooser
   **********************************************************************/
  public void setSelectedFont(Font newFont) {
    if (newFont==null)
      newFont = DEFAULT_FONT;
    selectedFont = newFont;
    adjustFontDisplay();
  }

  /**********************************************************************
   * Updates the font display.
   **********************************************************************/
  void adjustFontDisplay() {
    // Selects items by their string form. The non-editable name and style boxes ignore a value
    // they do not list, while the editable sizeBox takes any value, so a size such as 13 still
    // shows.
    fontNameBox.setSelectedItem(selectedFont.getName());
    sizeBox.setSelectedItem(Integer.toString(selectedFont.getSize()));
    styleBox.setSelectedItem(styleToString(selectedFont.getStyle()));
    sampleField.setFont(selectedFont);
    repaint();
  }

  ////////////////////////////////////////////////////////////////////////////
  // styleToString()
  ////////////////////////////////////////////////////////////////////////////
  /**********************************************************************
   * Converts the internal style representation to string.
   **********************************************************************/
  String styleToString(int style) {
    // Linear scan of the parallel arrays; a style value outside the four listed ends in an
    // InternalError carrying the value.
    for(int i=0;i<STYLE_VALUE.length;i++) if (STYLE_VALUE[i]==style) return STYLE_NAME[i];

    throw new InternalError(Integer.toString(style));
  }

  ////////////////////////////////////////////////////////////////////////////
  // stringToStyle()
  ////////////////////////////////////////////////////////////////////////////
  /**********************************************************************
   * Converts the style string to internal style representation.
   **********************************************************************/
  int stringToStyle(String style) {
    // Matches the localized label exactly, so the argument must be one of the STYLE_NAME strings
    // that getFontInfo placed in styleBox; anything else raises InternalError.
    for(int i=0;i<STYLE_NAME.length;i++) if (STYLE_NAME[i].equals(style)) return STYLE_VALUE[i];

    throw new InternalError(style);
  }

  ////////////////////////////////////////////////////////////////////////////
  // sizeToString()
  ////////////////////////////////////////////////////////////////////////////
  /**********************************************************************
   * Converts integers to strings.
   **********************************************************************/
  String sizeToString(int size) { return Integer.toString(size);}

  ////////////////////////////////////////////////////////////////////////////
  // stringToInt()
  ////////////////////////////////////////////////////////////////////////////
  /**********************************************************************
   * Converts strings to integers, but will not break for strings which are not
   * recognized as legal sizes; returns simply the size of the currently
   * selected font.
   **********************************************************************/
  int stringToInt(String size) {
    // Parses typed or chosen size text. Empty or non-numeric text, such as a cleared editor, falls
    // back to the current font size instead of failing.
    try {
      return Integer.parseInt(size);
    }catch(Throwable e) {
      return selectedFont.getSize();
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  // getFontInfo()
  ////////////////////////////////////////////////////////////////////////////
  /**********************************************************************
   * Acquires information about the system's fonts and adds the information to
   * the Font Chooser.
   **********************************************************************/
  void getFontInfo() {
    // Toolkit.getFontList supplies the names offered, added in the order returned.
    String fontList[] = getToolkit().getFontList();

    for(int i = 0;i < fontList.length; i++) {
      fontNameBox.addItem(fontList[i]);
    }

    // These font sizes are the default sizes

    for(int i = 0;i<SIZE_NAME.length; i++) {
      sizeBox.addItem(SIZE_NAME[i]);
    }

    // Added in STYLE_NAME order, so each styleBox position matches the same index in STYLE_VALUE.
    for(int i=0;i<STYLE_NAME.length; i++) {
      styleBox.addItem(STYLE_NAME[i]);
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  // onFontChange()
  ////////////////////////////////////////////////////////////////////////////
  /**********************************************************************
   * Updates the font variable within the Font Chooser if a new
   * font is selected by the user; called when the Font Chooser's font changes.
   **********************************************************************/
  void onFontChange() {
    // Events that arrive while the dialog is hidden, during init or during adjustFontDisplay
    // before show, change the combos without altering selectedFont.
    if (isVisible()) {
      // Rebuilds the font from all three combos at once. Style text goes through stringToStyle and
      // size text through stringToInt, so an unparsable size keeps the previous size.
      selectedFont = new Font(fontNameBox.getSelectedItem().toString(),
                              stringToStyle(styleBox.getSelectedItem().toString()),
                              stringToInt(sizeBox.getSelectedItem().toString()));
      sampleField.setFont(selectedFont);
      repaint();
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  // actionPerformed()
  ////////////////////////////////////////////////////////////////////////////
  /**********************************************************************
   * <b>Implements ActionListener interface</b><br>
   * Closes the Font Chooser if the user selects the OK or the
   * CANCEL button.
   **********************************************************************/
  public void actionPerformed(ActionEvent event) {
    String strAction = event.getActionCommand();

    // Listeners are notified before closeDialog runs, while the dialog is still visible and
    // exitCode still holds its previous value. The two commands differ, so only one branch runs.
    if (strAction.equals(okButton.getActionCommand())) {
      fireActionPerformed(new ActionEvent(this,
        ActionEvent.ACTION_PERFORMED,
        strAction));
      closeDialog(TSEFontChooser.OK);
    }

    if (strAction.equals(cancelButton.getActionCommand())) {
      fireActionPerformed(new ActionEvent(this,
        ActionEvent.ACTION_PERFORMED,
        strAction));
      closeDialog(TSEFontChooser.CANCEL);
    }

  }

  ////////////////////////////////////////////////////////////////////////////
  // closeDialog()
  ////////////////////////////////////////////////////////////////////////////
  /**********************************************************************
   * Closes the Font Chooser.
   *
   * @param exitCode An <code>int</code> identifier that indicates how the
   * Font Chooser closed.
   **********************************************************************/
  void closeDialog(int exitCode) {
     // exitCode is recorded before the dialog is hidden, because hiding a modal dialog releases
     // the blocked show call in showDialog, which reads the code right away.
     this.exitCode = exitCode;
     setVisible(false);
  }

  ////////////////////////////////////////////////////////////////////////////
  // windowClosing()
  ////////////////////////////////////////////////////////////////////////////
  /**********************************************************************
   * <b>Implements WindowListener interface</b><br>
   * Closes the Font Chooser when the user closes the window.
   **********************************************************************/
  public void windowClosing(WindowEvent event) {closeDialog(TSEFontChooser.CANCEL);}

  ////////////////////////////////////////////////////////////////////////////
  // itemStateChanged()
  ////////////////////////////////////////////////////////////////////////////
  /**********************************************************************
   * Updates the selected font when a combo box selection changes.
   **********************************************************************/
  public void itemStateChanged(ItemEvent event) { onFontChange();}

  ////////////////////////////////////////////////////////////////////////////
  //  NO-OP METHODS
  ////////////////////////////////////////////////////////////////////////////
  public void windowClosed(WindowEvent event)      {};
  /**
   * The remaining WindowListener callbacks need no action.
   */
  public void windowIconified(WindowEvent event)   {};
  public void windowDeiconified(WindowEvent event) {};
  public void windowActivated(WindowEvent event)   {};
  public void windowDeactivated(WindowEvent event) {};
  public void windowOpened(WindowEvent event)      {};

  /**********************************************************************
   * A helper method for Class.forName() that returns a class instance 
   * upon supplying the fully qualified class name.
   *
   * @param	className The fully qualified name of a class, or the 
   *            name of an interface, a primitive type, or void.
   * @return	<code>Class</code> - an object representing the class.
   * @throws	NoClassDefFoundError if the class with the specified
   *		name could not be found.
   **********************************************************************/
  static Class loadClass(String className) {
    // Converts the checked ClassNotFoundException into the unchecked NoClassDefFoundError, so
    // callers need no throws clause.
    try {
      return Class.forName(className);
    } catch(ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**********************************************************************
   * Adds an action listener.
   *
   * @param	listener The action listener to add
   **********************************************************************/
  public void addActionListener(ActionListener listener) {
      // Resolves actionListenerClass on first use and caches it. The same key must be used here,
      // in removeActionListener and in fireActionPerformed, because EventListenerList pairs each
      // listener with that class.
      listenerList.add((actionListenerClass == null ? 
                       actionListenerClass = loadClass("java.awt.event.ActionListener") : 
                       actionListenerClass), listener);
    }
  
  /**********************************************************************
   * Removes an action listener.
   *
   * @param	listener The action listener to remove
   **********************************************************************/  
  public void removeActionListener(ActionListener listener) {
    // Removal must use the same class key as adding for the pair to be found.
    listenerList.remove((actionListenerClass == null ? 
                        actionListenerClass = loadClass("java.awt.event.ActionListener") : 
                        actionListenerClass), listener);
  }  
  
  /**********************************************************************
   * Notifies the listener that the action was performed.
   *
   * @param	event The action event object
   **********************************************************************/  
  protected void fireActionPerformed(ActionEvent event) {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    ActionEvent e = null;
    // The array alternates class and listener, so i steps back two at a time from the last pair
    // and visits listeners in reverse order of addition; class entries are compared by identity.
    for (int i = listeners.length-2; i>=0;i -= 2) {
      if (listeners[i]==
          (actionListenerClass == null ? 
           actionListenerClass = loadClass("java.awt.event.ActionListener") : 
           actionListenerClass)) {
        // Lazily create the event if necessary
        if (e == null) {
          // One copy of the event is built at the first match and shared by all listeners. It has
          // this dialog as its source and the command and modifiers of the passed event.
          e = new ActionEvent(this,
                              ActionEvent.ACTION_PERFORMED,
                              event.getActionCommand(),
                              event.getModifiers());
        }
        ((ActionListener)listeners[i+1]).actionPerformed(e);
      }
    }
  }
  
  /**
   * Static cache of the ActionListener class used as the listener-list key; it is null until first
   * needed and shared by all choosers.
   */
  static Class actionListenerClass;  
}
