/*
 * Collects commands in a HashSet and runs each one per execute call; a duplicate command is kept
 * once, and run order is unspecified.
 */
package jp.quadevex.sos.pattern.command;

import java.util.HashSet;

public class CommandSet {

    private HashSet<ICommand> list = new HashSet<ICommand>();

    public void add(ICommand command) {
        list.add(command);
    }

    public void execute() {
        for (ICommand command : list) {
            command.execute();
        }
    }
}
