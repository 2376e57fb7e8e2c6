package com.bratara.meisdk.api;

import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.CommandInfo;
import com.bratara.meisdk.model.Condition;
import java.util.List;

/** Sends commands to trackers and polls their results. See HTTPRemote for how each call travels. */
public class RestfulWCFServiceCommand extends HTTPRemote {
    public void getOTAMostFitFiles(Condition condition, CallbackListener listener) {
        post("getOTAMostFitFiles", listener, "condition", condition);
    }

    public void responseCommandResult(String[] imeis, CallbackListener listener) {
        post("responseCommandResult", listener, "imeis", imeis);
    }

    public void sendCommands(List<CommandInfo> commands, String token, CallbackListener listener) {
        post("sendCommands", listener, "commands", commands, "token", token);
    }

    public void sendCommandsWithBuffer(List<CommandInfo> commands, String token, CallbackListener listener) {
        post("sendCommandsWithBuffer", listener, "commands", commands, "token", token);
    }

    public void sendCommandsThird(String token, String[] imeis, String commandCode, String password, CallbackListener listener) {
        post("sendCommandsThird", listener, "token", token, "imeis", imeis, "commandCode", commandCode, "password", password);
    }

    public void sendGBCommand(CommandInfo command, CallbackListener listener) {
        post("sendGBCommand", listener, "command", command);
    }
}
