/*
 * Records the order in which a group command calls its children, through Step commands that log
 * every callback. execute runs the children in order and undo runs them in reverse. Each cleanup
 * calls them in order, with undoCleanup after an undo and doCleanup after a redo.
 */
package com.ralrotro.util.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class TSGroupCommandTest
{
    /**
     * Shared by every Step, since Step is an inner class of the test.
     */
    List log = new ArrayList();

    class Step extends TSCommand
    {
        String name;

        Step(String name)
        {
            this.name = name;
        }

        protected void doAction()
        {
            log.add("do " + name);
        }

        protected void undoAction()
        {
            log.add("undo " + name);
        }

        protected void doCleanup()
        {
            log.add("doCleanup " + name);
        }

        protected void undoCleanup()
        {
            log.add("undoCleanup " + name);
        }
    }

    @Test
    void undoRunsInReverseAndRedoInOrder() throws Throwable
    {
        TSGroupCommand group = new TSGroupCommand();
        group.add(new Step("a"));
        group.add(new Step("b"));

        group.execute();
        group.undo();
        group.cleanup();
        group.redo();
        group.cleanup();

        assertEquals(List.of("do a", "do b", "undo b", "undo a", "undoCleanup a", "undoCleanup b",
            "do a", "do b", "doCleanup a", "doCleanup b"), log);
    }
}
