package com.valvatec.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The old command protocol's table of command names and their reply codes: a reply
 * {@code OK&...&name=value} is of the type registered for its last key's name.
 */
public class CommandManager {
    private static final CommandManager sInstance = new CommandManager();

    private final Map<String, Integer> mRequestMaps = new ConcurrentHashMap<>();

    private CommandManager() {
    }

    public static CommandManager getInstance() {
        return sInstance;
    }

    /** Forgets every registered command. */
    public void clearCommandMaps() {
        mRequestMaps.clear();
    }

    /** Registers (or re-registers) a command name with its code; returns this for chaining. */
    public CommandManager appendCommand(String command, int code) {
        mRequestMaps.put(command, code);
        return this;
    }

    /** The live table, command name to code; unknown names give null. */
    public Map<String, Integer> getRequestMaps() {
        return mRequestMaps;
    }
}
