/*
 * Runs an Android Handler on the given looper that acts on each message by its what code, or
 * passes it on when its bundle names another target. Messages handled here start the connection,
 * toggle the owner's wake-lock state, and debounce a service sync. They also report stored SDK
 * values and drive DataSender's send, ack and timeout flow. That flow shares DataSender's
 * pendingTasks map, its waitingQueue and the connection id in ConnectionState. Any exception
 * thrown while handling a message is caught and dropped, so a bad message never stops the looper.
 */
package cn.jiguang.d.b;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import cn.jiguang.a.c.JSocket;
import cn.jiguang.helper.SdkType;
import cn.jiguang.d.GlobalConfig;
import cn.jiguang.core.dispatch.ConnectionStarter;
import cn.jiguang.core.dispatch.SdkInfoReporter;
import cn.jiguang.core.dispatch.ServiceRegistry;
import cn.jiguang.d.e.a.a.AckResponse;
import cn.jiguang.e.Logger;
import cn.jiguang.g.DeviceUtils;
import cn.jiguang.g.HeaderFilter;

public final class ServiceMessageHandler extends Handler {

    /**
     * Supplies the context and the connection callbacks that the handled messages call into.
     */
    final ConnectionManager owner;

	public ServiceMessageHandler(ConnectionManager service, Looper looper) {
        super(looper);
        owner = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Logger.verbose(MSG_STRINGS[14], MSG_STRINGS[6] + msg.toString());
        try {
            String target = MSG_STRINGS[5];
            Bundle bundle = msg.getData();
            // Starts empty and is only replaced from the bundle, so a message can be forwarded
            // only if it carries data with a target string.
            String reg = "";
            if (bundle != null) {
                reg = bundle.getString(target);
            }

            // messages without a target or addressed to this process are handled here
            if (HeaderFilter.isEmpty(reg)
                ||
                reg.equals(GlobalConfig.localTarget)) {
                switch (msg.what) {
                    case 1001:
                        Logger.debug(MSG_STRINGS[14], MSG_STRINGS[3]);
                        DeviceUtils.refreshNetworkState(owner.context.getApplicationContext());
                        ConnectionStarter.start(owner.context, GlobalConfig.channel);
                        break;
                    case 1002:
                        JSocket.start(owner.context);
                        break;
                    case 1003:
                        owner.onConnectTimeout();
                        break;
                    case 1004:
                        owner.setWakeLockWorking(true);
                        break;
                    case 1005:
                        owner.setWakeLockWorking(false);
                        break;
                    case 1006:
                        // Removing both pending messages before rescheduling debounces the sync:
                        // repeated 1006 messages within 3000 ms collapse into one syncService
                        // call, and a 1010 queued by 1007 is cancelled as well.
                        removeMessages(1011);
                        removeMessages(1010);
                        sendEmptyMessageDelayed(1011, 3000L);
                        break;
                    case 1007:
                        // Nothing is removed first, so two 1007 messages inside 200 ms lead to two
                        // runPendingTask calls.
                        sendEmptyMessageDelayed(1010, 200L);
                        break;
                    case 1010:
                        owner.runPendingTask(owner.pendingTask);
                        break;
                    case 1011:
                        owner.syncService();
                        break;
                    case 1031:
                        DeviceUtils.refreshNetworkState(owner.context.getApplicationContext());
                        break;
                    case 1032:
                        {
                            SdkInfoReporter reporter = SdkInfoReporter.getInstance();
                            Context context = owner.context;
                            // The null check comes before any read, since every read below needs a
                            // context.
                            if (context == null) {
                                Logger.error(SdkInfoReporter.STRINGS[0], SdkInfoReporter.STRINGS[1]);
                                break;
                            }
                            String valueB = SdkInfoReporter.read(context, SdkType.b.name());
                            String valueE = SdkInfoReporter.read(context, SdkType.e.name());
                            String valueC = SdkInfoReporter.read(context, SdkType.c.name());
                            String valueD = SdkInfoReporter.read(context, SdkType.d.name());
                            // Only values that are not empty are reported, each with its own type
                            // code: 1, 2, 4 or 5.
                            if (!TextUtils.isEmpty(valueB)) {
                                reporter.report((short) 1, valueB, SdkType.b.name());
                            }
                            if (!TextUtils.isEmpty(valueE)) {
                                reporter.report((short) 2, valueE, SdkType.e.name());
                            }
                            if (!TextUtils.isEmpty(valueC)) {
                                reporter.report((short) 4, valueC, SdkType.c.name());
                            }
                            if (!TextUtils.isEmpty(valueD)) {
                                reporter.report((short) 5, valueD, SdkType.d.name());
                            }
                            break;
                        }

                    case 7303:
                        // Bundle.getLong returns 0 when the key is absent, so the owner then
                        // receives 0.
                        owner.onServiceStart(msg.getData().getLong(MSG_STRINGS[10]));
                        break;
                    case 7304:
                        owner.onServiceEnd(msg.getData().getLong(MSG_STRINGS[10]));
                        break;
                    case 7306:
                        // Passes the long from the bundle and msg.arg2 to a static callback,
                        // unlike the owner instance calls beside it.
                        ConnectionManager.onServiceTaskFinish(msg.getData().getLong(MSG_STRINGS[10]), msg.arg2);
                        break;
                    case 7307:
                        ConnectionState.running.set(false);
                        break;

                    case 7401:
                        Bundle data = msg.getData();
                        if (data == null) {
                            Logger.severe(MSG_STRINGS[14], MSG_STRINGS[4]);
                            break;
                        }
                        // getInt yields 0 when the flag key is missing, which also means no
                        // timeout is scheduled below.
                        int flag = data.getInt(MSG_STRINGS[1]);
                        byte[] mStringData = data.getByteArray(MSG_STRINGS[2]);
                        String module = data.getString(MSG_STRINGS[0]);
                        DataSender sender = DataSender.getInstance();

                        Logger.info(DataSender.LOG_STRINGS[4], DataSender.LOG_STRINGS[3] + ConnectionState.connectionId.get() + DataSender.LOG_STRINGS[2] + flag + DataSender.LOG_STRINGS[5] + module + DataSender.LOG_STRINGS[0] + Thread.currentThread().getId());
                        if (mStringData == null) {
                            Logger.error(DataSender.LOG_STRINGS[4], DataSender.LOG_STRINGS[1]);
                            break;
                        }
                        // The check runs before the insert, so with exactly 200 entries a task is
                        // still added and the map can reach 201.
                        if (sender.pendingTasks.size() > 200) {
                            Logger.severe(DataSender.LOG_STRINGS[4], DataSender.LOG_STRINGS[7]);
                            break;
                        }

                        SendTask mTask = new SendTask(mStringData, module, flag);

                        // The task goes into pendingTasks before any send attempt, so the ack and
                        // timeout paths can find it by key. A task with an existing key replaces
                        // the earlier entry.
                        sender.pendingTasks.put(mTask.getKey(), mTask);
                        ConnectionManager.getInstance();
                        if (ConnectionManager.isConnected() && DeviceUtils.isNetworkConnected(sender.context.getApplicationContext())) {
                            // Only flags above 10000 get a 7403 message posted to the sender's
                            // handler after mTask.timeout ms, which ends in onSendFailed unless
                            // removed first. For example, flag 10001 with timeout 5000 schedules
                            // it 5 s ahead.
                            if (flag > 10000) {
                                Logger.verbose(DataSender.LOG_STRINGS[4], DataSender.LOG_STRINGS[8]);
                                Message handlerMsg = Message.obtain(sender.handler, 7403, mTask);
                                sender.handler.sendMessageDelayed(handlerMsg, mTask.timeout);
                            }
                            sender.send(mTask);
                        } else {
                            Logger.warn(DataSender.LOG_STRINGS[4], DataSender.LOG_STRINGS[6]);
                            // When offline or disconnected, the task is appended at the back of
                            // the waiting queue while staying in pendingTasks.
                            sender.waitingQueue.offerLast(mTask);
                        }

                        break;
                    case 7402:
                        Bundle bundleData = msg.getData();
                        if (bundleData == null) {
                            Logger.severe(MSG_STRINGS[14], MSG_STRINGS[11]);
                            break;
                        }
                        String moduleChannel = bundleData.getString(MSG_STRINGS[0]);
                        DataSender senderChannel = DataSender.getInstance();
                        long seq = msg.getData().getLong(MSG_STRINGS[10]);
                        Object mInfo = msg.obj;
                        if (mInfo == null) {
                            Logger.error(DataSender.LOG_STRINGS[4], DataSender.LOG_STRINGS[31]);
                            break;
                        }
                        if (!(mInfo instanceof AckResponse)) {
                            Logger.error(DataSender.LOG_STRINGS[4], DataSender.LOG_STRINGS[30]);
                            break;
                        }
                        AckResponse ack = (AckResponse) mInfo;
                        Logger.debug(DataSender.LOG_STRINGS[4], DataSender.LOG_STRINGS[27] + seq + DataSender.LOG_STRINGS[29] + ack.toString() + DataSender.LOG_STRINGS[36] + moduleChannel);
                        // A sequence that differs from the current connection id is only logged;
                        // the ack is still processed.
                        if (seq != ConnectionState.connectionId.get()) {
                            Logger.error(DataSender.LOG_STRINGS[4], DataSender.LOG_STRINGS[35]);
                        }
                        // The key is rebuilt from the ack's request id and the module string, so
                        // both must match those of the task that was sent.
                        String tid = DataSender.buildKey(ack.requestId.longValue(), moduleChannel);
                        SendTask dataStack = senderChannel.removeTask(tid);
                        if (dataStack == null) {
                            Logger.error(DataSender.LOG_STRINGS[4], DataSender.LOG_STRINGS[34]);
                            break;
                        }
                        if (dataStack == null) {
                            Logger.error(DataSender.LOG_STRINGS[4], DataSender.LOG_STRINGS[33]);
                        } else {
                            Logger.verbose(DataSender.LOG_STRINGS[4], DataSender.LOG_STRINGS[32] + dataStack.getKey());
                            // removeMessages with an object removes only the 7404 messages whose
                            // obj is this same task instance, which cancels its retry timer.
                            senderChannel.handler.removeMessages(7404, dataStack);
                        }
                        // The lookup uses the key of the task that removeTask returned, and
                        // onAcked runs only if pendingTasks still holds an entry under that key.
                        SendTask mTaskChannel = senderChannel.pendingTasks.get(dataStack.getKey());
                        if (mTaskChannel != null) {
                            senderChannel.onAcked(mTaskChannel);
                        } else {
                            Logger.error(DataSender.LOG_STRINGS[4], DataSender.LOG_STRINGS[28]);
                        }
                        break;
                    case 7403:
                        if (msg.obj != null) {
                            if (msg.obj instanceof SendTask) {
                                DataSender.getInstance().onSendFailed((SendTask) msg.obj);
                            } else {
                                Logger.error(MSG_STRINGS[14], MSG_STRINGS[7]);
                            }
                        } else {
                            Logger.error(MSG_STRINGS[14], MSG_STRINGS[9]);
                        }
                        break;
                    case 7404:
                        if (msg.obj != null) {
                            if (msg.obj instanceof SendTask) {
                                DataSender channel = DataSender.getInstance();
                                SendTask mTaskTimeOut = (SendTask) msg.obj;
                                if (mTaskTimeOut == null) {
                                    Logger.error(DataSender.LOG_STRINGS[4], DataSender.LOG_STRINGS[37]);
                                    return;
                                }
                                Logger.verbose(DataSender.LOG_STRINGS[4], DataSender.LOG_STRINGS[40] + mTaskTimeOut.toString());
                                // The task is removed before deciding between retrying and
                                // failing, so each branch starts from a cleared entry.
                                channel.removeTask(mTaskTimeOut.getKey());
                                // Each connected retry subtracts 10000 ms, so the budget bounds
                                // the retries. With timeout 25000 it goes to 15000, 5000 and then
                                // -5000, and the next 7404 calls onSendFailed after three resends.
                                if (mTaskTimeOut.timeout > 0) {
                                    ConnectionManager.getInstance();
                                    if (ConnectionManager.isConnected()) {
                                        Logger.verbose(DataSender.LOG_STRINGS[4], DataSender.LOG_STRINGS[39] + mTaskTimeOut.toString());
                                        mTaskTimeOut.timeout -= 10000;
                                        mTaskTimeOut.retryCount++;
                                        channel.send(mTaskTimeOut);
                                    } else {
                                        Logger.verbose(DataSender.LOG_STRINGS[4], DataSender.LOG_STRINGS[38]);
                                        // Putting the task at the front of the waiting queue lets
                                        // it go out before tasks queued after it. This branch
                                        // leaves timeout and retryCount unchanged.
                                        channel.waitingQueue.offerFirst(mTaskTimeOut);
                                    }
                                    // This check runs after both branches, so once retryCount
                                    // reaches 2 every later timeout posts 1005 to the sender's
                                    // handler after 2000 ms.
                                    if (mTaskTimeOut.retryCount >= 2) {
                                        channel.handler.sendEmptyMessageDelayed(1005,
                                                5 * 400);
                                    }
                                } else {
                                    channel.onSendFailed(mTaskTimeOut);
                                }
                            } else {
                                Logger.error(MSG_STRINGS[14], MSG_STRINGS[8]);
                            }
                        } else {
                            Logger.error(MSG_STRINGS[14], MSG_STRINGS[13]);
                        }
                        break;
                    case 7301:
                        owner.onServiceCloseLimit(msg.getData().getLong(MSG_STRINGS[10]));
                        break;
                    case 1022:
                        owner.onConnectRequest();
                        break;
                    default:
                        // Unknown what codes are logged together with their value and otherwise
                        // ignored.
                        Logger.error(MSG_STRINGS[14], MSG_STRINGS[12] + msg.what);
                        break;
                }
                // Returning here keeps a locally handled message from also reaching the forwarding
                // branch.
                return;
            } else {
                // forward to the addressed target
                ServiceRegistry.getInstance();
                // The bundle is handed on whole, including the target entry that selected this
                // branch.
                ServiceRegistry.dispatch(owner.context, reg, bundle);
            }

        } catch (Exception ignored) {
            // failures while handling a message are dropped
        }
    }

    /**
     * Holds the log tags, messages and bundle keys used above, which are filled once when the
     * class loads.
     */
    private static final String[] MSG_STRINGS;

    static {
        String[] encoded = {
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
            "",
        };
        // Each entry is decoded in order, so MSG_STRINGS[i] is the decoded form of encoded[i] and
        // the two arrays have the same length.
        MSG_STRINGS = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            MSG_STRINGS[index] = decode(encoded[index]);
        }
    }

    // each char is XORed with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            // The key depends only on the position within the string. For example, index 7 gives 7
            // % 5 = 2 and so key 124, and index 10 wraps back to key 5.
            switch (index % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 32;
                    break;
                default:
                    key = 74;
                    break;
            }
            // XOR with the same key twice gives back the first value, so this one routine both
            // encodes and decodes.
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
