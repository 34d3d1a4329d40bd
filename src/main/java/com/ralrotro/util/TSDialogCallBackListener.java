package com.ralrotro.util;

/**
 * The <code>TSDialogCallBackListener</code> interface is implemented by
 * objects that a dialog calls back.
 */
public interface TSDialogCallBackListener
{
    /**
     * Called by the dialog.
     * @param source the object the dialog sends.
     * @return the answer to the dialog, which may be null.
     */
    public Object uponCallBack(Object source);
}
