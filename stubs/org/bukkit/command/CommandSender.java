// Stand-in for the server API's command sender; prints and keeps messages, uncoloured.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public class CommandSender {
    public final List<String> messages = new ArrayList<>();

    public void sendMessage(String message) {
        messages.add(message.replaceAll("\u00a7.", ""));
        System.out.println(messages.get(messages.size() - 1));
    }
}
