/*
 * Cache management screen that shows the total size of the app's cache folders and lets the user
 * clear chat data or the cached files. The size is recomputed on every resume: a progress dialog
 * appears, computeCacheSize runs on BackgroundExecutor, and its result is posted back to the UI
 * thread, which sets the label and hides the dialog. Each clear action asks for confirmation
 * through a ConfirmDialog that is built on first use and reused afterwards.
 */
package com.belrebex.qoffice.biz.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrebex.qoffice.app.AppContext;
import com.belrebex.component.thread.executor.BackgroundExecutor;
import com.belrebex.component.util.FileUtils;
import com.belrebex.core.widget.dialog.ConfirmDialog;
import com.belrebex.qoffice.biz.clouddisk.util.FileSizeFormatter;
import com.belrebex.qoffice.biz.setting.BasicSettingActivity;
import com.belrebex.qoffice.app.ServiceManager;
import com.belrebex.uban.R;

import java.io.File;

/**
 *
 * 应用设置
 */
public class ClearCacheActivity extends BasicSettingActivity {
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ClearCacheActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.tvClearUCache)
    TextView tvCache;

    /**
     * Created lazily by clearChat and clearUCache and kept for the activity's lifetime, so the
     * title and body are set only once.
     */
    private ConfirmDialog chatDialog;
    private ConfirmDialog cacheDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_cache_setting);
        ButterKnife.bind(this);
        initBack();
    }

    @Override
    protected void loadSettings() {
        showProgressDialog();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                computeCacheSize();
            }
        });
    }

    @Override
    protected void saveSettings() {

    }

    @OnClick(R.id.item_clear_chat)
    void clearChat() {
        if (chatDialog == null) {
            chatDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    clearChatData();
                }
            });
            chatDialog.setTitle(getString(com.belrebex.base.R.string.setting_clear_chat));
            TextView tv = (TextView) View.inflate(this, com.belrebex.base.R.layout.dialog_text_view,null);
            tv.setText(getString(com.belrebex.base.R.string.setting_clear_chat_detail));
            chatDialog.setCustomView(tv);
        }
        chatDialog.show();
    }

    @OnClick(R.id.item_clear_uCache)
    void clearUCache() {
        if (cacheDialog == null) {
            cacheDialog = new ConfirmDialog(this, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    clearUCacheData();
                }
            });
            cacheDialog.setTitle(getString(com.belrebex.base.R.string.setting_clear_uCache));
            TextView tv = (TextView) View.inflate(this, com.belrebex.base.R.layout.dialog_text_view,null);
            tv.setText(getString(com.belrebex.base.R.string.setting_clear_uCache_detail));
            cacheDialog.setCustomView(tv);
        }
        cacheDialog.show();
    }

    /**
     * Unlike clearUCacheData, this shows no progress dialog and leaves the size label unchanged.
     */
    private void clearChatData() {
        ServiceManager.getInstance().getConversationManager().clearAll();
    }

    private void clearUCacheData() {
        showProgressDialog(getString(com.belrebex.base.R.string.setting_clearing));
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 删除所有缓存目录
                String dataDir = FileUtils.getDataPath(ClearCacheActivity.this);
                FileUtils.deleteDir(dataDir);
                String cacheDir = FileUtils.getCachePath(ClearCacheActivity.this);
                FileUtils.deleteDir(cacheDir);
                File htmlFile = FileUtils.getHtmlDir(ClearCacheActivity.this);
                FileUtils.deleteDir(htmlFile.getAbsolutePath());
                FileSizeFormatter.clearCache();
                // Views must be updated on the main thread, so the result is posted to the app's
                // main handler, and the label is set to the zero-size string instead of
                // recomputing the sizes.
                AppContext.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        tvCache.setText(getResources().getString(com.belrebex.base.R.string.zero_kb));
                    }
                });
            }
        });
    }

    private void computeCacheSize() {
        long cacheSize = 0;
        long htmlSize = 0;
        long dataSize = 0;
        long cloudDiskSize = 0;

        // One try covers all four reads, so a failure leaves every size not yet read at zero: if
        // the html read throws after the cache read returned 2 MB, the total is just 2 MB.
        try {
            File cacheDir = new File(FileUtils.getCachePath(this));

            cacheSize = FileUtils.getDirSize(cacheDir);
            htmlSize = FileUtils.getDirSize(FileUtils.getHtmlDir(this));
            dataSize = FileUtils.getDirSize(new File(FileUtils.getDataPath(this)));
            cloudDiskSize = FileUtils.getDirSize(new File(FileSizeFormatter.getCacheDir()));
        } catch (Exception e1) {
        }

        // Example: 2 MB cache, 0.5 MB html, 1 MB data and 3 MB cloud disk give 6.5 MB, which
        // FileUtils.formatSize turns into the label text.
        final long totalSize = cloudDiskSize + (cacheSize + htmlSize + dataSize);
        // computeCacheSize runs on the background executor, so the label and dialog are updated
        // through runOnUiThread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvCache.setText(FileUtils.formatSize(totalSize));
                hideProgressDialog();
            }
        });
    }
}
