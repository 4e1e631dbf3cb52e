package com.belrebex.qoffice.biz.persondetail.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.belrebex.base.R;
import com.belrebex.component.util.Md5Utils;
import com.belrebex.component.util.TextHelper;
import com.belrebex.component.util.ThreadUtils;
import com.belrebex.component.util.ToastUtils;
import com.belrebex.core.db.generator.FriendEntity;
import com.belrebex.core.util.CoreHelper;
import com.belrebex.core.util.DataCallback;
import com.belrebex.core.util.DataListener;
import com.belrebex.core.widget.avatar.AvatarImageView;
import com.belrebex.mail.activity.detail.MailWriteActivity;
import com.belrebex.qoffice.app.AppContext;
import com.belrebex.qoffice.biz.contacts.model.UserVo;
import com.belrebex.qoffice.biz.im.ChatDetailActivity;
import com.belrebex.qoffice.biz.login.data.AccountManager;
import com.belrebex.qoffice.biz.umeet.SinglePhoneCallActivity;
import com.belrebex.qoffice.file.EventLogger;
import com.belrebex.router.ModuleRegistry;
import com.belrebex.router.ServiceContracts;
import com.belrebex.uban.UrlConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonDetailHelper {
    public static void loadAvatar(final Context context, final AvatarImageView avatarView, final AvatarImageView extraAvatarView, boolean firstLoad, final long orgId, final String fileId, final long uid) {
        if ((orgId <= 0 && !TextHelper.isBlankOrNull(ModuleRegistry.getModule(ServiceContracts.OrgService.class).getOrgAvatar()) || (orgId > 0 && !TextHelper.isBlankOrNull(AccountManager.getInstance().getOrgAvatar(orgId)))) || uid <=0 || !firstLoad) {
            return;
        }
        //支持图片渐进式加载
        final String url = UrlConfig.fileSystemUrl + "sfs/avatar?uid=" + uid + "&isThumb=1";
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                .setProgressiveRenderingEnabled(true)
                .build();
        ImagePipeline imagePipeline = Fresco.getImagePipeline();


        DataSource<CloseableReference<CloseableImage>>
                dataSource = imagePipeline.fetchDecodedImage(request, context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(Bitmap bitmap) {
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        final SimpleCacheKey cacheKey = new SimpleCacheKey(url);
                        try {
                            BinaryResource resource = Fresco.getImagePipelineFactory()
                                    .getMainFileCache().getResource(cacheKey);
                            if (resource != null) {
                                byte[] data = resource.read();
                                if (data != null) {
                                    String md5 = data != null && Md5Utils.getMd5(data) != null ? Md5Utils.getMd5(data) : "";
                                    AppContext.getInstance().getAvatarManager().checkAvatar(url, md5, new DataListener<Boolean>() {
                                        @Override
                                        public void onDataReceived(Boolean success) {
                                            handleResult(success);
                                        }

                                        public void handleResult(Boolean success) {
                                            if (success) {
                                                AvatarImageView.evictCache(String.valueOf(uid));
                                                avatarView.setOrgAvatar(orgId, fileId, uid <= 0 ? null : String.valueOf(uid));
                                                if (extraAvatarView != null) {
                                                    extraAvatarView.setOrgAvatar(orgId, fileId, uid > 0 ? String.valueOf(uid) : null);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onException(int code, String errorMsg) {
                                            if (code == 604) {
                                                AvatarImageView.evictCache(String.valueOf(uid));
                                                avatarView.setOrgAvatar(orgId, fileId, uid <= 0 ? null : String.valueOf(uid));
                                                if (extraAvatarView != null) {
                                                    extraAvatarView.setOrgAvatar(orgId, fileId, uid > 0 ? String.valueOf(uid) : null);
                                                }
                                            }
                                        }
                                    });
                                }

                            }
                        } catch (Exception ignored) {
                        }
                    }
                });


            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
    }


    public static View createSpacer(Context context, int height) {
        View view = new View(context);

        ViewGroup.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        view.setBackgroundColor(0x00000000);
        view.setLayoutParams(layoutParams);
        return view;
    }

    public static void sendSms(Context context, String phone) {
        CoreHelper.sendSmsTo(context, phone);
        EventLogger.logEvent(318);
    }

    public static void callFromLog(Activity activity, String ip, String phone, String name, String sid) {
        CoreHelper.callPhoneWithNames(activity, ip + phone, name, sid);
        EventLogger.logEvent(316);
        MobclickAgent.onEvent(activity, "calllogphonecall_click");
    }

    public static void openChat(Activity activity, String friendUid, String friendName) {
        MobclickAgent.onEvent(activity, "contactdetails_chat_click");
        EventLogger.logEvent(322);
        ChatDetailActivity.startActivity(activity, friendUid, friendName, 1);
    }

    public static void singleCall(Context context, FriendEntity friendEntity, String uid, String phone, String name){
        if (friendEntity == null) {
            SinglePhoneCallActivity.startActivity(context, phone, name, uid);
        } else {
            SinglePhoneCallActivity.startActivity(context, friendEntity.getMobile()
                    , friendEntity.getName(), friendEntity.getUid());
        }
        MobclickAgent.onEvent(context, "calllogsinglecall_click");
        EventLogger.logEvent(317);
    }

    public static void sendMail(Context context, String name, String mail) {
        MailWriteActivity.startActivity(context, name, mail);
    }

    public static void toggleFrequent(final Context context, boolean remove, String uid) {
        if (remove) {
            MobclickAgent.onEvent(context, "setcommon_click");
            EventLogger.logEvent(325);

            AppContext.getInstance().getFrequentContactManager().delFrequentContacts(String.valueOf(uid), new DataCallback<Void>(context) {
                @Override
                public void onDataSuccess(Void result) {
                    ToastUtils.show(context, context.getString(R.string.cancel_success));
                }
            });
        } else {
            MobclickAgent.onEvent(context, "cancelcommon_click");
            EventLogger.logEvent(326);

            if (AppContext.getInstance().getFrequentContactManager().getSize() >= 50) {
                ToastUtils.show(context, context.getString(R.string.frequent_max_hint));
            } else {
                ArrayList<String> list = new ArrayList<>();
                list.add(String.valueOf(uid));
                AppContext.getInstance().getFrequentContactManager().addFrequentContacts(list, new DataCallback<Void>(context) {
                    @Override
                    public void onDataSuccess(Void result) {
                        ToastUtils.show(context, context.getString(R.string.setting_success));
                    }
                });
            }
        }
    }

    public static UserVo firstUser(Map<String, List<UserVo>> groupedUsers) {
        if (groupedUsers != null && groupedUsers.size() > 0 && groupedUsers.values() != null) {
            for (List<UserVo> users : groupedUsers.values()) {
                if (users != null && users.size() > 0) {
                    return users.get(0);
                }
            }
        }
        return null;
    }

    public static ArrayList<UserVo> allUsers(Map<String, List<UserVo>> groupedUsers) {
        ArrayList<UserVo> userVos = new ArrayList<>();
        if (groupedUsers != null && groupedUsers.size() > 0 && groupedUsers.values() != null) {
            for (List<UserVo> users : groupedUsers.values()) {
                if (users != null && users.size() > 0) {
                    userVos.addAll(users);
                    // only the first non-empty group is collected
                    break;
                }
            }
        }
        return userVos;
    }


    public static String trimQuotes(String text) {
        if (!TextHelper.isBlankOrNull(text)) {
            if (text.startsWith("、")) {
                text = text.substring(1);
            }
            if (text.startsWith("\"")) {
                text = text.substring(1);
            }
            if (text.endsWith("\"")) {
                text = text.substring(0, text.length() - 1);
            }
        }
        return text;
    }

    public static String extractDigits(String text) throws Exception {
        StringBuilder builder = new StringBuilder();
        if (TextHelper.isBlankOrNull(text)) {
            return builder.toString();
        }
        char[] charArray = text.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            if (charArray[i] >= '0' && charArray[i] <= '9') {
                builder.append(charArray[i]);
            }
        }
        return builder.toString();
    }

    public static String toGenderText(String genderCode) {

        if ("1".equals(genderCode)) {
            return "女";
        } else if ("2".equals(genderCode)) {
            return "男";
        } else {
            return "";
        }
    }

    public static int toGenderCode(String genderText) {
        if ("男".equals(genderText)) {
            return 2;
        } else if ("女".equals(genderText)) {
            return 1;
        } else {
            return -1;
        }
    }

    public static String escapeString(String text) {
        if (text != null) {
            text = text.replace("\0", "\\0");
            text = text.replace("\0", "\\u0000");
            text = text.replace("\"", "\\\"");
            text = text.replace("'", "\\'");
            text = text.replace("\r", "\\r");
            text = text.replace("\n", "\\n");
            text = text.replace("\f", "\\f");
            text = text.replace("\t", "\\t");
            text = text.replace("\b", "\\b");
        }
        return text;
    }


}
