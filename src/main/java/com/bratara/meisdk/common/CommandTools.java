/*
 * Sends commands to devices identified by IMEI and then polls the server for their execution
 * state, reporting both through a CommandListener. Each send method records executeTime, clears
 * isExcute and hands the request to a RestfulWCFServiceCommand. Its success callback removes the
 * IMEIs the server returns as offline, reports those to the listener, stores the rest in
 * executeImeis and starts reponseTimer. The timer task asks for the status of executeImeis and
 * narrows that array to the devices that still need polling. It stops once none remain or, unless
 * mRepeat is set, once timeout has passed since executeTime; all this state is per instance, so a
 * new command restarts the single poll loop.
 */
package com.bratara.meisdk.common;

import android.content.Context;
import android.util.Log;

import com.bratara.meisdk.api.RestfulWCFServiceCommand;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.model.CommandInfo;
import com.bratara.meisdk.model.CommandStateInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class CommandTools {
    private final String TAG = "CommandTools";
    /**
     * 响应间隔时间间隔：5秒
     */
    private int m_ResponseInterval = 5*1000;
    /**
     * 轮询请求命令执行状态次数
     */
    private int m_Responsetime = 5;
    /**
     * Read only by the network check in the poll task.
     */
    private Context m_Context;
    /**
     * May be null when built with the Context-only constructor; every use checks for null or goes
     * through instanceof, which is false for null.
     */
    private CommandListener m_CommandListener;

    /**
     * Callback for one send made by doGBCommands or the isCache overload of doMultipleCommands; it
     * keeps the IMEIs that were sent and the command code and parameter so the offline callbacks
     * can report them.
     */
    public class MyListeners implements HTTPRemote.CallbackListener{
        String[] imeiArr;
        String code;
        String parm;
        public MyListeners(String[] imeiArr, String code,String parm){
            this.imeiArr = imeiArr;
            this.code = code;
            this.parm = parm;
        }
        @Override
        public void callBackFailed() throws JSONException {
            // A failed send reports no network and starts no polling, so the listener gets no
            // status for this command.
            if(m_CommandListener != null) {
                m_CommandListener.returnNotNetWork();
            }
            Log.e(TAG, "命令失败");
        }

        @Override
        public void callBackSucceed(String content) throws JSONException {
            Log.e(TAG, "命令已接收等待回复");

            // The body parses to a list of strings, handled here as the IMEIs the server could not
            // reach.
            List<String> retlist = (List<String>) JsonTools.parseResultInfoList(content,
                    String.class).getValue();
            String[] offlineDevices = retlist.toArray(new String[0]);
            // Slots for the reachable IMEIs: sending 3 IMEIs with 1 reported offline leaves 2.
            // This assumes every returned IMEI was among those sent.
            int imeiArrlength = imeiArr.length - offlineDevices.length;
            String[] strings = new String[imeiArrlength];
            if (offlineDevices.length > 0) {// 存在设备离线
                // The three instanceof checks are independent, so a listener implementing several
                // of these interfaces gets one callback for each interface it implements.
                if(m_CommandListener instanceof CommandWithOfflineListener) {
                    ((CommandWithOfflineListener) m_CommandListener).returnOfflineDevices(offlineDevices);
                }
                if(m_CommandListener instanceof CommandWithOfflineAndCommandCodeListener) {
                    ((CommandWithOfflineAndCommandCodeListener) m_CommandListener).returnOfflineDevices(offlineDevices,code);
                }
                if(m_CommandListener instanceof CommandWithOfflineAndCommandCodeParmListener) {
                    ((CommandWithOfflineAndCommandCodeParmListener) m_CommandListener).returnOfflineDevices(offlineDevices,code,parm);
                }
            }
            // When every device is offline no polling starts and the listener hears nothing more
            // for this command.
            if (imeiArrlength > 0) {
                int i = 0;
                // Keeps the reachable IMEIs in their original order by checking each one against
                // the whole offline list.
                for (String imei : imeiArr) {
                    boolean isOffline = false;
                    for (String offimei:offlineDevices){
                        if (offimei.equals(imei)) {
                            isOffline = true;
                            break;
                        }
                    }
                    if (!isOffline){
                        strings[i++] = imei;
                    }
                }
                // executeImeis is shared with the poll task, so it must be set before the timer
                // starts; the first poll then asks for exactly these devices.
                executeImeis = strings;
                iniReponseTimer();
            }
        }
    }

    /**
     * Shared by all status polls, while each send creates its own service object.
     */
    private RestfulWCFServiceCommand mCommandService = new RestfulWCFServiceCommand();

    /**
     * IMEIs still being polled; each poll response replaces it with only the devices that need
     * another round.
     */
    private String[] executeImeis;

    /**
     * Guard against overlapping polls: set when a poll request goes out and cleared when its reply
     * allows another, so ticks that fire while a request is pending do nothing.
     */
    private boolean isExcute = false;

    /**
     * Start of the timeout window, set by every send method that has something to send; polls
     * compare the current time against it.
     */
    private long executeTime = 0; //执行时间

    private long timeout ; //超时时间

    private boolean mRepeat = false;//超时后是否继续轮询，为false则返回-2码超时

    private boolean isP11 = false; //为true时超时或无待查设备也不取消定时器

    /**
     * Set to true only by the fmVer overload of doMultipleCommands on its sendCommandsThird route,
     * and cleared at the start of that overload; the other send methods leave it as it is.
     */
    private boolean sendCacheCommand = false; //是否发送缓存命令

    /**
     * The first four constructors fix timeout at 30 seconds; the last two take it as an argument.
     */
    public CommandTools(Context context) {
        timeout = 30*1000;
        m_Context = context;
    }

    public CommandTools(Context context, CommandListener commandListener) {
        timeout = 30*1000;
        m_Context = context;
        m_CommandListener = commandListener;
    }

    public CommandTools(Context context, CommandListener commandListener,
            int responseInterval) {
        timeout = 30*1000;
        m_Context = context;
        m_CommandListener = commandListener;
        m_ResponseInterval = responseInterval;
    }

    public CommandTools(Context context, CommandListener commandListener,
                        int responseInterval,boolean repeat) {
        timeout = 30*1000;
        m_Context = context;
        m_CommandListener = commandListener;
        m_ResponseInterval = responseInterval;
        mRepeat = repeat;
    }
    public CommandTools(Context context, CommandListener commandListener,
                        int responseInterval,boolean repeat,long timeout) {
        m_Context = context;
        m_CommandListener = commandListener;
        m_ResponseInterval = responseInterval;
        mRepeat = repeat;
        this.timeout = timeout;
    }

    /**
     * Is_P11 sets isP11, which keeps reponseTimer running after a timeout or after polling runs
     * out of devices.
     */
    public CommandTools(Context context, CommandListener commandListener,
                        int responseInterval,boolean repeat,long timeout,boolean Is_P11) {
        m_Context = context;
        m_CommandListener = commandListener;
        m_ResponseInterval = responseInterval;
        mRepeat = repeat;
        this.timeout = timeout;
        this.isP11 = Is_P11;
    }

    /**
     * Tells whether the last call to the fmVer overload of doMultipleCommands went through
     * sendCommandsThird rather than the plain send.
     */
    public boolean isSendCacheCommand() {
        return sendCacheCommand;
    }

    /**
     * 执行单个命令
     *
     * @param commandParameter       命令参数
     * @param token                  令牌
     * @param imei                   设备IMEI
     * @param GPS_LISTENING_ENABLING 执行的命令代码
     */
    public void doSingleCommand(String commandParameter, String token,
                                String imei, String GPS_LISTENING_ENABLING) {
        // Wraps the arguments into a one-element CommandInfo list and sends it on the plain,
        // unbuffered path; the last argument becomes the command code.
        isExcute = false;
        String localeLanguage = Locale.getDefault().getLanguage();
        String language = "1033";
        // A default locale whose language is "zh" gets "2052"; every other language keeps "1033".
        if (localeLanguage.equals("zh")) {
            language = "2052";
        }
        List<CommandInfo> commandList = new ArrayList<CommandInfo>();
        CommandInfo info = new CommandInfo();
        info.setImeiNO(imei);
        info.setClientLanguage(language);
        info.setCommandCode(GPS_LISTENING_ENABLING);
        // String concatenation turns a null parameter into the text "null" rather than passing
        // null on.
        String parameter = commandParameter + "";
        info.setCommandParameter(parameter);
        commandList.add(info);
        doMultipleCommands(commandList, token);
    }

    /**
     * 带缓存命令下发: 单个命令
     *
     * @param commandParameter       命令参数
     * @param token                  令牌
     * @param imei                   设备IMEI
     * @param GPS_LISTENING_ENABLING 执行的命令代码
     */
    public void doSingleCommandWithBuffer(String commandParameter, String token,
                                          String imei, String GPS_LISTENING_ENABLING) {
        // Same as doSingleCommand, except the request goes through sendCommandsWithBuffer.
        isExcute = false;
        String localeLanguage = Locale.getDefault().getLanguage();
        String language = "1033";
        if (localeLanguage.equals("zh")) {
            language = "2052";
        }
        List<CommandInfo> commandList = new ArrayList<CommandInfo>();
        CommandInfo info = new CommandInfo();
        info.setImeiNO(imei);
        info.setClientLanguage(language);
        info.setCommandCode(GPS_LISTENING_ENABLING);
        String parameter = commandParameter + "";
        info.setCommandParameter(parameter);
        commandList.add(info);
        doMultipleCommands(commandList, token, true);
    }

    /**
     * 执行多个命令
     */
    public void doMultipleCommands(List<CommandInfo> list,
                                   String token) {
        // Plain send, equivalent to the boolean overload with isCache false.
        doMultipleCommands(list, token, false);
    }
    /**
     * 对指定设备执行指定的命令，版本低于2006时按普通命令下发
     */
    public void doMultipleCommands(List<CommandInfo> list,
                                   String token, int fmVer) {

        // Cleared first so a call that takes the plain route or returns on an empty list does not
        // leave an earlier true in place.
        sendCacheCommand = false;
        if (list.size() == 0) {
            return;
        }
        executeTime = DateTools.getNow().getTime();
        String[] strings = new String[list.size()];
        int i = 0;
        String commandParm = "";
        for (CommandInfo def : list) {
            strings[i++] = def.getImeiNO();
            commandParm = def.getCommandCode();
        }
        isExcute = false;
        // Versions below 2006 use the plain send; from 2006 on the request goes to
        // sendCommandsThird with one code and parameter for all IMEIs.
        if (fmVer < 2006) {
            doMultipleCommands(list, token, false);
        } else {
            String CH = "";
            String password = "";
            // The loop overwrites on each entry, so only the last CommandInfo's code and parameter
            // are sent, for every IMEI in the list.
            for (CommandInfo def : list) {
                CH = def.getCommandCode();
                password = def.getCommandParameter();
            }
            String[] p;
            // For ordinary codes the parameter becomes a comma-prefixed, '#'-terminated suffix:
            // "123" becomes ",123#", while null or an empty parameter becomes just "#".
            if (!CH.equals("DEFINEINPUT")) {
                if (password == null)
                    password="#";
                else
                    password="," + password + "#";
                if (password.equals(",#")) password="#";
            } else {
                // For DEFINEINPUT the parameter carries the real code before its first comma:
                // "ABC,1,2" sends code "ABC" with parameter "1,2"; with no comma, as in "ABC",
                // code and parameter are both "ABC".
                p = password.split(",",2);
                if(p.length>0) CH =  password.split(",")[0];
                if(p.length>1) password = p[1];
            }
            // Set before the request goes out, so it reports the route taken, not whether the send
            // succeeded.
            sendCacheCommand = true;
            RestfulWCFServiceCommand fServiceCommand = new RestfulWCFServiceCommand();
            fServiceCommand.sendCommandsThird(token, strings, CH, password,
                new HTTPRemote.CallbackListener() {

                    @Override
                    public void callBackSucceed(String content) throws JSONException {
                        // Same offline filtering as MyListeners, but on this route only
                        // CommandWithOfflineListener is told about offline devices.
                        List<String> retlist = (List<String>) JsonTools.parseResultInfoList(content, String.class).getValue();
                        String[] offlineDevices = retlist.toArray(new String[0]);
                        int imeiArrlength = strings.length - offlineDevices.length;
                        String[] imeiArr = new String[imeiArrlength];
                        if (offlineDevices.length > 0) {// 存在设备离线
                            if(m_CommandListener instanceof CommandWithOfflineListener) {
                                ((CommandWithOfflineListener) m_CommandListener).returnOfflineDevices(offlineDevices);
                            }
                        }
                        if (imeiArrlength > 0) {
                            int i = 0;
                            for (String imei : strings) {
                                boolean isOffline = false;
                                for (String offimei:offlineDevices){
                                    if (offimei.equals(imei)) {
                                        isOffline = true;
                                        break;
                                    }
                                }
                                if (!isOffline){
                                    imeiArr[i++] = imei;
                                }
                            }
                            executeImeis = imeiArr;
                            iniReponseTimer();
                        }
                    }

                    @Override
                    public void callBackFailed() throws JSONException {
                        // A failed send reports no network and starts no polling.
                        if(m_CommandListener != null) {
                            m_CommandListener.returnNotNetWork();
                        }
                    }
                });
        }
    }

    /**
     * Sends one CommandInfo with sendGBCommand, which takes no token, then polls through
     * MyListeners like the other send paths.
     */
    public void doGBCommands(CommandInfo info) {
        executeTime = DateTools.getNow().getTime();
        String[] strings = new String[1];
        strings[0] = info.getImeiNO();
        String commandParm = info.getCommandCode();
        String commandForm = info.getCommandParameter();
        isExcute = false;
        Log.e(TAG, "开始命令");
        MyListeners listener = new MyListeners(strings,commandParm,commandForm);
        new RestfulWCFServiceCommand().sendGBCommand(info, listener);
    }

    /**
     * 带缓存命令下发：对指定设备执行指定的命令
     */
    public void doMultipleCommands(List<CommandInfo> list,
                                   String token, boolean isCache) {

        // An empty list returns before executeTime, isExcute or the timer are touched.
        if (list.size() == 0) {
            return;
        }
        executeTime = DateTools.getNow().getTime();
        String[] strings = new String[list.size()];
        int i = 0;
        String commandParm = "";
        String commandForm = "";
        // All IMEIs are collected, but the code and parameter kept for MyListeners come from the
        // last entry only.
        for (CommandInfo def : list) {
            strings[i++] = def.getImeiNO();
            commandParm = def.getCommandCode();
            commandForm = def.getCommandParameter();
        }
        isExcute = false;
        Log.e(TAG, "开始命令");
        MyListeners listener = new MyListeners(strings,commandParm,commandForm);
        // isCache only chooses between sendCommands and sendCommandsWithBuffer; the reply handling
        // is the same.
        if (!isCache) {
            new RestfulWCFServiceCommand().sendCommands(list, token, listener);
        } else {
            new RestfulWCFServiceCommand().sendCommandsWithBuffer(list,token, listener);
        }
    }

    /**
     * 命令状态轮询定时器
     */
    private Timer reponseTimer = new Timer();

    private void iniReponseTimer() {
        // Cancelling the old timer first means each instance runs at most one poll loop, and a new
        // send restarts polling for its own devices; a cancelled Timer cannot be scheduled again,
        // so a fresh one replaces it.
        reponseTimer.cancel();
        reponseTimer = new Timer();
        // The task first runs 500 ms after scheduling and then every m_ResponseInterval ms on the
        // Timer's own background thread, so listener calls made directly from it are off the
        // Android main thread.
        reponseTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Skips this tick while the previous status request is still unanswered.
                if (isExcute) {
                    return;
                }
                isExcute = true;

                // Without a usable network the listener is told and polling stops until the next
                // send; isExcute is cleared so that send can poll again.
                if (!SystemTools.checkNetworkUseful(m_Context)) {
                    isExcute = false;
                    if (m_CommandListener != null) {
                        m_CommandListener.returnNotNetWork();
                    }
                    reponseTimer.cancel();
                    return;
                }
                mCommandService.responseCommandResult(executeImeis,
                        new HTTPRemote.CallbackListener() {

                            @Override
                            public void callBackSucceed(String content) throws JSONException {
                                long nowTime = DateTools.getNow().getTime();
                                // Timeout is only checked when a reply arrives. With timeout 30000
                                // and a reply 31000 ms after executeTime, 31000 >= 30000, so the
                                // listener gets a single state with status -2 for the first
                                // remaining IMEI (or "" when none) and the reply body is not
                                // parsed.
                                if (!mRepeat && nowTime - executeTime >= timeout){
                                    if (!isP11)
                                        reponseTimer.cancel();//取消timer定时任务。
                                    if (m_CommandListener != null) m_CommandListener
                                            .returnResponseResult(new ArrayList<CommandStateInfo>() {
                                                {
                                                    add(new CommandStateInfo(executeImeis.length>0?executeImeis[0]:"", -2));
                                                }
                                            });
                                }else {
                                    // Clearing the guard here lets the next tick send another
                                    // status request.
                                    isExcute = false;
                                    List<CommandStateInfo> rlist = (List<CommandStateInfo>) JsonTools
                                            .parseResultInfoList(content,
                                                    CommandStateInfo.class)
                                            .getValue();

                                    // A reply text of "Digit format error!" is turned into status
                                    // -100 before the listener sees the list.
                                    for (CommandStateInfo info : rlist) {
                                        if (info.getResponseText().equals(
                                                "Digit format error!")) {
                                            info.setStatus(-100);
                                            Log.e(TAG, "格式化失败");
                                        }
                                    }
                                    // The listener gets every parsed state on each poll, including
                                    // devices that will not be polled again.
                                    if (m_CommandListener != null) m_CommandListener.returnResponseResult(rlist);//返回命令执行状态
                                    List<String> imeiList = new ArrayList<String>();
                                    for (CommandStateInfo info : rlist) {
                                        int status = info.getStatus();
                                        String responseText = info.getResponseText();
                                        String commandCode = info.getCommandId();
                                        String imeiNo = info.getSssId();
                                        Log.e(TAG, "命令状态:" + info.getStatus());
                                        Log.e(TAG, "命令回复内容:" + info.getResponseText());

                                        // Status 0 keeps a device in the next poll, except that
                                        // A10 without isP11 stays only while its reply text is
                                        // empty; a non-empty reply is set to status 1 on the
                                        // object already handed to the listener and is not added.
                                        if (status == 0) {
                                            if (commandCode.equals("A10") && !isP11) {
                                                if (responseText.equals("")) {
                                                    imeiList.add(imeiNo);
                                                }else {
                                                    info.setStatus(1);
                                                }
                                            }else {
                                                imeiList.add(imeiNo);
                                            }
                                        }
                                        // A reply containing all three of the codes held in
                                        // COMMAND_MAINTENANCE_INTERVAL,
                                        // COMMAND_MAINTENANCE_JOURNEY and
                                        // COMMAND_MAINTENANCE_JOURNEY_FIRST also keeps polling,
                                        // unless the command is E01.
                                        if(responseText.indexOf("500A") >= 0
                                                && responseText.indexOf("5009") >= 0
                                                && responseText.indexOf("500B") >= 0 && !commandCode.equals("E01") )
                                            imeiList.add(imeiNo);
                                        // A device can match more than one of these rules and is
                                        // then added more than once, so the next poll may list it
                                        // twice.
                                        if(status == 1 && commandCode.equals("FC6")) imeiList.add(imeiNo);//继续查询
                                        if(status == 1 && commandCode.equals("B99") && responseText.isEmpty()) imeiList.add(imeiNo);//回复为空时继续查询
                                    }

                                    // Devices left in imeiList are the only ones asked about on
                                    // the next tick.
                                    if (imeiList.size() > 0) {
                                        executeImeis = imeiList
                                                .toArray(new String[imeiList
                                                        .size()]);
                                    } else {
                                        m_Responsetime = 5;
                                        List<CommandStateInfo> states = new ArrayList<CommandStateInfo>();
                                        for (int i = 0; i < executeImeis.length; i++) {
                                            CommandStateInfo commandStateInfo = new CommandStateInfo(
                                                    executeImeis[i], -2);
                                            states.add(commandStateInfo);
                                        }
                                        // With isP11 the timer keeps running and, since isExcute
                                        // is already false, keeps polling the last executeImeis.
                                        if (!isP11){
                                            reponseTimer.cancel();// 取消timer定时任务。
                                        }

                                    }
                                }

                            }

                            @Override
                            public void callBackFailed() throws JSONException {
                                Log.e(TAG, "获取命令状态失败");
                                // A failed status request before the timeout only clears the guard
                                // so the next tick retries; after it, with mRepeat false, the
                                // listener gets status -2 for the first remaining IMEI and the
                                // timer stops unless isP11.
                                if (!mRepeat && DateTools.getNow().getTime() - executeTime >= timeout) {
                                    if (!isP11)
                                        reponseTimer.cancel();//取消timer定时任务。
                                    if (m_CommandListener != null) {
                                        List<CommandStateInfo> states = new ArrayList<CommandStateInfo>();
                                        states.add(new CommandStateInfo(executeImeis.length>0?executeImeis[0]:"", -2));
                                        m_CommandListener.returnResponseResult(states);
                                    }
                                } else {
                                    isExcute = false;
                                }
                            }
                        });

            }
        }, 500, m_ResponseInterval);
    }

    /**
     * Receives status lists from the poll task and network failures from both the send and the
     * poll stages.
     */
    public interface CommandListener {
        /**
         * 返回命令执行状态
         *
         * @param list 返回状态列表
         */
        void returnResponseResult(List<CommandStateInfo> list);

        void returnNotNetWork();

        void returnNoPermission();
    }
    public interface CommandStateListener {
        void finishedCommand();
    }

    /**
     * Extended listeners for offline devices; MyListeners notifies all three, the fmVer route only
     * this first one.
     */
    public interface CommandWithOfflineListener extends CommandListener {
        void returnOfflineDevices(String [] imeis);
    }

    public interface CommandWithOfflineAndCommandCodeListener extends CommandListener {
        void returnOfflineDevices(String [] imeis,String commandcode);
    }

    public interface CommandWithOfflineAndCommandCodeParmListener extends CommandListener {
        void returnOfflineDevices(String [] imeis,String commandcode,String commandparm);
    }

    /**
     * These three constants hold the same codes that the poll task looks for together in a reply
     * text.
     */
    public static final String COMMAND_MAINTENANCE_JOURNEY = "5009";

    public static final String COMMAND_MAINTENANCE_JOURNEY_FIRST = "500B";

    public static final String COMMAND_MAINTENANCE_INTERVAL = "500A";

    private final String COMMAND_GB = "GB0001";
}
