/*
 * Turns a JSON request and a numeric command code into a concrete command object, then into a
 * result carrying a protocol packet. create picks the subclass from the code and lets the shared
 * Gson instance fill only the @Expose fields. A caller then invokes toResult, which asks the
 * subclass to build its ImPacket and pairs that packet with the session id. The static initializer
 * sets gson and the log prefix when the class loads, so both are ready before create can run.
 */
package cn.jpush.proto.common.imcommands;

import cn.jpush.proto.common.commands.CommandResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

public abstract class ImCommand {
    private static final String logPrefix;
    protected static Gson gson;
    /**
     * Both ids stay 0 when the JSON omits them; sessionId goes into the result, while requestId is
     * handed to the packet builder.
     */
    @Expose
    protected long sessionId = 0L;
    @Expose
    protected long requestId = 0L;

    public static ImCommand create(String json, int cmdCode) {
        Class<? extends ImCommand> outType;
        // Codes map to subclasses as follows: 1 is login, 2 logout, 3 text, and 4, 8 to 12, 18 and
        // 19 go to their numbered classes; code 11, for example, is parsed into Command11.
        switch (cmdCode) {
            case 8:
                outType = Command8.class;
                break;
            case 9:
                outType = Command9.class;
                break;
            case 10:
                outType = Command10.class;
                break;
            case 11:
                outType = Command11.class;
                break;
            case 12:
                outType = Command12.class;
                break;
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            // Codes 13 to 17 and any other value land here: the code is printed after the prefix
            // and the caller gets null, so a null result has to be handled.
            default:
                // unsupported command code
                System.out.println(logPrefix + cmdCode);
                return null;
            case 18:
                outType = Command18.class;
                break;
            case 19:
                outType = Command19.class;
                break;
            case 1:
                outType = LoginCommand.class;
                break;
            case 2:
                outType = LogoutCommand.class;
                break;
            case 3:
                outType = TextMessageCommand.class;
                break;
            case 4:
                outType = Command4.class;
                break;
        }

        // Gson returns null for a null or empty JSON string, so create can yield null even for a
        // supported code.
        return gson.fromJson(json, outType);
    }

    /**
     * sessionId labels the result, while requestId and clientVersion go to the subclass, which
     * decides where they land in the packet.
     */
    public final CommandResult toResult(String clientVersion) {
        return new CommandResult(this.sessionId, this.buildCommand(this.requestId, clientVersion));
    }

    /**
     * Implemented per command; it is package-private, so only subclasses in this package can
     * supply it.
     */
    abstract ImPacket buildCommand(long requestId, String clientVersion);

    static {
        // Prepares the log prefix by XOR-ing each character with a key picked by its index mod 5
        // (index 6 gives 6 % 5 = 1 and key 75), interns the result, then builds the Gson used by
        // create.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        if (length <= 1 || length > pos) {
            do {
                int next = pos;
                while (true) {
                    char ch = chars[pos];
                    int key;
                    switch (next % 5) {
                        case 0:
                            key = 44;
                            break;
                        case 1:
                            key = 75;
                            break;
                        case 2:
                            key = 48;
                            break;
                        case 3:
                            key = 20;
                            break;
                        default:
                            key = 18;
                            break;
                    }
                    chars[pos] = (char) (ch ^ key);
                    next++;
                    if (length != 0) {
                        break;
                    }
                    pos = length;
                }
                pos = next;
            } while (length > pos);
        }

        logPrefix = (new String(chars)).intern();
        gson = (new GsonBuilder()).excludeFieldsWithoutExposeAnnotation().create();
    }
}
