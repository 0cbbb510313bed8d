package unnamed;

import com.jalberix.wiatagkit.ChatMessage;

import org.json.JSONObject;

public final class CommandDispatcher implements Runnable {
    public final Command command;

    public CommandDispatcher(Command command) {
        this.command = command;
    }

    @Override
    public final void run() {
        ChatMessage msg;
        // Types without a case, such as 3 or 15, are dropped without notice.
        switch(this.command.type) {
            case 1:
                // Type 1 passes the raw payload as chat text.
                msg = new ChatMessage(this.command.payload);
                MessageManager2.messageListener.onChatMessageReceived(this.command.target, msg);
                break;
            case 2:
                // Type 2 needs a JSON payload with both x and y; otherwise nothing is delivered.
                double x = 0.0, y = 0.0;
                String text = null, title = null;
                try {
                    JSONObject jo = new JSONObject(this.command.payload);
                    if (jo.has("x") && jo.has("y")) {
                        x = jo.optDouble("x");
                        y = jo.optDouble("y");
                        // If title or text is present the missing one becomes empty; with neither,
                        // both are empty.
                        if (jo.has("title") || jo.has("text")) {
                            text = jo.optString("text", "");
                            title = jo.optString("title", "");
                        } else {
                            text = "";
                            title = "";
                        }
                        msg = new ChatMessage(text, title, x, y);
                        MessageManager2.messageListener.onChatMessageReceived(this.command.target, msg);
                    }
                } catch (Exception e) {
                    // Bad JSON is only printed; the listener is not told.
                    e.printStackTrace();
                }
                break;
            case 4:
                // Type 4 starts with a null argument, while type 10 passes command.argument.
                MessageManager2.messageListener.onStartServiceCommand(this.command.target, null);
                break;
            case 5:
            // Types 5 and 11 have the same effect.
            case 11:
                MessageManager2.messageListener.onStopServiceCommand(this.command.target);
                break;
            case 6:
                MessageManager2.messageListener.getPosition(this.command.target);
                break;
            case 7:
                MessageManager2.messageListener.getPhoto(this.command.target);
                break;
            case 8:
                MessageManager2.messageListener.remoteConfigReceive(this.command.target, this.command.payload);
                break;
            case 9:
                MessageManager2.messageListener.getPhotoCam(this.command.target);
                break;
            case 10:
                MessageManager2.messageListener.onStartServiceCommand(this.command.target, this.command.argument);
                break;
            case 12:
                MessageManager2.messageListener.torch(this.command.target, true);
                break;
            case 13:
                MessageManager2.messageListener.torch(this.command.target, false);
                break;
            case 14:
                MessageManager2.messageListener.remoteConfigRequest(this.command.target);
                break;
            case 21:
                try {
                    // Both from and to are needed for a ranged request; otherwise, or on a parse
                    // error, the plain request is sent.
                    JSONObject jo = new JSONObject(this.command.payload);
                    if (jo.has("from") && jo.has("to")) {
                        long from = jo.optLong("from");
                        long to = jo.optLong("to");
                        MessageManager2.messageListener.logRequest(this.command.target, from, to);
                    } else {
                        MessageManager2.messageListener.logRequest(this.command.target);
                    }
                } catch (Exception e) {
                    MessageManager2.messageListener.logRequest(this.command.target);

                    e.printStackTrace();
                }
                break;
            case -1:
                // Type -1 passes only the payload, with no target.
                MessageManager2.messageListener.remoteConfigFromConfiguratorReceive(this.command.payload);
                break;
        }

    }
}
