package com.ralrotro.util;

/**
 * The <code>TSDialogWithCallBack</code> interface is implemented by dialogs
 * that call a listener back.
 */
public interface TSDialogWithCallBack
{
    /**
     * Registers the listener that the dialog calls back.
     */
    public void registerCallBackListener(TSDialogCallBackListener listener);


    /**
     * Calls the registered listener back.
     * @param source the object to send.
     * @return the listener's answer, or null.
     */
    public Object callBack(Object source);
}
