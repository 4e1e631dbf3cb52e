/*
 * Runs a two-step network diagnosis on demand and shows the outcome of each step. Pressing start
 * pings a public host once on a background thread. On the main thread, the handler colours the
 * first result and then starts a socket connect to the currently configured server, whose outcome
 * becomes the second result. Background work reaches the UI only through handler messages: what 0
 * carries the ping exit code in arg1, 1 means the server accepted the connection, and 2 means it
 * did not or the wait ran out. A support number can be dialled through a confirmation dialog.
 */
package com.belrebex.qoffice.biz.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrebex.base.R;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.core.util.AppLogger;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.component.aace.SettingsManager;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.core.widget.swipeback.SwipeBackActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.SocketChannel;

public class CheckNetActivity extends SwipeBackActivity {
    private TextView infoText;
    private TextView resultText;
    private TextView netResultStateText;

    private TextView shineResultStateText;
    private TextView phoneNumText;
    private RelativeLayout supportLayout;
    private Button startButton;
    private ConfirmDialog callDialog;

    /**
     * Created during activity construction on the main thread, so these messages are handled on
     * the UI thread and can touch views directly.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A ping exit status of 0 means a reply came back. Any other value, including
                    // the -1 sent when the command cannot run, is shown as a problem.
                    if (msg.arg1 == 0) {
                        netResultStateText.setText(getString(R.string.net_normal));
                        netResultStateText.setTextColor(getResources().getColor(R.color.normal));
                    } else {
                        netResultStateText.setText(getString(R.string.net_problem));
                        netResultStateText.setTextColor(getResources().getColor(
                                com.belrebex.mail.R.color.c_brand));
                    }
                    // The server check starts only after the ping result is shown, which chains
                    // the two steps.
                    checkServerConnection();
                    break;
                case 1:
                    shineResultStateText.setText(getString(R.string.net_normal));
                    shineResultStateText
                            .setTextColor(getResources().getColor(R.color.normal));
                    // Both server outcomes end in showNetworkResult, which closes the progress
                    // dialog and reveals the results.
                    showNetworkResult();
                    break;
                case 2:
                    shineResultStateText.setText(getString(R.string.net_problem));
                    shineResultStateText.setTextColor(getResources().getColor(
                            com.belrebex.mail.R.color.c_brand));
                    showNetworkResult();
                    break;
                default:
                    break;
            }
        }
    };


    public static void startActivity(Context context) {
        context.startActivity(new Intent(context,CheckNetActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.belrebex.uban.R.layout.activity_checknet);

        initBack();

        initViews();
    }

    private void initViews() {
        infoText = (TextView) findViewById(com.belrebex.uban.R.id.tv_info);
        resultText = (TextView) findViewById(com.belrebex.uban.R.id.tv_result);
        netResultStateText = (TextView) findViewById(com.belrebex.uban.R.id.tvNetResultState);
        shineResultStateText = (TextView) findViewById(com.belrebex.uban.R.id.tvShineResultState);
        phoneNumText = (TextView) findViewById(com.belrebex.uban.R.id.tv_phoneNum);
        supportLayout = (RelativeLayout) findViewById(com.belrebex.uban.R.id.rl_support);
        startButton = (Button) findViewById(com.belrebex.uban.R.id.btn_start);
        startButton.setOnClickListener(clickListener);
        phoneNumText.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case com.belrebex.uban.R.id.btn_start:
                    // The button label shows which run this is. After a first run,
                    // showNetworkResult relabels the button, so a match here means the earlier
                    // results must be hidden before pinging again.
                    if (getString(R.string.checknet_recheck).equals(
                            startButton.getText().toString())) {
                        // 重新检测

                        MobclickAgent.onEvent(CheckNetActivity.this,"pingagainbutton_click");

                        resultText.setVisibility(View.GONE);
                        netResultStateText.setVisibility(View.GONE);
                        shineResultStateText.setVisibility(View.GONE);
                        infoText.setVisibility(View.VISIBLE);
                        supportLayout.setVisibility(View.GONE);
                        pingHost();
                    } else {
                        pingHost();
                        MobclickAgent.onEvent(CheckNetActivity.this,"pingbutton_click");
                        EventLogger.logEvent(8);
                    }
                    break;
                case com.belrebex.uban.R.id.tv_phoneNum:
                    // The dialog is built on the first tap and reused afterwards.
                    if (callDialog == null) {
                        callDialog = new ConfirmDialog(CheckNetActivity.this, new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Confirming hands the support number from resources to CoreHelper
                                // for dialling.
                                CoreHelper.callPhoneOrNot(CheckNetActivity.this, getString(R.string.phone_num), false);
                            }
                        });
                        callDialog.setTitle(getString(R.string.dialog_call_title));
                        TextView callView = (TextView) LayoutInflater.from(CheckNetActivity.this).inflate(R.layout.dialog_text_view, null);
                        callView.setText(getString(R.string.phone_num));
                        callDialog.setCustomView(callView);
                    }
                    callDialog.show();
                    break;
                default:
                    break;
            }
        }
    };

    private void pingHost() {
        showProgressDialog(getString(R.string.checkNetOne));
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                // -c 1 sends a single echo request, so the process ends after one reply or after
                // ping gives up.
                String command = "ping -c 1 www.baidu.com";
                int status;
                try {
                    Process process;
                    process = Runtime.getRuntime().exec(command);
                    // Blocks this background thread until the ping process exits; its exit code
                    // becomes arg1.
                    status = process.waitFor();
                    Message msg = handler.obtainMessage();
                    msg.what = 0;
                    msg.arg1 = status;
                    AppLogger.logInfo("TAG", "" + status);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // Any failure to start or wait on the process is reported as status -1, which
                    // the handler shows as a problem.
                    handler.sendMessage(handler.obtainMessage(0, -1, 0));
                }

            }
        });

    }

    private void checkServerConnection() {
        // Replaces the ping progress text with the server-check text.
        hideProgressDialog();
        showProgressDialog(getString(R.string.checkNetThree));
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                SocketChannel s = null;
                // Acts as a 15 s timeout (15 * 1000 ms). Message 2 fires unless the connect
                // outcome removes it first.
                handler.sendEmptyMessageDelayed(2, 15 * 1000);
                try {
                    s = SocketChannel.open();
                    // The target comes from the current settings, so the check follows whatever
                    // server the app is pointed at.
                    InetSocketAddress server = SettingsManager.getInstance().getCurrentServer();
                    // This connect blocks; any exception is swallowed and leaves the channel
                    // unconnected, which the check below reports as message 2.
                    s.connect(new InetSocketAddress(server.getHostString(), server.getPort()));
                } catch (Exception e) {
                }

                if (s != null && s.isConnected()) {
                    // 连接上了服务器
                    handler.removeMessages(2);
                    // Sent only after the pending timeout has been removed, so a stale message 2
                    // cannot overwrite this success.
                    handler.sendEmptyMessage(1);
                    try {
                        s.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else {
                    // 服务器没有连接成功
                    handler.removeMessages(2);
                    // The delayed timeout is dropped and replaced by an immediate message 2, so a
                    // failure shows without waiting out the full 15 s.
                    handler.sendEmptyMessage(2);
                    if (s != null) {
                        try {
                            s.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Switches from the progress view to the results and relabels the start button, so the next
     * tap takes the recheck branch.
     */
    private void showNetworkResult() {
        hideProgressDialog();
        infoText.setVisibility(View.GONE);
        resultText.setVisibility(View.VISIBLE);
        netResultStateText.setVisibility(View.VISIBLE);
        shineResultStateText.setVisibility(View.VISIBLE);
        supportLayout.setVisibility(View.VISIBLE);
        startButton.setText(getString(R.string.checknet_recheck));
    }

}
