package com.ralrotro.util.command;

/**
 * The <code>TSCommandListener</code> interface is implemented by objects
 * that are told of every command a graph window transmits.
 */
public interface TSCommandListener
{
    /**
     * Called after the graph window has executed and recorded a command.
     * @param command the command.
     * @return a status chosen by the listener.
     */
    public int listen(TSCommand command);
}
